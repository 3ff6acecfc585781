/*
 * UpdateListener whose execute tells the fragment's refresher to finishService; refresher must be
 * set before any update fires.
 */
package com.weather.updatealltime.ui;

import com.weather.updatealltime.weather.UpdateListener;

class RefreshListener implements UpdateListener {
    final MainFragment fragment;

    RefreshListener(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public void execute() {
        this.fragment.refresher.finishService();
    }
}
