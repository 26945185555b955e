package com.obdara.app.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts half the given spacing on every side of each grid cell, so neighbouring cells are one
 * spacing apart.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpace;

    public GridItemDecoration(Context context, @DimenRes int spaceRes) {
        halfSpace = context.getResources().getDimensionPixelSize(spaceRes) / 2;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(halfSpace, halfSpace, halfSpace, halfSpace);
    }
}
