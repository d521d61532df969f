package com.synelio.common.tools;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 横向列表的条目间距：最后一条右侧不留间距
 */
public class RecyclerViewSpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpace;
    private final int mLastIndex;

    public RecyclerViewSpacesItemDecoration(int space, int lastIndex) {
        mSpace = space;
        mLastIndex = lastIndex;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) != mLastIndex) {
            outRect.right = mSpace;
        }
    }
}
