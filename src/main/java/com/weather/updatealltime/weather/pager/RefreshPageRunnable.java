/*
 * Carries a page position onto the pager's message queue and, when run, has the handler's adapter
 * refresh that page.
 */
package com.weather.updatealltime.weather.pager;

class RefreshPageRunnable implements Runnable {
    final PageChangeHandler handler;
    final int position;

    RefreshPageRunnable(PageChangeHandler handler, int position) {
        this.handler = handler;
        this.position = position;
    }

    @Override
    public void run() {
        handler.adapter.refreshItem(position);
    }
}
