// Stand-in for the maker's utility library (not served): its exit prompt never shows,
// so the app falls back to its own exit dialog.
package com.tohsoft.lib;

import android.app.Activity;

public final class ExitPrompt {
    private ExitPrompt() {
    }

    /** @return false: no prompt was shown */
    public static boolean show(Activity activity, int mode, String config, String appName) {
        return false;
    }
}
