/*
 * Backs the product grid. It holds the full catalogue and the currently shown subset, renders each
 * shown product into an item_product row, and reports taps on the name, photo or visit button
 * through Listener.OnExplore. A Filter matches the query case-insensitively against name or
 * origin; performFiltering builds the new list, and publishResults swaps it in and redraws. An
 * empty query shows the full catalogue again.
 */
package com.dornedor.revengers.sticker.ui.shopping;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dornedor.revengers.sticker.R;
import com.dornedor.revengers.sticker.config.ConfigManager;
import com.dornedor.revengers.sticker.shop.model.Product;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.czy1121.view.CornerLabelView;

import java.util.ArrayList;

public class ShoppingAdapter extends
        RecyclerView.Adapter<ShoppingAdapter.ViewHolder> implements Filterable {
    private final String TAG = getClass().getSimpleName();
    /**
     * Full catalogue, used as the source for every filter pass and never changed here.
     */
    private ArrayList<Product> mItems = new ArrayList<>();
    /**
     * List actually shown; adapter positions index into it.
     */
    private ArrayList<Product> mItemsFiltered = new ArrayList<>();
    private Listener mListener;

    /**
     * Inner rather than static, so the click handlers can reach the adapter's mListener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.featured_photo) public ImageView featuredPhoto;
        @BindView(R.id.tv_name) public TextView tvName;
        @BindView(R.id.tv_cost) public TextView tvCost;
        @BindView(R.id.btn_visit_shop) public TextView tvExplore;
        @BindView(R.id.tv_sale) public CornerLabelView tvSale;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(final Product item) {
            RequestOptions requestOptions;
            requestOptions = new RequestOptions().centerCrop();
            // Needs at least one photo URL, since get(0) throws on an empty list; the first photo
            // is the center-cropped thumbnail.
            Glide.with(itemView.getContext()).load(item.getPhotos().get(0)).apply(requestOptions).into(featuredPhoto);

            tvName.setText(item.getName());

            // Read from the shop config on every bind, so a config change shows up as rows rebind.
            if(ConfigManager.getInstance().getShopModel().isShowPrice()) {
                tvCost.setVisibility(View.VISIBLE);
                tvCost.setText(item.getCost());
            }
            else tvCost.setVisibility(View.GONE);

            // Hidden only for the exact string "0%"; "0 %" or "" still shows a label. Both
            // branches set visibility because rows are recycled.
            if(!"0%".equals(item.getSale())) {
                tvSale.setVisibility(View.VISIBLE);
                tvSale.setText1(item.getSale());
            }
            else tvSale.setVisibility(View.GONE);

            // Set again on every bind so that a recycled row reports its current product, not an
            // earlier one.
            tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) { mListener.OnExplore(item); }
            });

            featuredPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) { mListener.OnExplore(item); }
            });

            tvExplore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) { mListener.OnExplore(item); }
            });
        }
    }

    public interface Listener {
        void OnExplore(Product item);
    }


    public ShoppingAdapter(ArrayList<Product> items, Listener listener) {
        mItems = items;
        // Both fields start as the same list; filtering assigns mItemsFiltered a new list instead
        // of changing this one.
        mItemsFiltered = items;
        mListener   = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) { holder.bind(mItemsFiltered.get(position)); }

    @Override
    public int getItemCount() { return mItemsFiltered.size(); }

    @Override
    public Filter getFilter() {
        // A new Filter is returned on each call, and ShoppingActivity asks for one for every
        // query.
        return new Filter() {
            @Override
            public Filter.FilterResults performFiltering(CharSequence charSequence) {
                // This runs on a worker thread, so the shown list is only replaced in
                // publishResults.
                String charString = charSequence.toString();
                Filter.FilterResults filterResults = new Filter.FilterResults();
                if (charString.isEmpty()) {
                    filterResults.values = mItems;
                } else {
                    ArrayList<Product> filteredList = new ArrayList<>();
                    for (Product row : mItems) {
                        // Both sides are lowercased, so the query "Red" matches a product named
                        // "red cap" or one with origin "RED Store".
                        if (row.getName().toLowerCase().contains(charString.toLowerCase()) ||
                                row.getOrigin().toLowerCase().contains(charString.toLowerCase()))
                            filteredList.add(row);
                    }
                    filterResults.values = filteredList;
                }
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
                // The cast holds because performFiltering always stores an ArrayList of Product in
                // values.
                mItemsFiltered = (ArrayList<Product>) filterResults.values;
                // A full refresh, since the filtered list can differ from the previous one
                // anywhere.
                notifyDataSetChanged();
            }
        };
    }
}
