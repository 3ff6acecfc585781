/*
 * An ImageView subclass with no behaviour of its own; both constructors only pass through, and the
 * AttributeSet one lets layouts inflate it by class name.
 */
package com.weather.updatealltime.weather.kenburnsview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The lock screen's background image (shown still). */
public class KenBurnsView extends ImageView {

    public KenBurnsView(Context context) {
        super(context);
    }

    public KenBurnsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
