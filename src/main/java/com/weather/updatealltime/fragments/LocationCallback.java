/*
 * Implemented by the drawer's host; selectItem calls onItemAction with the clicked row's type.
 */
package com.weather.updatealltime.fragments;

/**
 * onItemAction: 0 opens the place picker, 1 shows the first place.
 */
public interface LocationCallback {
    void onItemAction(int type);

    void onBack();
}
