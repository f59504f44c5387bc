/*
 * Shows the shop catalogue in a two-column staggered grid. onCreate binds the views, sets up the
 * toolbar and the banner ad, then runs a ProductLoader on the thread pool. When products arrive,
 * the progress bar is hidden and a ShoppingAdapter is attached whose explore callback opens the
 * product's link with ACTION_VIEW. The search view in the options menu filters the adapter by name
 * or origin, both on submit and on text change after a 400 ms delay. Until the loader finishes,
 * mAdapter is null and searching does nothing.
 */
package com.dornedor.revengers.sticker.ui.shopping;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dornedor.revengers.sticker.R;
import com.dornedor.revengers.sticker.ads.AdsManager;
import com.dornedor.revengers.sticker.shop.model.Product;
import com.dornedor.revengers.sticker.ui.activity.BaseActivity;
import com.dornedor.revengers.sticker.util.LogUtil;

import java.util.ArrayList;

public class ShoppingActivity extends BaseActivity {
    private final String TAG = getClass().getSimpleName();
    @BindView(R.id.lv_shopping) public RecyclerView mLvShopping;
    @BindView(R.id.prgbar) public ProgressBar mLoadingView;
    /**
     * Wired to the back button by the generated view binder.
     */
    @OnClick(R.id.btn_back)
    public void OnBtnBackClick(){
        this.finish();
    }
    private ShoppingAdapter mAdapter;
    private Context mContext;
    private SearchView mSearchView;
    /**
     * Holds the latest typed text; the delayed filter reads it when it fires, not when it was
     * posted.
     */
    private String mQueryString = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_shopping);
        // Must follow setContentView, because binding looks up views in the inflated layout.
        ButterKnife.bind(this);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so the action bar here is that
        // toolbar.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        AdsManager.getInstance().showBanner(findViewById(R.id.publisherAdView));

        StaggeredGridLayoutManager staggeredGridLayoutManager;
        // Two columns, stacked vertically, so items of different heights interleave.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mLvShopping.setLayoutManager(staggeredGridLayoutManager);

        ProductLoader loader = new ProductLoader(this, new ProductLoader.Listener() {
            @Override
            public void OnLoadProductSucessful(ArrayList<Product> list) {
                mLoadingView.setVisibility(View.GONE);
                mAdapter = new ShoppingAdapter(list, new ShoppingAdapter.Listener() {

                    @Override
                    public void OnExplore(Product item) {
                        // The link string comes verbatim from the product JSON.
                        Intent i = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(item.getLink()));
                        startActivity(i);
                    }
                });
                mLvShopping.setAdapter(mAdapter);
            }

            @Override
            public void OnConnectionFail() {
                // The loader calls this from its worker thread, and a Toast needs the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        // Runs on the shared thread pool instead of the default serial queue used by other
        // AsyncTasks.
        loader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.shop_menu, menu);

        final MenuItem searchItem = menu.findItem(R.id.action_search);
        // The menu item's action view must be the androidx SearchView for this cast to succeed.
        mSearchView = (SearchView) searchItem.getActionView();
        mSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchView.requestFocus();
            }
        });
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if(mAdapter != null) mAdapter.getFilter().filter(query);
                LogUtil.d(TAG,"onQueryTextSubmit: " + query);
                // Returning false leaves the SearchView's default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                mQueryString    = newText;
                // Created on the main thread, so the posted filter also runs there.
                Handler handler = new Handler();
                handler.removeCallbacksAndMessages(null);
                // Fires 400 ms later with whatever mQueryString holds then; typing "a" then "ab"
                // quickly posts two runs, and both filter on "ab".
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(mAdapter != null) mAdapter.getFilter().filter(mQueryString);
                    }
                }, 400);
                LogUtil.d(TAG,"onQueryTextChange: " + newText);
                return false;
            }
        });

        // True so that the inflated menu is displayed.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
