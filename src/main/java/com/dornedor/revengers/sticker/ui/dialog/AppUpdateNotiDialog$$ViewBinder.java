/*
 * Finds the title and content text views in a dialog's inflated layout and stores them in the
 * dialog's public fields. It returns an unbinder that clears those fields again. The unbinder can
 * be used only once.
 */
package com.dornedor.revengers.sticker.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dornedor.revengers.sticker.R;

public class AppUpdateNotiDialog$$ViewBinder<T extends com.dornedor.revengers.sticker.ui.dialog.AppUpdateNotiDialog>
        implements ViewBinder<T> {
    public InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // Butter Knife's findRequiredView throws when the id is missing from source, and puts the
        // quoted field description into the message.
        view = finder.findRequiredView(source, R.id.text_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.text_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.text_content, "field 'tvMsg'");
        target.tvMsg = finder.castView(view, R.id.text_content, "field 'tvMsg'");
        return unbinder;
    }

    public static class InnerUnbinder<T extends com.dornedor.revengers.sticker.ui.dialog.AppUpdateNotiDialog>
            implements Unbinder {
        private T target;

        public InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // unbind nulls target right after clearing, so a second call fails here instead of
            // clearing twice.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbind(target);
            target = null;
        }

        /**
         * Only nulls the two view fields; the dialog itself stays usable.
         */
        public void unbind(T target) {
            target.tvTitle = null;
            target.tvMsg = null;
        }
    }
}
