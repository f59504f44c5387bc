/*
 * Connects PremiumActivity's layout to its fields and click methods by resource id. bind finds
 * each required view in source, casts it into the matching public field, and gives the four plan
 * buttons and the back button debouncing listeners that call buyVip12, buyVip6, buyVip3, buyVip1
 * and back. Every view that gets a listener is also stored in the InnerUnbinder, which bind
 * returns. A single unbind call later detaches those listeners and nulls the activity's fields; a
 * second call throws.
 */
package com.dornedor.revengers.sticker.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dornedor.revengers.sticker.R;

public class PremiumActivity$$ViewBinder<T extends PremiumActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder exists before any lookup, so each clickable view can be stored in it in the
        // same expression that assigns the activity field.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        // findRequiredView fails with the given description if the id is absent from the layout,
        // and castView fails naming the field if the view is not the field's type.
        target.btnVip12 = finder.castView(unbinder.viewVip12 = finder.findRequiredView(source, R.id.btn_premium_12, "field 'btnVip12' and method 'buyVip12'"), R.id.btn_premium_12, "field 'btnVip12'");
        // The debouncing listener drops further clicks until the main thread has handled the
        // current one, so a quick double tap calls buyVip12 once.
        unbinder.viewVip12.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buyVip12();
            }
        });
        // Price labels get no listener, so only the activity field refers to them and the unbinder
        // never stores them.
        target.tvVip12Price = finder.castView(finder.findRequiredView(source, R.id.tv_premium_12_cost, "field 'tvVip12Price'"), R.id.tv_premium_12_cost, "field 'tvVip12Price'");
        target.btnVip6 = finder.castView(unbinder.viewVip6 = finder.findRequiredView(source, R.id.btn_premium_6, "field 'btnVip6' and method 'buyVip6'"), R.id.btn_premium_6, "field 'btnVip6'");
        unbinder.viewVip6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buyVip6();
            }
        });
        target.tvVip6Price = finder.castView(finder.findRequiredView(source, R.id.tv_premium_6_cost, "field 'tvVip6Price'"), R.id.tv_premium_6_cost, "field 'tvVip6Price'");
        target.btnVip3 = finder.castView(unbinder.viewVip3 = finder.findRequiredView(source, R.id.btn_premium_3, "field 'btnVip3' and method 'buyVip3'"), R.id.btn_premium_3, "field 'btnVip3'");
        unbinder.viewVip3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buyVip3();
            }
        });
        target.tvVip3Price = finder.castView(finder.findRequiredView(source, R.id.tv_premium_3_cost, "field 'tvVip3Price'"), R.id.tv_premium_3_cost, "field 'tvVip3Price'");
        target.btnVip1 = finder.castView(unbinder.viewVip1 = finder.findRequiredView(source, R.id.btn_premium_1, "field 'btnVip1' and method 'buyVip1'"), R.id.btn_premium_1, "field 'btnVip1'");
        unbinder.viewVip1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buyVip1();
            }
        });
        target.tvVip1Price = finder.castView(finder.findRequiredView(source, R.id.tv_premium_1_cost, "field 'tvVip1Price'"), R.id.tv_premium_1_cost, "field 'tvVip1Price'");
        // The back button has a click method but no field, so the unbinder holds the only
        // reference to its view.
        unbinder.viewBack = finder.findRequiredView(source, R.id.btn_back, "method 'back'");
        unbinder.viewBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        return unbinder;
    }

    /**
     * bind gets its unbinder from this method, so overriding it changes which unbinder type bind
     * fills in and returns.
     */
    public InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    /**
     * Keeps the bound activity and every view with a listener, so the listeners can be removed
     * later.
     */
    public static class InnerUnbinder<T extends PremiumActivity> implements Unbinder {
        private T target;

        public View viewVip12;

        public View viewVip6;

        public View viewVip3;

        public View viewVip1;

        public View viewBack;

        public InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target is set to null after the first unbind, so this check detects a repeated call.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            // Dropping the reference lets the unbinder outlive the activity without holding it.
            target = null;
        }

        /**
         * Clearing each listener also drops the anonymous listener that captured target; the
         * stored view fields themselves are left set.
         */
        public void unbind(T target) {
            viewVip12.setOnClickListener(null);
            target.btnVip12 = null;
            target.tvVip12Price = null;
            viewVip6.setOnClickListener(null);
            target.btnVip6 = null;
            target.tvVip6Price = null;
            viewVip3.setOnClickListener(null);
            target.btnVip3 = null;
            target.tvVip3Price = null;
            viewVip1.setOnClickListener(null);
            target.btnVip1 = null;
            target.tvVip1Price = null;
            // Back has no activity field, so only its listener is cleared.
            viewBack.setOnClickListener(null);
        }
    }
}
