/*
 * A RecyclerView that fades only at its bottom edge.
 */
package com.dornedor.revengers.sticker.ui.helper;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class BottomFadingRecyclerView extends RecyclerView {
    public BottomFadingRecyclerView(Context context) {
        super(context);
    }

    public BottomFadingRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomFadingRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Reporting zero strength stops a top fade from being drawn at any scroll position, while the
     * bottom keeps the strength the base class computes.
     */
    @Override
    public float getTopFadingEdgeStrength() {
        return 0;
    }
}
