/*
 * Shows sticker packs as RecyclerView rows and filters them by name. The adapter keeps two lists:
 * mMyPackList is the full set passed in, and mMyPackListFiltered holds the rows on screen. Both
 * start as the same list object, and the Filter's result replaces the second. ViewHolder.bind
 * draws each row from the pack, from DBProxy lock and creation data, from PackStatus and from
 * WhitelistCheck, and forwards row and add-button taps to the OnClickedListener.
 * notifyItemPackChanged lets a caller refresh one pack's row.
 */
package com.dornedor.revengers.sticker.ui.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dornedor.revengers.sticker.R;
import com.dornedor.revengers.sticker.db.DBProxy;
import com.dornedor.revengers.sticker.model.MyPack;
import com.dornedor.revengers.sticker.model.PackStatus;
import com.dornedor.revengers.sticker.model.StickerPack;
import com.dornedor.revengers.sticker.util.Constants;
import com.dornedor.revengers.sticker.util.LogUtil;
import com.dornedor.revengers.sticker.util.StickerPackLoader;
import com.dornedor.revengers.sticker.util.WhitelistCheck;
import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StickerPackListAdapter extends RecyclerView.Adapter<StickerPackListAdapter.ViewHolder> implements Filterable {


    private final String TAG = this.getClass().getSimpleName();
    private final OnClickedListener mListener;
    /**
     * Full list that every filter pass searches; the constructor stores the caller's list itself,
     * so set calls in notifyItemPackChanged change that caller's list too.
     */
    private List<MyPack> mMyPackList;
    /**
     * getItemCount, onBindViewHolder and notifyItemPackChanged all index this list, so adapter
     * positions are positions in the filtered result, not in the full list.
     */
    private List<MyPack> mMyPackListFiltered;


    public StickerPackListAdapter(@NonNull List<MyPack> packList,
                                  @NonNull OnClickedListener onClickedListener) {
        this.mMyPackList = packList;
        this.mMyPackListFiltered = packList;
        this.mListener = onClickedListener;
    }

    private void setBackground(View v, Drawable background) {
        v.setBackground(background);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                // An empty query brings back the full list. Otherwise a pack is kept when its name
                // contains the query, ignoring case, so "cat" keeps "Black Cats".
                // This runs on a worker thread, so the shown list is only replaced in
                // publishResults.
                String charString = charSequence.toString();
                FilterResults filterResults = new FilterResults();
                if (charString.isEmpty()) {
                    // Returns the full list object itself, so after the query is cleared the two
                    // fields share one list again.
                    filterResults.values = mMyPackList;
                } else {
                    List<MyPack> filteredList = new ArrayList<>();
                    for (MyPack stickerPack : mMyPackList) {
                        if (stickerPack.getStickerPack().name.toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(stickerPack);
                        }
                    }

                    filterResults.values = filteredList;
                }

                return filterResults;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the main thread after performFiltering; the whole shown list is swapped,
                // so every row is redrawn because old positions no longer line up.
                mMyPackListFiltered = (ArrayList<MyPack>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        return mMyPackListFiltered.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_sticker_packs_list, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Reloads one pack from DBProxy and redraws its row. The first pack with that identifier is
     * replaced in the full list, so it is current once the filter is cleared, and in the shown
     * list, where its row is redrawn. With no match nothing happens.
     */
    public void notifyItemPackChanged(String identifier) {
        MyPack updatedPack = DBProxy.getInstance().getMyPack(identifier);
        for (int i = 0; i < mMyPackList.size(); i++) {
            if (identifier.equals(mMyPackList.get(i).getPackIdentify())) {
                mMyPackList.set(i, updatedPack);
                break;
            }
        }
        for (int i = 0; i < mMyPackListFiltered.size(); i++) {
            if (identifier.equals(mMyPackListFiltered.get(i).getPackIdentify())) {
                mMyPackListFiltered.set(i, updatedPack);
                // i is the position in the shown list, which is the adapter position; rebinding
                // makes bind read PackStatus and DBProxy again.
                notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull StickerPackListAdapter.ViewHolder holder, int position) {
        // This filtered position becomes the row's colour index and the position reported to
        // onItemClick.
        holder.bind(mMyPackListFiltered.get(position), position);
    }

    /**
     * onItemClick fires for a row tap unless the pack is downloading; onAddButtonClicked fires
     * only for an unlocked pack that is not whitelisted.
     */
    public interface OnClickedListener {
        void onItemClick(MyPack myPack, int position);

        void onAddButtonClicked(MyPack myPack);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public final MaterialCardView iconWrap;
        public final ImageView btnAdd;
        public final ImageView btnLock;
        public final ImageView icon;
        public final ImageView labelNew;
        public final TextView tvPackTitle;
        public final TextView tvStickerCount;
        public final ProgressBar prg;

        public ViewHolder(View itemView) {
            super(itemView);
            iconWrap = itemView.findViewById(R.id.icon_wrap);
            tvPackTitle = itemView.findViewById(R.id.title);
            tvStickerCount = itemView.findViewById(R.id.tv_sticker_count);
            icon = itemView.findViewById(R.id.icon);
            btnAdd = itemView.findViewById(R.id.btn_add);
            btnLock = itemView.findViewById(R.id.btn_lock);
            labelNew = itemView.findViewById(R.id.label_new);
            prg = itemView.findViewById(R.id.btn_loading);
        }

        public void bind(final MyPack myPack, final int index) {
            final StickerPack stickerPack = myPack.getStickerPack();

                LogUtil.d(TAG, "trayImageFile: " + stickerPack.trayImageFile);
                // Glide loads the tray icon asynchronously from the Uri StickerPackLoader builds
                // out of the pack identifier and tray file name.
                Uri trayImageUri = StickerPackLoader.getStickerAssetUri(stickerPack.identifier, stickerPack.trayImageFile);
                Glide.with(itemView.getContext()).load(trayImageUri).into(icon);

            tvPackTitle.setText(stickerPack.name);
            tvStickerCount.setText(stickerPack.getStickers().size() + " stickers");
            // Colours cycle by row position: with a five-entry palette, row 7 gets entry 2. Since
            // index is the filtered position, a row's colour can change when the filter changes.
            iconWrap.setCardBackgroundColor(Color.parseColor(Constants.COLORS[index % Constants.COLORS.length]));

            // While a pack downloads, only the progress bar shows, and this branch clears the item
            // click listener that a recycled row may still carry for another pack.
            if (PackStatus.getPackStatus(stickerPack.identifier) == PackStatus.DOWNLOADING) {
                itemView.setOnClickListener(null);
                prg.setVisibility(View.VISIBLE);
                btnAdd.setVisibility(View.GONE);
                btnLock.setVisibility(View.GONE);
            } else {
                // A new listener on each bind makes a recycled row report the pack and position it
                // now shows.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onItemClick(myPack, index);
                    }
                });

                prg.setVisibility(View.GONE);
                // A locked pack shows only the lock icon and gets no add listener here.
                if (DBProxy.getInstance().isLock(stickerPack.identifier)) {
                    btnLock.setVisibility(View.VISIBLE);
                    btnAdd.setVisibility(View.GONE);
                } else {
                    btnLock.setVisibility(View.GONE);
                    btnAdd.setVisibility(View.VISIBLE);
                    // A whitelisted pack shows a done icon; its listener and ripple background are
                    // removed so it neither reacts nor looks pressable.
                    if (WhitelistCheck.isWhitelisted(itemView.getContext(), stickerPack.identifier)) {
                        btnAdd.setImageResource(R.drawable.ic_done);
                        btnAdd.setClickable(false);
                        btnAdd.setOnClickListener(null);
                        setBackground(btnAdd, null);
                    } else {
                        // Setting a listener makes the view clickable again, undoing a
                        // setClickable(false) left on this recycled row by a whitelisted pack; the
                        // ripple comes from the theme's selectableItemBackground.
                        btnAdd.setImageResource(R.drawable.ic_add);
                        btnAdd.setOnClickListener(v -> mListener.onAddButtonClicked(myPack));
                        TypedValue outValue = new TypedValue();
                        btnAdd.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
                        btnAdd.setBackgroundResource(outValue.resourceId);
                    }
                }

            }

            // A pack is new when its stored creation day, parsed as midnight in the device time
            // zone, is after the moment 48 hours ago (2*24*60*60*1000 = 172,800,000 ms, within int
            // range). At 10:00 today's and yesterday's dates pass; the date two days back gives
            // midnight, before the 10:00 cutoff, and fails.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date currentDate = new Date();
            Date check = new Date(currentDate.getTime() - (2 * 24 * 60 * 60 * 1000));
            Date item_created = null;
            try {
                item_created = sdf.parse(DBProxy.getInstance().getPackCreated(stickerPack.identifier));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (item_created != null) {
                LogUtil.d(TAG, "item_created: " + sdf.format(item_created) + " " + sdf.format(check));
            }

            if (item_created != null && item_created.after(check)) {
                LogUtil.d(TAG, "check_label_new");
                labelNew.setVisibility(View.VISIBLE);
            } else {
                LogUtil.d(TAG, "check_label_no_new");
                labelNew.setVisibility(View.GONE);
            }

        }
    }


}
