/*
 * Binds the price text view and attaches click handlers to the buy-pack and subscription buttons.
 * Each handler calls the matching dialog method. The handlers are DebouncingOnClickListener
 * instances, which filter rapid repeat clicks. The button views are kept in the unbinder, not in
 * the dialog, so that unbind can detach the handlers later.
 */
package com.dornedor.revengers.sticker.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dornedor.revengers.sticker.R;

public class UnlockPackDialog$$ViewBinder<T extends com.dornedor.revengers.sticker.ui.dialog.UnlockPackDialog>
        implements ViewBinder<T> {
    public InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.tv_pack_price, "field 'tvPackPrice'");
        target.tvPackPrice = finder.castView(view, R.id.tv_pack_price, "field 'tvPackPrice'");
        // The quoted method name appears in the exception that findRequiredView throws if the
        // button id is missing.
        view = finder.findRequiredView(source, R.id.btn_buy_pack, "method 'buyPack'");
        // Stored so unbind can remove the listener; the dialog has no field for this button.
        unbinder.btnBuyPack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.buyPack();
            }
        });
        // Bound the same way as the buy button above.
        view = finder.findRequiredView(source, R.id.btn_subscription, "method 'subscription'");
        unbinder.btnSubscription = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.subscription();
            }
        });
        return unbinder;
    }

    public static class InnerUnbinder<T extends com.dornedor.revengers.sticker.ui.dialog.UnlockPackDialog>
            implements Unbinder {
        private T target;

        /**
         * Filled during bind and read only by unbind.
         */
        public View btnBuyPack;

        public View btnSubscription;

        public InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Clearing twice is rejected, because target is nulled after the first unbind.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbind(target);
            target = null;
        }

        /**
         * Detaching the listeners stops the buttons from calling into a dialog that has been
         * unbound.
         */
        public void unbind(T target) {
            target.tvPackPrice = null;

            btnBuyPack.setOnClickListener(null);
            btnSubscription.setOnClickListener(null);
        }
    }
}
