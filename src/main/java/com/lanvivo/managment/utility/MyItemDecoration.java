/*
 * Offsets and drawing follow one rule: a child whose adapter position is below itemCount − 1 gets
 * a bottom gap equal to the divider's intrinsic height. onDraw then paints the divider into that
 * gap across the list width minus its horizontal padding.
 */
package com.lanvivo.managment.utility;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the given divider under each row of a vertical list except the last.
 */
public class MyItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable mDivider;

    public MyItemDecoration(Drawable divider) {
        this.mDivider = divider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With 5 items, positions 0–3 get the gap and position 4 does not. A view being removed
        // reports position −1, which is below the limit, so it still gets one.
        if (parent.getChildAdapterPosition(view) < state.getItemCount() - 1) {
            outRect.bottom = mDivider.getIntrinsicHeight();
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // Uses the same test as getItemOffsets, so no divider is drawn where no gap was
            // reserved.
            if (parent.getChildAdapterPosition(child) >= state.getItemCount() - 1) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Decoration offsets lie outside the child's margins, so the divider starts below the
            // bottom margin.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(canvas);
        }
    }
}
