/*
 * Saves the exit prompt's checkbox as EXIT_APP_SEL in its own private preferences file, not in the
 * default file that PreferenceHelper uses. Unchecking the box writes false again.
 */
package com.weather.updatealltime;

import android.content.Context;
import android.widget.CompoundButton;

/**
 * handleBack reads this choice and finishes without the exit dialog once it is set.
 */
class NeverShowAgainListener implements CompoundButton.OnCheckedChangeListener {
    final MainActivity activity;

    NeverShowAgainListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // apply updates the in-memory value at once, so a back press right after this already
        // reads the new choice.
        activity.getSharedPreferences("com.weather.updatealltime.EXIT_APP_PREF", Context.MODE_PRIVATE)
                .edit().putBoolean("EXIT_APP_SEL", isChecked).apply();
    }
}
