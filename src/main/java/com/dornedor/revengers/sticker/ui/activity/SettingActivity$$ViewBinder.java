/*
 * Connects SettingActivity to its layout by looking up each required view through the Finder,
 * filling the toolbar and collapsingToolbar fields, and wiring ten menu rows to click handlers
 * that call the matching activity methods. bind creates an InnerUnbinder first and records each
 * menu view on it as it goes, because the activity has no fields for those rows.
 * InnerUnbinder.unbind later nulls the two toolbar fields and removes every row's listener. unbind
 * may run only once after bind: it clears its target, and a second call throws
 * IllegalStateException.
 */
package com.dornedor.revengers.sticker.ui.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dornedor.revengers.sticker.R;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ViewBinder<T> {

    /**
     * Creates the unbinder for the given target activity.
     *
     * @param target SettingActivity
     * @return Unbinder
     */
    public InnerUnbinder<T> createUnbinder(T target) {
        // The unbinder exists before any lookup so bind can store each menu view on it as soon as
        // that view is found.
        return new InnerUnbinder<>(target);
    }

    /**
     * findRequiredView throws if the id is absent from source. The quoted text names the field or
     * method and appears only in that error message, so a missing row fails bind at once.
     */
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);


        // One local is reused for every lookup; each row's view is copied onto the unbinder before
        // the variable is overwritten.
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        // castView casts the found view to the field's declared type, Toolbar here and
        // CollapsingToolbarLayout on the next pair.
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.collapse_toolbar, "field 'collapsingToolbar'");
        target.collapsingToolbar = finder.castView(view, R.id.collapse_toolbar, "field 'collapsingToolbar'");
        view = finder.findRequiredView(source, R.id.menu_action_share, "method 'share'");
        // Without this reference unbind could not reach the row to clear its listener, since the
        // target holds only the two toolbar fields.
        unbinder.shareView = view;
        // DebouncingOnClickListener filters rapid repeated clicks, so a double tap on a row
        // triggers share only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.share();
            }
        });
        view = finder.findRequiredView(source, R.id.menu_action_rate, "method 'rate'");
        unbinder.rateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.rate();
            }
        });
        view = finder.findRequiredView(source, R.id.menu_more_app, "method 'moreapp'");
        unbinder.moreAppView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.moreapp();
            }
        });
        // The quoted text keeps the handler name exactly as the activity spells it and is used
        // only in the lookup error.
        view = finder.findRequiredView(source, R.id.menu_fb, "method 'commnunity'");
        unbinder.fbView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.commnunity();
            }
        });
        view = finder.findRequiredView(source, R.id.menu_ytb, "method 'youtube'");
        unbinder.ytbView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.youtube();
            }
        });
        view = finder.findRequiredView(source, R.id.menu_shopping, "method 'shopping'");
        unbinder.shoppingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.shopping();
            }
        });
        view = finder.findRequiredView(source, R.id.menu_action_privacy, "method 'privacy'");
        unbinder.privacyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.privacy();
            }
        });
        view = finder.findRequiredView(source, R.id.menu_action_request_shimeji, "method 'requestStickers'");
        unbinder.requestStickersView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.requestStickers();
            }
        });
        view = finder.findRequiredView(source, R.id.menu_action_about, "method 'about'");
        unbinder.aboutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.about();
            }
        });
        view = finder.findRequiredView(source, R.id.menu_action_premium, "method 'premium'");
        unbinder.premiumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.premium();
            }
        });
        // The returned unbinder is the caller's only handle for clearing these bindings later.
        return unbinder;
    }

    /** The unbinder for SettingActivity. */
    public static class InnerUnbinder<T extends SettingActivity> implements Unbinder {
        /**
         * Null after a successful unbind. This is the flag that makes a second unbind fail.
         */
        private T target;

        public View shareView;

        public View rateView;

        public View moreAppView;

        public View fbView;

        public View ytbView;

        public View shoppingView;

        public View privacyView;

        public View requestStickersView;

        public View aboutView;

        public View premiumView;

        /**
         * Creates the unbinder for the target activity to be unbound.
         *
         * @param target SettingActivity
         */
        public InnerUnbinder(T target) {
            this.target = target;
        }

        /**
         * Runs the per-field cleanup before clearing target. If cleanup throws, target stays set
         * and unbind can be retried.
         */
        @Override public final void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            this.target = null;
        }

        /**
         * Can also be called directly. It neither checks nor clears this.target, so the final
         * unbind() still works afterwards.
         */
        public void unbind(T target) {


            target.toolbar = null;
            target.collapsingToolbar = null;


            // Each anonymous listener captures the activity. Clearing it drops the row's reference
            // to that activity.
            shareView.setOnClickListener(null);

            rateView.setOnClickListener(null);

            moreAppView.setOnClickListener(null);

            fbView.setOnClickListener(null);

            ytbView.setOnClickListener(null);

            shoppingView.setOnClickListener(null);

            privacyView.setOnClickListener(null);

            requestStickersView.setOnClickListener(null);

            aboutView.setOnClickListener(null);

            premiumView.setOnClickListener(null);

        }
    }
}
