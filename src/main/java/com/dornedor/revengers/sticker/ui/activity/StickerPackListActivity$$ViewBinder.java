/*
 * Connects StickerPackListActivity's views and click handlers to its inflated layout. bind looks
 * up each required view by id, stores three of them in the activity's fields, and attaches
 * debounced click listeners to four buttons that call activity methods. The returned InnerUnbinder
 * keeps those button views so that unbind can null the fields and detach the listeners, and it
 * works only once.
 */
package com.dornedor.revengers.sticker.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dornedor.revengers.sticker.R;

public class StickerPackListActivity$$ViewBinder<T extends StickerPackListActivity> implements ViewBinder<T> {
  public InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * findRequiredView fails with the description string in its error rather than returning null, so
   * a layout missing any of these ids stops binding at that point.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);

    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.sticker_pack_list, "field 'packRecyclerView'");
    target.packRecyclerView = finder.castView(view, R.id.sticker_pack_list, "field 'packRecyclerView'");
    view = finder.findRequiredView(source, R.id.search_view, "field 'searchView'");
    target.searchView = finder.castView(view, R.id.search_view, "field 'searchView'");
    view = finder.findRequiredView(source, R.id.btn_menu, "method 'startSetting'");
    // The button is kept on the unbinder because the activity has no field for it, and unbind
    // needs it to remove the listener.
    unbinder.btnMenu = view;
    // The debouncing listener drops extra clicks that arrive before the previous click has been
    // handled, so a double tap reaches startSetting once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startSetting();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_fb_like, "method 'onBtnFacebookClick'");
    unbinder.btnFbLike = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnFacebookClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_youtube, "method 'onBtnYoutubeClick'");
    unbinder.btnYoutube = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnYoutubeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_shopping, "method 'onBtnShoppingClick'");
    unbinder.btnShopping = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnShoppingClick();
      }
    });
    return unbinder;
  }

  public static class InnerUnbinder<T extends StickerPackListActivity> implements Unbinder {
    private T target;

    public View btnMenu;

    public View btnFbLike;

    public View btnYoutube;

    public View btnShopping;

    public InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the bound flag: it is nulled after the first unbind, so a repeated call
      // throws instead of touching released views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Only the three view fields live on the activity; the four buttons are released by clearing
     * their listeners, which hold the target.
     */
    public void unbind(T target) {
      target.mToolbar = null;
      target.packRecyclerView = null;
      target.searchView = null;

      btnMenu.setOnClickListener(null);
      btnFbLike.setOnClickListener(null);
      btnYoutube.setOnClickListener(null);
      btnShopping.setOnClickListener(null);
    }
  }
}
