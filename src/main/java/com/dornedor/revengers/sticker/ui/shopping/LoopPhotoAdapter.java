/*
 * Supplies the pages of a looping photo carousel: each page is inflated from the carousel photo
 * layout, and its image view is filled by loading, with Glide, the URL found at that page's list
 * position.
 */
package com.dornedor.revengers.sticker.ui.shopping;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dornedor.revengers.sticker.R;
import com.asksira.loopingviewpager.LoopingPagerAdapter;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class LoopPhotoAdapter extends LoopingPagerAdapter<String>{
    private Context mContext;
    public LoopPhotoAdapter(Context context, ArrayList<String> itemList, boolean isInfinite) {
        super(context, itemList, isInfinite);
        mContext = context;
    }

    @Override
    public void bindView(View convertView, int listPosition, int viewType) {
        ImageView imageView = convertView.findViewById(R.id.image);
        String url = itemList.get(listPosition);
        // The load runs asynchronously, so the image appears after bindView returns; a recycled
        // page gets the new URL's image.
        Glide.with(mContext).load(url).into(imageView);
    }

    @Override
    public View inflateView(int viewType, ViewGroup container, int listPosition) {
        // The pager adds the page to the container itself, so the view is inflated without
        // attaching it to the root.
        return LayoutInflater.from(context).inflate(R.layout.carousel_photo_view, container, false);
    }
}
