/*
 * A single callback receiving the clicked view and a boolean flag.
 */
package com.weather.updatealltime.weather;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, boolean flag);
}
