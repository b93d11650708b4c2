package com.lanvotro.arduinotutorialsexamples;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app as its launcher icon does, with Robolectric standing in for Android, and prints the screen. No test. */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().visible().get();
        ListView list = activity.findViewById(R.id.tutorials);
        System.out.println("== " + activity.getTitle() + " ==");
        for (int i = 0; i < list.getAdapter().getCount(); i++) System.out.println(list.getAdapter().getItem(i));
    }
}
