/*
 * Detail screen for one sticker pack, chosen by the identify extra and loaded from the content
 * provider. It shows the pack's name, author, tray icon and size, plus a preview grid whose column
 * count tracks the list width. A pack marked locked in DBProxy shows an unlock button; otherwise
 * it shows the add button. onCreate registers the activity as a billing callback and queries
 * product details under the pack identifier. The unlock dialog uses those stored details to start
 * a purchase, and a purchase of the matching product unlocks the pack and swaps the buttons. Each
 * onResume starts a background whitelist check whose result updateAddUI applies; onPause cancels
 * it.
 */
package com.dornedor.revengers.sticker.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.GridLayoutManager;

import com.dornedor.revengers.sticker.R;
import com.dornedor.revengers.sticker.ads.AdsManager;
import com.dornedor.revengers.sticker.ads.PopupAdsListener;
import com.dornedor.revengers.sticker.db.DBProxy;
import com.dornedor.revengers.sticker.model.StickerPack;
import com.dornedor.revengers.sticker.purchase.MyBillingCallback;
import com.dornedor.revengers.sticker.purchase.MyBillingManager;
import com.dornedor.revengers.sticker.ui.adapter.StickerPreviewAdapter;
import com.dornedor.revengers.sticker.ui.dialog.UnlockPackDialog;
import com.dornedor.revengers.sticker.ui.helper.BottomFadingRecyclerView;
import com.dornedor.revengers.sticker.util.Constants;
import com.dornedor.revengers.sticker.util.LogUtil;
import com.dornedor.revengers.sticker.util.StickerPackLoader;
import com.dornedor.revengers.sticker.util.WhitelistCheck;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.card.MaterialCardView;

import java.lang.ref.WeakReference;

public class StickerPackDetailsActivity extends AddStickerPackActivity implements MyBillingCallback {

    public static final String EXTRA_STICKER_PACK_ID = "sticker_pack_id";
    public static final String EXTRA_STICKER_PACK_AUTHORITY = "sticker_pack_authority";
    public static final String EXTRA_STICKER_PACK_NAME = "sticker_pack_name";

    public static final String EXTRA_SHOW_UP_BUTTON = "show_up_button";
    /**
     * onCreate reads this key to choose which pack to load.
     */
    public static final String EXTRA_STICKER_PACK_IDENTIFY = "sticker_identify";
    /**
     * Chooses the footer colour; defaults to 0 when absent.
     */
    public static final String EXTRA_STICKER_POSITION = "position";

