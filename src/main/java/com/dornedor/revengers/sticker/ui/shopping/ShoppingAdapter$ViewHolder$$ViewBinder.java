/*
 * Binds the five views of a product row into ShoppingAdapter.ViewHolder fields by id: the featured
 * photo, name, cost, visit-shop button and sale label, each cast to its field's type. No listeners
 * are set here; the holder attaches them in its own bind. The returned unbinder only nulls those
 * five fields.
 */
package com.dornedor.revengers.sticker.ui.shopping;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dornedor.revengers.sticker.R;

public class ShoppingAdapter$ViewHolder$$ViewBinder<T extends ShoppingAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView throws if the row layout lacks the id, and the quoted text names the field
    // in that error. castView casts to the field's declared type, such as CornerLabelView for the
    // sale label.
    target.featuredPhoto = finder.castView(finder.findRequiredView(source, R.id.featured_photo, "field 'featuredPhoto'"), R.id.featured_photo, "field 'featuredPhoto'");
    target.tvName = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'tvName'"), R.id.tv_name, "field 'tvName'");
    target.tvCost = finder.castView(finder.findRequiredView(source, R.id.tv_cost, "field 'tvCost'"), R.id.tv_cost, "field 'tvCost'");
    target.tvExplore = finder.castView(finder.findRequiredView(source, R.id.btn_visit_shop, "field 'tvExplore'"), R.id.btn_visit_shop, "field 'tvExplore'");
    target.tvSale = finder.castView(finder.findRequiredView(source, R.id.tv_sale, "field 'tvSale'"), R.id.tv_sale, "field 'tvSale'");
    return unbinder;
  }

  public InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  public static class InnerUnbinder<T extends ShoppingAdapter.ViewHolder> implements Unbinder {
    private T target;

    public InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Bindings can be cleared once; a second call throws because the target was nulled after the
      // first.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(this.target);
      this.target = null;
    }

    public void unbind(T target) {
      target.featuredPhoto = null;
      target.tvName = null;
      target.tvCost = null;
      target.tvExplore = null;
      target.tvSale = null;
    }
  }
}
