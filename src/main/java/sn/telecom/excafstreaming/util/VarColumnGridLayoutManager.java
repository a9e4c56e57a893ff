package sn.telecom.excafstreaming.util;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * A grid with as many columns as items of the given width fit in the available width (at least
 * one).
 */
public class VarColumnGridLayoutManager extends GridLayoutManager {

    private final int minItemWidth;

    public VarColumnGridLayoutManager(Context context, int minItemWidth) {
        super(context, 1);
        this.minItemWidth = minItemWidth;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int totalSpace = getWidth() - getPaddingRight() - getPaddingLeft();
        setSpanCount(Math.max(1, totalSpace / minItemWidth));
        super.onLayoutChildren(recycler, state);
    }
}
