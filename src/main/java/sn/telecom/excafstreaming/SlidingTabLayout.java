/*
 * Builds one bold TextView per page of the pager's adapter inside an inner LinearLayout and keeps
 * that strip in step with the pager. The page listener passes each scroll position to the strip,
 * which redraws the indicator between the current and the next tab, and scrolls the view so the
 * tab follows. setDistributeEvenly must come before setViewPager, since the equal widths are set
 * only as the tabs are built. The colorizer can be set at any time, but no bar is drawn until one
 * is.
 */
package sn.telecom.excafstreaming;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A strip of tabs bound to a ViewPager: one tab per page, titled by the pager's adapter, a tap on
 * a tab shows its page, and a bar under the current tab is drawn in the colour the TabColorizer
 * gives for it.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    private final TabStrip mTabStrip;
    private ViewPager mViewPager;
    private boolean mDistributeEvenly;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Lets the strip stretch to the full width when its tabs are narrower, which the weighted,
        // evenly spread tabs need in order to share that width.
        setFillViewport(true);
        mTabStrip = new TabStrip(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        mDistributeEvenly = distributeEvenly;
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        mTabStrip.mColorizer = tabColorizer;
        mTabStrip.invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        // Tabs from an earlier binding are dropped before the new ones are built.
        mTabStrip.removeAllViews();
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mTabStrip.onPageScrolled(position, positionOffset);
                View tab = mTabStrip.getChildAt(position);
                if (tab != null) {
                    // Example: on page 1 at offset 0.5, with a tab 200 px wide whose left edge is
                    // at 200, the strip scrolls to 200 + 0.5 × 200 = 300.
                    scrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()), 0);
                }
            }
        });

        PagerAdapter adapter = viewPager.getAdapter();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTypeface(Typeface.DEFAULT_BOLD);
            tab.setTextColor(Color.WHITE);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tab.setSingleLine();
            // The padding values are in dp and are scaled by density; at density 2, 4 and 12
            // become 8 and 24 px.
            tab.setPadding((int) (4 * density), (int) (12 * density), (int) (4 * density), (int) (12 * density));
            if (mDistributeEvenly) {
                // Width 0 with weight 1 gives each tab an equal share of the strip's width.
                tab.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
            // Copied to a final local so each click listener keeps its own index.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            mTabStrip.addView(tab);
        }
        // Places the bar under the pager's current page at once, before any scroll has happened.
        mTabStrip.onPageScrolled(viewPager.getCurrentItem(), 0f);
    }

    /** The row of tabs, with the indicator bar drawn under the current one. */
    private static class TabStrip extends LinearLayout {
        private final Paint mPaint = new Paint();
        private final int mIndicatorHeight;
        TabColorizer mColorizer;
        private int mPosition;
        private float mOffset;

        TabStrip(Context context) {
            super(context);
            // A LinearLayout skips onDraw by default; without this line the indicator would never
            // be painted.
            setWillNotDraw(false);
            // The bar is 3 dp tall, converted to pixels.
            mIndicatorHeight = (int) (3 * getResources().getDisplayMetrics().density);
        }

        void onPageScrolled(int position, float offset) {
            mPosition = position;
            mOffset = offset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            View tab = getChildAt(mPosition);
            if (tab == null || mColorizer == null) {
                return;
            }
            float left = tab.getLeft();
            float right = tab.getRight();
            View next = getChildAt(mPosition + 1);
            // Slides the bar toward the next tab. At offset 0.25, going from a tab spanning 0–100
            // to one spanning 100–250, the bar spans 25 to 137.5.
            if (mOffset > 0f && next != null) {
                left += mOffset * (next.getLeft() - left);
                right += mOffset * (next.getRight() - right);
            }
            // The colour follows the current position only; it is not blended with the next tab's
            // colour during a scroll.
            mPaint.setColor(mColorizer.getIndicatorColor(mPosition));
            canvas.drawRect(left, getHeight() - mIndicatorHeight, right, getHeight(), mPaint);
        }
    }
}
