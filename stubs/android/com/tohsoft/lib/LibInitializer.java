// Stand-in for the maker's utility library (not served): initialisation has nothing to set up.
package com.tohsoft.lib;

import android.content.Context;

public final class LibInitializer {
    private LibInitializer() {
    }

    public static void init(Context context) {
    }
}
