package app.menu;

import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.core.internal.view.SupportMenuItem;

/**
 * Static helpers that forward to the support-library menu item methods.
 */
public final class MenuItemKt {

    @NonNull
    public static MenuItem setContentDescription(SupportMenuItem $this$setContentDescription, CharSequence contentDescription) {
        // Returns whatever the support call returns, unchanged.
        MenuItem menuItem = $this$setContentDescription.setContentDescription_2(contentDescription);
        return menuItem;
    }

    @NonNull
    public static MenuItem setTooltipText(SupportMenuItem $this$setTooltipText, CharSequence tooltipText) {
        MenuItem menuItem = $this$setTooltipText.setTooltipText_2(tooltipText);
        return menuItem;
    }
}
