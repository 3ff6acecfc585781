/*
 * Recolours the inherited circle page indicator for the lock screen: the constructor lets the
 * superclass build its paints first, then sets the fill and stroke colours from resources, so
 * these colours replace whatever the superclass set.
 */
package com.weather.updatealltime.weather;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.weather.updatealltime.R;

/** The lock screen's page indicator, in the lock screen's colours. */
public class CirclePageIndicatorLockScreen extends CirclePageIndicator {

    public CirclePageIndicatorLockScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setColor(ContextCompat.getColor(context, R.color.indicator_lock_fill));
        strokePaint.setColor(ContextCompat.getColor(context, R.color.indicator_lock_stroke));
    }
}
