/*
 * Dismiss click: reports the view with flag false to the fragment's itemClickListener, closes the
 * dialog's popup, then calls onDismissed once the popup is closed.
 */
package com.weather.updatealltime.ui;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final ActionDialog dialog;
    final MainFragment fragment;

    DismissClickListener(MainFragment mainFragment, ActionDialog actionDialog) {
        this.fragment = mainFragment;
        this.dialog = actionDialog;
    }

    @Override
    public void onClick(View view) {
        this.fragment.itemClickListener.onItemClick(view, false);
        this.dialog.popup.dismiss();
        this.fragment.onDismissed();
    }
}
