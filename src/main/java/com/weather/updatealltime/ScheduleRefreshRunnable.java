/*
 * Runnable whose only task, when run, is to have MainActivity refresh the pager's fragment.
 */
package com.weather.updatealltime;

class ScheduleRefreshRunnable implements Runnable {
    final MainActivity activity;

    ScheduleRefreshRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshPagerFragment();
    }
}