    private final String TAG = getClass().getSimpleName();
    private View unlockButton;
    /**
     * Null until OnQuerySkuDetail delivers the product. While null, buying shows an error toast
     * instead of starting a purchase.
     */
    private ProductDetails mSkuDetails;
    /**
     * Holds this activity so the anonymous listeners can use it where this would mean the listener
     * itself.
     */
    private Context mContext;
    private StickerPack stickerPack;
    private BottomFadingRecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private StickerPreviewAdapter stickerPreviewAdapter;
    /**
     * Starts at 0, so the first layout pass that computes a nonzero count always applies it.
     */
    private int numColumns;
    private View alreadyAddedText;
    private View addButton;
    private View backButton;
    /**
     * Replaced on every resume; kept so onPause can cancel the current check.
     */
    private WhiteListCheckAsyncTask whiteListCheckAsyncTask;
    private MaterialCardView cardFooter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_pack_details);
        AdsManager.getInstance().showBanner(findViewById(R.id.publisherAdView));
        AdsManager.getInstance().showPopup(new PopupAdsListener() {
            @Override
            public void OnClose() {

            }

            @Override
            public void OnShowFail() {

            }
        });

        mContext = this;
        MyBillingManager.getInstance().addCallback(this);
        final boolean showUpButton = getIntent().getBooleanExtra(EXTRA_SHOW_UP_BUTTON, false);
        String identify = getIntent().getStringExtra(EXTRA_STICKER_PACK_IDENTIFY);
        // Every later step reads this pack, so the identify extra must name a pack the provider
        // returns.
        stickerPack = StickerPackLoader.fetchSinglePackFromContentProvider(this, identify);
        int position = getIntent().getIntExtra(EXTRA_STICKER_POSITION, 0);
        LogUtil.d(TAG, "identify_: " + stickerPack.identifier);
        // The pack identifier doubles as the in-app product id. OnPurchaseSuccess compares
        // purchased products against the same identifier.
        MyBillingManager.getInstance().querySkuDetails(stickerPack.identifier, BillingClient.ProductType.INAPP);
        TextView packNameTextView = findViewById(R.id.pack_name);
        TextView packPublisherTextView = findViewById(R.id.author);
        ImageView packTrayIcon = findViewById(R.id.tray_image);
        TextView packSizeTextView = findViewById(R.id.pack_size);
        SimpleDraweeView stickerInPackImageView = findViewById(R.id.sticker_details_expanded_sticker);
        ImageView shareButton = findViewById(R.id.btn_share);
        addButton = findViewById(R.id.add_to_whatsapp_button);
        unlockButton = findViewById(R.id.unlock_button);

        backButton = findViewById(R.id.btn_back);
        cardFooter = findViewById(R.id.footer);

        alreadyAddedText = findViewById(R.id.already_added_text);
        // One column until the layout listener measures the list width.
        layoutManager = new GridLayoutManager(this, 1);
        recyclerView = findViewById(R.id.sticker_list);
        recyclerView.setLayoutManager(layoutManager);
        // The listener fires on every global layout, so the column count is recomputed whenever
        // the list is laid out again, for example after a size change.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(pageLayoutListener);

        // The modulo cycles colours by position. With 5 colours, position 7 uses index 2.
        cardFooter.setCardBackgroundColor(Color.parseColor(Constants.COLORS[position % Constants.COLORS.length]));

        // The adapter is created and attached only once per activity instance.
        if (stickerPreviewAdapter == null) {
            stickerPreviewAdapter = new StickerPreviewAdapter(this,
                    getLayoutInflater(),

                    R.drawable.sticker_error,
                    getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_size),
                    getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_padding),
                    stickerPack,
                    stickerInPackImageView,
                    shareButton);
            recyclerView.setAdapter(stickerPreviewAdapter);
        }

        // Sets the initial buttons from the stored lock state. updateAddUI may later hide add
        // again once the whitelist result arrives.
        if (DBProxy.getInstance().isLock(stickerPack.identifier)) {
            unlockButton.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.GONE);
        } else {
            unlockButton.setVisibility(View.GONE);
            addButton.setVisibility(View.VISIBLE);
        }

        packNameTextView.setText(stickerPack.name);
        packPublisherTextView.setText(stickerPack.publisher);
        packTrayIcon.setImageURI(StickerPackLoader.getStickerAssetUri(stickerPack.identifier, stickerPack.trayImageFile));
        packSizeTextView.setText(Formatter.formatShortFileSize(this, stickerPack.getTotalSize()));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        unlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d(TAG, "add_sticker unlockButton");
                // The dialog gets mSkuDetails as it is at tap time. OnBuyPack reads the field
                // again when pressed, so details that arrive meanwhile are still used.
                new UnlockPackDialog(mSkuDetails, new UnlockPackDialog.Listener() {
                    @Override
                    public void OnBuyPack() {
                        if (mSkuDetails != null) {
                            // The cast holds because mContext was set to this activity in
                            // onCreate.
                            MyBillingManager.getInstance().purchaseProduct((Activity) mContext, mSkuDetails);
                        } else {
                            Toast.makeText(mContext, getString(R.string.unknown_error), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void OnSubscription() {
                        // The subscription path leaves this screen for PremiumActivity and does
                        // not unlock the pack here.
                        Intent intent = new Intent(mContext, PremiumActivity.class);
                        startActivity(intent);
                    }
                }).show(getSupportFragmentManager(), "unlock");
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d(TAG, "add_sticker click");
                addStickerPackToWhatsApp(stickerPack.identifier, stickerPack.name);
            }
        });
        final ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(showUpButton);
            final Resources resources = getResources();
            // With the up button shown, the multi-pack title is used; otherwise the plural title
            // with quantity 1.
            final String title = showUpButton ?
                    resources.getString(R.string.title_activity_sticker_pack_details_multiple_pack)
                    : resources.getQuantityString(R.plurals.title_activity_sticker_packs_list, 1);
            supportActionBar.setTitle(title);
        }

        // Shows the animation indicator only for animated packs.
        findViewById(R.id.sticker_pack_animation_indicator).setVisibility(stickerPack.animatedStickerPack ? View.VISIBLE : View.GONE);
    }

    /**
     * Acts only when the count changes, so repeated layout passes with the same width do not reset
     * the span or rebind every item.
     */
    private void setNumColumns(int numColumns) {
        if (this.numColumns != numColumns) {
            layoutManager.setSpanCount(numColumns);
            this.numColumns = numColumns;
            if (stickerPreviewAdapter != null) {
                // A full refresh rebinds items so each cell adapts to the new span.
                stickerPreviewAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // cancel(true) also interrupts the background work. A cancelled AsyncTask skips
        // onPostExecute, so a result that finishes after pause is not applied.
        if (whiteListCheckAsyncTask != null && !whiteListCheckAsyncTask.isCancelled()) {
            whiteListCheckAsyncTask.cancel(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new task is created on every resume because an AsyncTask instance can execute only
        // once.
        whiteListCheckAsyncTask = new StickerPackDetailsActivity.WhiteListCheckAsyncTask(this);
        whiteListCheckAsyncTask.execute(stickerPack);
    }

    /**
     * A whitelisted pack hides add and shows the already-added text. Otherwise the lock state is
     * rechecked, so a locked pack keeps add hidden behind the unlock button.
     */
    private void updateAddUI(Boolean isWhitelisted) {
        if (isWhitelisted) {
            addButton.setVisibility(View.GONE);
            alreadyAddedText.setVisibility(View.VISIBLE);
            findViewById(R.id.sticker_pack_details_tap_to_preview).setVisibility(View.GONE);
        } else {
            addButton.setVisibility(DBProxy.getInstance().isLock(stickerPack.identifier) ? View.GONE : View.VISIBLE);
            alreadyAddedText.setVisibility(View.GONE);
            findViewById(R.id.sticker_pack_details_tap_to_preview).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void OnPurchaseFail() {
        LogUtil.purchaseLog(TAG, "onBillingError ");
        // Posted to the UI thread so the toast shows whichever thread delivers the callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), getString(R.string.unknown_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void OnPurchaseSuccess(Purchase purchase) {
        LogUtil.d(TAG, "OnPurchaseSuccess: " + purchase);
        // Purchases in any other state, such as pending, are ignored.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return;
        }
        // A purchase can list several products; only the one equal to this pack's identifier
        // unlocks it.
        for (String sku : purchase.getProducts()) {
            LogUtil.purchaseLog(TAG, "onProductPurchased " + sku);
            if (!stickerPack.identifier.equals(sku)) {
                continue;
            }
            // Writes the new lock status to the database before the UI switch, so later isLock
            // checks, such as in updateAddUI, see it.
            DBProxy.getInstance().updatePackLockStatus(stickerPack.identifier, 0);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    unlockButton.setVisibility(View.GONE);
                    addButton.setVisibility(View.VISIBLE);
                    Toast.makeText(mContext, getString(R.string.toast_buy_pack), Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    @Override
    public void OnQuerySkuDetail(ProductDetails skuDetails) {
        // If skuDetails is null, the log line throws before the assignment, and the catch leaves
        // the previous mSkuDetails in place.
        try {
            LogUtil.purchaseLog(TAG, "OnQuerySkuDetail " + skuDetails.getName());
            mSkuDetails = skuDetails;
        } catch (Exception e) {

        }
    }

    /**
     * Static and holding only a weak reference, so a running check does not keep a finished
     * activity in memory.
     */
    public static class WhiteListCheckAsyncTask extends AsyncTask<StickerPack, Void, Boolean> {
        private final WeakReference<StickerPackDetailsActivity> stickerPackDetailsActivityWeakReference;

        public WhiteListCheckAsyncTask(StickerPackDetailsActivity stickerPackDetailsActivity) {
            this.stickerPackDetailsActivityWeakReference = new WeakReference<>(stickerPackDetailsActivity);
        }

        @Override
        public final Boolean doInBackground(StickerPack... stickerPacks) {
            final StickerPack stickerPack = stickerPacks[0];
            final StickerPackDetailsActivity stickerPackDetailsActivity = stickerPackDetailsActivityWeakReference.get();
            // If the activity has already been collected, this returns false. onPostExecute then
            // finds no activity and does nothing.
            if (stickerPackDetailsActivity == null) {
                return false;
            }
            return WhitelistCheck.isWhitelisted(stickerPackDetailsActivity, stickerPack.identifier);
        }

        @Override
        public void onPostExecute(Boolean isWhitelisted) {
            StickerPackDetailsActivity stickerPackDetailsActivity = stickerPackDetailsActivityWeakReference.get();
            if (stickerPackDetailsActivity != null) {
                stickerPackDetailsActivity.updateAddUI(isWhitelisted);
            }
        }

    }


    // Fits as many sticker columns as the list width allows.
    private final ViewTreeObserver.OnGlobalLayoutListener pageLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Integer division gives whole columns. A 1080 px wide list with a 300 px image size
            // gives 3 columns, and the 180 px left over is unused.
            setNumColumns(recyclerView.getWidth() / recyclerView.getContext().getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_size));
        }
    };

}
