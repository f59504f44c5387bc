/*
 * Shows one sticker pack as a grid of square cells and lets the user tap a cell to see it enlarged
 * with a share button. Sticker names starting with "image_" are fetched from an imgur URL, saved
 * through StickerSaver and shown, while other names come from the app's assets. A tap calls
 * expandPreview, which places expandedStickerPreview over the tapped cell, dims the grid and shows
 * btnShare. A second tap, a tap on the enlarged view or any scroll calls
 * hideExpandedStickerPreview. The expand and hide paths use the RecyclerView stored by
 * onAttachedToRecyclerView, so they work only while the adapter is attached.
 */
package com.dornedor.revengers.sticker.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dornedor.revengers.sticker.R;
import com.dornedor.revengers.sticker.model.Sticker;
import com.dornedor.revengers.sticker.model.StickerPack;
import com.dornedor.revengers.sticker.util.LogUtil;
import com.dornedor.revengers.sticker.util.StickerPackLoader;
import com.dornedor.revengers.sticker.util.StickerSaver;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StickerPreviewAdapter extends RecyclerView.Adapter<StickerPreviewAdapter.ViewHolder> {

    /**
     * Grid alpha: fully opaque when collapsed, dimmed to 0.2 while a preview is shown.
     */
    private static final float COLLAPSED_STICKER_PREVIEW_BACKGROUND_ALPHA = 1f;
    private static final float EXPANDED_STICKER_PREVIEW_BACKGROUND_ALPHA = 0.2f;

    private final String TAG = this.getClass().getSimpleName();
    private final int cellSize;
    private final int cellPadding;
    private final int errorResource;
    /**
     * A positive cellLimit caps getItemCount; the constructor sets 0, which shows every sticker.
     */
    private final int cellLimit;
    private final LayoutInflater layoutInflater;
    /**
     * Top-left corner last passed to setX and setY by positionExpandedStickerPreview, after
     * clamping.
     */
    public float expandedViewLeftX;
    public float expandedViewTopY;
    private final SimpleDraweeView expandedStickerPreview;
    private final ImageView btnShare;
    private final StickerPack stickerPack;
    private List<Sticker> stickers = new ArrayList<>();

    private RecyclerView recyclerView;
    /**
     * Cell under the enlarged preview; hideExpandedStickerPreview sets it visible again.
     */
    private View clickedStickerPreview;

    /**
     * A real scroll moves the cells away from the fixed spot where the preview was placed, so the
     * preview is hidden; a call with both deltas 0 leaves it shown.
     */
    private final RecyclerView.OnScrollListener hideExpandedViewScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (dx != 0 || dy != 0) {
                hideExpandedStickerPreview();
            }
        }
    };
    /**
     * Uri of the last tapped sticker, one field for all cells; the share button reads it when
     * pressed.
     */
    private Uri shareUri;
    @NonNull
    private Context mContext;

    public StickerPreviewAdapter(
            Context context,
            @NonNull LayoutInflater layoutInflater,
            int errorResource,
            int cellSize, int cellPadding,
            @NonNull StickerPack stickerPack,
            SimpleDraweeView expandedStickerPreview,
            ImageView btnShare) {

        this.mContext = context;
        this.cellSize = cellSize;
        this.cellPadding = cellPadding;
        this.cellLimit = 0;
        this.layoutInflater = layoutInflater;
        this.errorResource = errorResource;
        this.stickerPack = stickerPack;
        this.stickers = stickerPack.getStickers();
        this.expandedStickerPreview = expandedStickerPreview;
        this.btnShare = btnShare;
    }

    /**
     * Acts as a toggle: while a preview is shown, any cell tap only hides it, so opening another
     * sticker takes a second tap.
     */
    private void expandPreview(final int position, View clickedStickerPreview) {
        if (isStickerPreviewExpanded()) {
            hideExpandedStickerPreview();
            return;
        }

        this.clickedStickerPreview = clickedStickerPreview;
        if (expandedStickerPreview != null) {
            positionExpandedStickerPreview(position);
            final Sticker sticker = stickers.get(position);
            File mSticker = new File(mContext.getFilesDir(), stickerPack.identifier + "/" + sticker.imageFileName);

            // Asset stickers go through a Fresco controller with auto-played animation, so
            // animated assets play in the enlarged view.
            if (!sticker.imageFileName.startsWith("image_")) {

                Uri resUri = StickerPackLoader.getStickerAssetUri(stickerPack.identifier, stickers.get(position).imageFileName);
                LogUtil.d(TAG, "stickerAssetUri: " + resUri.toString());
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(resUri)
                        .setAutoPlayAnimations(true)
                        .build();
                expandedStickerPreview.setImageResource(errorResource);
                expandedStickerPreview.setController(controller);
            } else {
                // Downloaded stickers are read from the saved file, decoded as a still bitmap or
                // an animated GIF according to animatedStickerPack.
                if (!stickerPack.animatedStickerPack)
                    Glide.with(mContext)
                            .asBitmap()
                            .load(mSticker)
                            .into(expandedStickerPreview);
                else
                    Glide.with(mContext)
                            .asGif()
                            .load(mSticker)
                            .into(expandedStickerPreview);
            }

            expandedStickerPreview.setVisibility(View.VISIBLE);
            btnShare.setVisibility(View.VISIBLE);
            recyclerView.setAlpha(EXPANDED_STICKER_PREVIEW_BACKGROUND_ALPHA);
            expandedStickerPreview.setOnClickListener(v -> hideExpandedStickerPreview());
        }
    }

    private boolean isStickerPreviewExpanded() {
        return expandedStickerPreview != null && expandedStickerPreview.getVisibility() == View.VISIBLE;
    }

    private void positionExpandedStickerPreview(int position) {
        if (expandedStickerPreview != null) {
            // Cell X is relative to the RecyclerView, so its left margin is added to put it in the
            // enlarged view's space; the cast needs layout params with margins.
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
            int leftMarginWidth = marginLayoutParams.leftMargin;
            int rightMarginWidth = marginLayoutParams.rightMargin;
            int recyclerViewWidth = recyclerView.getWidth();
            int recyclerViewHeight = recyclerView.getHeight();

            // With no laid-out holder at that position, the preview is hidden and not moved.
            RecyclerView.ViewHolder clickedViewHolder = recyclerView.findViewHolderForAdapterPosition(position);
            if (clickedViewHolder == null) {
                hideExpandedStickerPreview();
                btnShare.setVisibility(View.INVISIBLE);
                return;
            }
            clickedStickerPreview = clickedViewHolder.itemView;
            float normalizedClickedStickerPreviewLeftX = clickedStickerPreview.getX() + leftMarginWidth;
            float normalizedClickedStickerPreviewCenterX = normalizedClickedStickerPreviewLeftX + clickedStickerPreview.getWidth() / 2f;
            float clickedStickerPreviewTopY = clickedStickerPreview.getY();
            float clickedStickerPreviewCenterY = clickedStickerPreviewTopY + clickedStickerPreview.getHeight() / 2f;
            // Centres the preview on the cell, then clamps it. Example: cell x 100, left margin 16
            // and width 80 give centre 156, so a 200-wide preview starts at 56. A cell at y 20
            // with height 80 has centre 60, giving top -40, clamped to 0.
            expandedViewLeftX = normalizedClickedStickerPreviewCenterX - expandedStickerPreview.getWidth() / 2f;
            expandedViewTopY = clickedStickerPreviewCenterY - expandedStickerPreview.getHeight() / 2f;
            expandedViewLeftX = Math.max(expandedViewLeftX, 0);
            expandedViewTopY = Math.max(expandedViewTopY, 0);
            float maxRightX = expandedViewLeftX + expandedStickerPreview.getWidth();
            // Overflow past the right edge (grid width plus right margin) or the bottom is pulled
            // back. With a 600-high grid, top 500 and a 200-high preview overflow by 100, so the
            // top moves to 400.
            float rightOffset = Math.max(maxRightX - recyclerViewWidth - rightMarginWidth, 0);
            float bottomOffset = Math.max(expandedViewTopY + expandedStickerPreview.getHeight() - recyclerViewHeight, 0);
            expandedViewLeftX -= rightOffset;
            expandedViewTopY -= bottomOffset;

            expandedStickerPreview.setX(expandedViewLeftX);
            expandedStickerPreview.setY(expandedViewTopY);

            float x = (expandedViewLeftX + expandedStickerPreview.getWidth() / 2) - btnShare.getWidth() / 2;
            btnShare.setX(x);
            LogUtil.d(TAG, "log_pos: " + expandedViewTopY + expandedStickerPreview.getHeight() + "  " + recyclerViewHeight + " " + bottomOffset);
            // If the preview was not pushed up, the share button sits just below it; otherwise
            // just above, at 400 minus the button height in the example.
            if (bottomOffset == 0) {
                btnShare.setY(expandedViewTopY + expandedStickerPreview.getHeight());
            } else {
                btnShare.setY(expandedViewTopY - btnShare.getHeight());
            }
        }
    }

    @Override
    public int getItemCount() {
        int size = stickers.size();
        if (cellLimit > 0) {
            size = Math.min(size, cellLimit);
        }

        return size;
    }

    /**
     * Does nothing unless a preview is shown, so the scroll listener can call it on every scroll.
     */
    public void hideExpandedStickerPreview() {
        if (isStickerPreviewExpanded() && expandedStickerPreview != null) {
            clickedStickerPreview.setVisibility(View.VISIBLE);
            expandedStickerPreview.setVisibility(View.INVISIBLE);
            btnShare.setVisibility(View.INVISIBLE);
            recyclerView.setAlpha(COLLAPSED_STICKER_PREVIEW_BACKGROUND_ALPHA);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Stores the RecyclerView that expand, position and hide read; detaching removes the
        // listener and drops the reference.
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(hideExpandedViewScrollListener);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeOnScrollListener(hideExpandedViewScrollListener);
        this.recyclerView = null;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.sticker_image_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        ViewGroup.LayoutParams layoutParams = viewHolder.stickerPreviewView.getLayoutParams();
        layoutParams.width = layoutParams.height = cellSize;
        viewHolder.stickerPreviewView.setLayoutParams(layoutParams);

        viewHolder.stickerPreviewView.setPadding(cellPadding, cellPadding, cellPadding, cellPadding);
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is rebound only to the position it was
        // created for.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final SimpleDraweeView stickerPreviewView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            stickerPreviewView = itemView.findViewById(R.id.sticker_preview);
        }

        public void bind(final int position) {

            stickerPreviewView.setImageResource(errorResource);
            final Sticker sticker = stickers.get(position);

            if (!sticker.imageFileName.startsWith("image_")) {

                Glide.with(mContext).load(Uri.parse("file:///android_asset/" + stickerPack.identifier + "/" + sticker.imageFileName)).into(stickerPreviewView);

            } else {

                String url = "https://i.imgur.com/" + sticker.imageFileName.replace("webp", "png").replace("image_", "");
                LogUtil.d(TAG, "url_: " + position + " " + url);

                // Still stickers arrive as a bitmap, which is saved under the pack identifier and
                // file name and then shown.
                if (!stickerPack.animatedStickerPack)

                    Glide.with(mContext)
                            .asBitmap()
                            .load(url)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    StickerSaver.saveSticker(mContext, resource, stickerPack.identifier, sticker.imageFileName);
                                    stickerPreviewView.setImageBitmap(resource);
                                }
                            });
                else
                    Glide.with(mContext)
                            .asFile()
                            .load(url)

                            .into(new SimpleTarget<File>() {
                                @Override
                                public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                                    // Animated stickers download as a file, are saved as a GIF
                                    // sticker, then shown as a bitmap decoded from that file.
                                    StickerSaver.saveGifSticker(mContext, resource, stickerPack.identifier, sticker.imageFileName);
                                    Glide.with(mContext)
                                            .asBitmap()
                                            .load(resource)
                                            .into(stickerPreviewView);
                                }
                            });

            }

            // Expands or collapses the preview, then records this sticker's asset Uri for sharing,
            // even when the tap only collapsed a preview.
            stickerPreviewView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    expandPreview(position, stickerPreviewView);
                    shareUri = StickerPackLoader.getStickerAssetUri(stickerPack.identifier, sticker.imageFileName);
                    LogUtil.d(TAG, "Share_Uri_1: " + shareUri);
                }
            });

            // Each bind reassigns the single share button's listener; every version reads the
            // shared shareUri field, so the last assignment behaves like the others.
            btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtil.d(TAG, "Share_Uri_2: " + shareUri);
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    // The read grant lets the app picked in the chooser open the Uri in
                    // EXTRA_STREAM.
                    sendIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    sendIntent.setType("image/*");
                    sendIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                    // Launching the share chooser
                    mContext.startActivity(Intent.createChooser(sendIntent, ""));
                }
            });
        }

    }
}
