/*
 * Offers a one-time pack purchase or a subscription and shows the pack's formatted price. Each
 * button notifies the listener and then dismisses the dialog. The content comes from onCreateView,
 * and the dialog theme is set in onCreate.
 */
package com.dornedor.revengers.sticker.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dornedor.revengers.sticker.R;
import com.android.billingclient.api.ProductDetails;

/**
 * The lint check is suppressed because the only constructor takes arguments.
 */
@SuppressLint("ValidFragment")
public class UnlockPackDialog extends DialogFragment {
    @BindView(R.id.tv_pack_price)
    public TextView tvPackPrice;

    private final String TAG = getClass().getSimpleName();
    private Listener mListener;
    private ProductDetails mSkuDetails;

    /**
     * Either argument may be null for the product; a null product just leaves the price text as
     * the layout sets it.
     */
    public UnlockPackDialog(ProductDetails mSkuDetails, Listener Listener) {
        this.mListener = Listener;
        this.mSkuDetails = mSkuDetails;
    }

    @OnClick(R.id.btn_buy_pack)
    public void buyPack() {
        mListener.OnBuyPack();
        dismiss();
    }

    @OnClick(R.id.btn_subscription)
    public void subscription() {
        mListener.OnSubscription();
        dismiss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it is placed in onCreate.
        setStyle(STYLE_NORMAL, R.style.CustomDialogBG);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.dialog_unlock_pack, container, false);
        // Fills tvPackPrice and wires the two click handlers, so it must precede the price update
        // below.
        ButterKnife.bind(this, mView);

        // Without product details the price view keeps its layout text.
        if (mSkuDetails != null) {
            tvPackPrice.setText(mSkuDetails.getOneTimePurchaseOfferDetails().getFormattedPrice());
        }
        return mView;
    }

    public interface Listener {
        void OnBuyPack();
        void OnSubscription();
    }
}
