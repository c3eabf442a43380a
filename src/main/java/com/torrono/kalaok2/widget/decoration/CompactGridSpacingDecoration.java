/*
 * Sets bottom offsets in a RecyclerView grid whose row length is the spacing value. Most items get
 * a px2 gap, items ending a row get none, and the last item gets extra height for the empty slots
 * after it.
 */
package com.torrono.kalaok2.widget.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torrono.kalaok2.R;
import com.torrono.tv.lib.utils.display.ResourceUtils;

/**
 * 紧凑布局适配器，调整一下底部间距
 */
public class CompactGridSpacingDecoration extends RecyclerView.ItemDecoration {
    
    private int spacing = 6;

    public CompactGridSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        //最后一个view，需要动态计算底部空格高度
        if (position == parent.getLayoutManager().getItemCount() - 1) {

            // With spacing 6 and 20 items, the last position is 19 and 19 % 6 = 1, so it gets 6 -
            // 2 = 4 times px72. A last item that closes a full row gets 0.
            outRect.set(0, 0, 0, (spacing - (position % spacing + 1))
                    * ResourceUtils.getDimensionPixelSize2(R.dimen.px72));
        } else {
            if (position % spacing != (spacing - 1)) {
                outRect.set(0, 0, 0, ResourceUtils.getDimensionPixelSize2(R.dimen.px2));
            }
        }
    }

}
