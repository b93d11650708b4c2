package com.lanvotro.arduinotutorialsexamples;

import android.app.Activity;

/** The look of a screen; both are called before the screen's super.onCreate. */
public class Preferences {

    /** An AppCompat theme without an action bar, as the screen sets its own Toolbar. */
    public static void applySettingsTheme(Activity activity) {
        activity.setTheme(R.style.AppTheme_NoActionBar);
    }

    /** Lays the code view's style (monospaced text) on the screen's theme. */
    public static void applySettingsCodeviewTheme(Activity activity) {
        activity.getTheme().applyStyle(R.style.CodeView, true);
    }
}
