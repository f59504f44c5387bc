/*
 * RecyclerView adapter that shows promoted apps, each row with a title, text, icon, main image and
 * install button. onCreateViewHolder inflates item_moreapp and lets ButterKnife fill the holder's
 * fields. onBindViewHolder hands the row's AppNativeAds to the holder, which loads both images
 * with Glide and points the button at the store listing for the app's package name. The list given
 * to the constructor is used directly for the count and for lookups.
 */
package com.dornedor.revengers.sticker.ui.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dornedor.revengers.sticker.R;
import com.dornedor.revengers.sticker.config.moreapp.AppNativeAds;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.ViewHolder> {
	private final String TAG = getClass().getSimpleName();

	private Context mContext;
	private ArrayList<AppNativeAds> mApps = new ArrayList<>();

	/**
	 * apps must not be null, because getItemCount calls size on it.
	 */
	public MoreAppsAdapter(Context context, ArrayList<AppNativeAds> apps) {
		mContext = context;
		this.mApps = apps;
	}

	@Override
	public int getItemCount() {
		return this.mApps.size();
	}

	@Override
	public void onBindViewHolder(@NonNull MoreAppsAdapter.ViewHolder viewHolder, int i) {
		viewHolder.bind(mApps.get(i));
	}

	@NonNull
	@Override
	public MoreAppsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
		View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_moreapp, viewGroup, false);
		return new MoreAppsAdapter.ViewHolder(v);
	}

	/**
	 * Non-static inner class so that bind can use the adapter's mContext for Glide and for
	 * starting activities.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.tv_title) public TextView tvTitle;
		@BindView(R.id.tv_text) public TextView tvText;
		@BindView(R.id.img_icon) public ImageView imgIcon;
		@BindView(R.id.img_main) public ImageView imgMain;
		@BindView(R.id.btn_install) public Button btnInstall;

		public ViewHolder(@NonNull View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

		public void bind(AppNativeAds item) {
			tvTitle.setText(item.getTitle());
			tvText.setText(item.getText());
			Glide.with(mContext).load(item.getIconUrl()).into(imgIcon);
			Glide.with(mContext).load(item.getMainImageUrl()).into(imgMain);
			// A new listener is set on every bind, so a recycled holder always opens the store
			// page of the item it currently shows.
			btnInstall.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Uri uri = Uri.parse("market://details?id=" + item.getPackageName());
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					// These flags open the store outside the back stack history and in a task of
					// its own.
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
							Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
							Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
					try {
						mContext.startActivity(intent);
					} catch (ActivityNotFoundException e) {
						// no store app installed, open the store page in a browser
						mContext.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id=" + item.getPackageName())));
					}
				}
			});

		}
	}
}
