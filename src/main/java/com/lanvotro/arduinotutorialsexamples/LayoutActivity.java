package com.lanvotro.arduinotutorialsexamples;

import android.app.Activity;
import android.os.Bundle;

/** A screen whose constructor names its content layout; 0 for a screen without one. */
public class LayoutActivity extends Activity {
    private final int layoutId;

    public LayoutActivity(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (layoutId != 0) {
            setContentView(layoutId);
        }
    }
}
