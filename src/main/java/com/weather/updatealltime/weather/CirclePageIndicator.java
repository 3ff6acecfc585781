/*
 * Draws the place dots for a ViewPager and relays every page callback to one extra listener.
 * setViewPager must come first, because it registers this view on the pager and reads the start
 * page. Each selection stores the raw page, and onDraw maps it to a place through getCurrentDot.
 * onMeasure sizes the row the same way onDraw lays it out.
 */
package com.weather.updatealltime.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.weather.updatealltime.R;

/**
 * One dot per place, the current one filled. With two or more places the pager wraps around
 * (page 0 repeats the last place and the page after the last the first), so page i + 1 shows
 * place i. It listens to the pager itself and
 * forwards every callback to the listener given by setOnPageChangeListener.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    protected final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    private int currentPage;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default radius is 3dp.
        radius = 3 * getResources().getDisplayMetrics().density;
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(ContextCompat.getColor(context, R.color.indicator_fill));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(ContextCompat.getColor(context, R.color.indicator_stroke));
        // The stroke is 1dp wide.
        strokePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            // Detached from the old pager so that it stops driving this indicator.
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        // The pager must not be null.
        viewPager.addOnPageChangeListener(this);
        // Syncs with the current page, since no selection callback comes for a page that is
        // already shown.
        currentPage = viewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        requestLayout();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    private int getPageCount() {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        int pages = adapter == null ? 0 : adapter.getCount();
        // For example, 5 pages are 3 places plus the two wrap pages; one page stays 1. Two pages
        // give 0, which draws no dots.
        return pages > 1 ? pages - 2 : pages;
    }

    private int getCurrentDot() {
        int count = getPageCount();
        // Wrapped pages map back to places: with 5 pages, page 0 gives dot 2 and page 4 gives dot
        // 0. Called only when the count is above 0.
        return viewPager.getAdapter().getCount() > 1 ? (currentPage - 1 + count) % count : currentPage;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        // Dots are 2 * radius wide with one radius between them, centred in the view.
        float step = 3 * radius;
        // For example, 3 dots with a radius of 6 give a step of 18 and a width of 48.
        float width = count * step - radius;
        // The x value is the centre of the first dot.
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - width) / 2f + radius;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        int currentDot = getCurrentDot();
        for (int i = 0; i < count; i++) {
            if (i == currentDot) {
                canvas.drawCircle(x, y, radius, fillPaint);
            } else {
                // A stroke is centred on the path, so shrinking by half its width keeps the outer
                // edge at the radius.
                canvas.drawCircle(x, y, radius - strokePaint.getStrokeWidth() / 2f, strokePaint);
            }
            x += step;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the same width as onDraw, clamped at 0 when there are no dots.
        int width = (int) Math.ceil(getPaddingLeft() + getPaddingRight() + Math.max(0, getPageCount() * 3 * radius - radius));
        int height = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The raw page is stored here and turned into a dot only when drawing.
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
