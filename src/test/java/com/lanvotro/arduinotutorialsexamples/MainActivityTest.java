/*
 * Drives MainActivity under Robolectric. It checks the full list at launch, opening a page and
 * returning with Back, search filtering by name or page text, the fallback text for an unknown
 * name, and that the lower-cased page text holds no markup.
 */
package com.lanvotro.arduinotutorialsexamples;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit makes a new instance for each test method, so every test starts from a freshly created
     * screen with an empty search.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final ListView list = activity.findViewById(R.id.tutorials);

    /**
     * Copies the adapter's current contents in order, read again on each call so it reflects the
     * latest filter.
     */
    private List<Object> shown() {
        List<Object> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(list.getAdapter().getItem(i));
        return names;
    }

    @Test
    public void launcherListsAllTutorials() {
        assertEquals(Arrays.asList((Object[]) ArrayHelper.getTechArray()), shown());
        // 66 is the number of names ArrayHelper returns; adding or removing a tutorial changes
        // this count and the one after the search is cleared below.
        assertEquals(66, shown().size());
    }

    @Test
    public void tappingATutorialShowsItsPageAndBackReturnsToTheList() {
        // Position 2 is the Blink tutorial, the same index whose lower-cased page
        // lowerCasedInfoHasNoMarkup reads.
        shadowOf(list).performItemClick(2);
        WebView page = activity.findViewById(R.id.page);
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(page).getLastLoadDataWithBaseURL();
        assertEquals("file:///android_asset/", loaded.baseUrl);
        String html = loaded.data;
        assertTrue(html.startsWith(activity.getString(R.string.blink_1) + activity.getString(R.string.blink_2)));
        int text = html.indexOf(activity.getString(R.string.blink_6));
        // The page puts the description text before the sketch code, and it ends with a pre block
        // that closes the sketch.
        assertTrue(text > 0 && html.indexOf(SketchArduino.sketch_blink_4) > text);
        assertTrue(html.endsWith("delay(1000);\n}</pre>"));
        String append = ArrayHelper.getInfoString("String Append Operator", activity);
        assertTrue(append.contains(activity.getString(R.string.string_append_operator_2) + SketchArduino.sketch_string_append_operator_2));
        assertEquals(View.VISIBLE, page.getVisibility());

        activity.onBackPressed();
        assertEquals(View.GONE, page.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
        // Back with a page open must only return to the list, not finish the screen.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void searchKeepsMatchingPagesOrNamesAndClearingShowsAll() {
        EditText search = activity.findViewById(R.id.search);
        search.setText("KEYBOARD.begin");
        assertEquals(Arrays.asList("Keyboard Logout", "Keyboard Message", "Keyboard Reprogram", "Keyboard Serial"), shown());
        // the page holds "&amp;" where the name holds "&": only the name matches
        search.setText("Starterkit & Basickit");
        assertEquals(Arrays.asList("Starterkit & Basickit"), shown());
        // The lower-cased page text holds no markup and no name contains <pre>, so nothing
        // matches.
        search.setText("<pre>");
        assertEquals(0, shown().size());
        search.setText("");
        assertEquals(66, shown().size());
    }

    @Test
    public void unknownNameGivesDebugText() {
        // A name that ArrayHelper does not know yields the debug_text string instead of a page.
        assertEquals(activity.getString(R.string.debug_text), ArrayHelper.getInfoString("No Such Tutorial", activity));
    }

    @Test
    public void lowerCasedInfoHasNoMarkup() {
        String blink = ArrayHelper.getLCTechInfoArray(activity)[2];
        assertTrue(blink.startsWith("blinkturns the led on pin 13"));
        assertTrue(blink.contains("pinmode(led_builtin, output);"));
        assertFalse(blink.contains("<"));
    }
}
