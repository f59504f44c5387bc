/*
 * Binds ShoppingActivity's views: bind looks up the product list and the progress bar by id, casts
 * them into the activity's fields, and attaches a debounced click listener on the back button that
 * calls OnBtnBackClick. The returned unbinder keeps the back button so that unbind can clear both
 * fields and remove the listener.
 */
package com.dornedor.revengers.sticker.ui.shopping;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dornedor.revengers.sticker.R;

public class ShoppingActivity$$ViewBinder<T extends ShoppingActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the id is missing from the inflated layout; the quoted text names
    // the field in that error.
    target.mLvShopping = finder.castView(finder.findRequiredView(source, R.id.lv_shopping, "field 'mLvShopping'"), R.id.lv_shopping, "field 'mLvShopping'");
    target.mLoadingView = finder.castView(finder.findRequiredView(source, R.id.prgbar, "field 'mLoadingView'"), R.id.prgbar, "field 'mLoadingView'");
    view = finder.findRequiredView(source, R.id.btn_back, "method 'OnBtnBackClick'");
    unbinder.viewBack = view;
    // The debouncing listener drops a second click that arrives while a previous one is still
    // being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnBtnBackClick();
      }
    });
    return unbinder;
  }

  public InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  public static class InnerUnbinder<T extends ShoppingActivity> implements Unbinder {
    private T target;

    public View viewBack;

    public InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // The target is cleared after the first unbind, so a second call fails here instead of
      // touching views again.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(this.target);
      this.target = null;
    }

    public void unbind(T target) {
      target.mLvShopping = null;
      target.mLoadingView = null;

      this.viewBack.setOnClickListener(null);
    }
  }
}
