/*
 * A single callback receiving the touched view and an int position.
 */
package com.weather.updatealltime.weather;

import android.view.View;

public interface ItemTouchListener {
    void onItemTouch(View view, int position);
}
