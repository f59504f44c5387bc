/*
 * Binds the five views of MoreAppsAdapter.ViewHolder from an item layout. bind finds each required
 * id under source and casts it into the holder's matching field, and the returned InnerUnbinder
 * nulls those same fields. No listeners are attached here, so the unbinder keeps only the target,
 * and a second unbind throws because the target is cleared after the first.
 */
package com.dornedor.revengers.sticker.ui.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dornedor.revengers.sticker.R;

public class MoreAppsAdapter$ViewHolder$$ViewBinder<T extends MoreAppsAdapter.ViewHolder> implements ViewBinder<T> {
  public InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);

    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_text, "field 'tvText'");
    target.tvText = finder.castView(view, R.id.tv_text, "field 'tvText'");
    view = finder.findRequiredView(source, R.id.img_icon, "field 'imgIcon'");
    // castView casts to the field's declared type, so an img_main view that is not an ImageView
    // makes binding fail here rather than later.
    target.imgIcon = finder.castView(view, R.id.img_icon, "field 'imgIcon'");
    view = finder.findRequiredView(source, R.id.img_main, "field 'imgMain'");
    target.imgMain = finder.castView(view, R.id.img_main, "field 'imgMain'");
    view = finder.findRequiredView(source, R.id.btn_install, "field 'btnInstall'");
    target.btnInstall = finder.castView(view, R.id.btn_install, "field 'btnInstall'");
    return unbinder;
  }

  public static class InnerUnbinder<T extends MoreAppsAdapter.ViewHolder> implements Unbinder {
    private T target;

    public InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    public void unbind(T target) {
      target.tvTitle = null;
      target.tvText = null;
      target.imgIcon = null;
      target.imgMain = null;
      target.btnInstall = null;
    }
  }
}
