/*
 * Follows a sketch upload end to end under Robolectric. The Blink page's hex link is intercepted
 * by MyWebViewClient, which starts UploadHex; a device is picked, and the upload runs until the
 * end-of-file toast. A second test goes through the enable-Bluetooth request first. A third test
 * feeds the Intel HEX parser three malformed inputs and checks each error message.
 */
package com.lanvotro.arduinotutorialsexamples.bluetooth;

import static com.lanvotro.arduinotutorialsexamples.bluetooth.FourDigitMonitorTest.pickDevice;
import static com.lanvotro.arduinotutorialsexamples.bluetooth.FourDigitMonitorTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.lanvotro.arduinotutorialsexamples.MainActivity;
import com.lanvotro.arduinotutorialsexamples.MyWebViewClient;
import com.lanvotro.arduinotutorialsexamples.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class UploadHexTest {

    @Test
    public void hexLinkOnBlinkPageUploadsToThePickedDeviceUpToTheEndOfFileRecord() throws Exception {
        FourDigitMonitorTest.pairDevice();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.tutorials);
        shadowOf(list).performItemClick(2);
        WebView page = main.findViewById(R.id.page);
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(page).getLastLoadDataWithBaseURL();
        // Takes the first href value on the page, up to a space or >; on the Blink page that is
        // the hex file name.
        Matcher link = Pattern.compile("href=([^ >]+)").matcher(loaded.data);
        link.find();
        // Adds the base URL the page was loaded with in front, as the WebView would when it
        // resolves the relative link.
        String url = loaded.baseUrl + link.group(1);
        // true means the client took the URL and started UploadHex instead of loading it.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url));
        // linkFile is the URL with the assets prefix removed.
        assertEquals("blink.hex", MyWebViewClient.linkFile);

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(UploadHex.class.getName(), started.getComponent().getClassName());
        UploadHex upload = Robolectric.buildActivity(UploadHex.class, started).setup().get();
        pickDevice(upload);
        // Shown as soon as the picked device comes back, before the upload has finished.
        assertEquals(upload.getString(R.string.uploading_progress), ShadowToast.getTextOfLatestToast());

        // The connected device gets the sketch; the hidden end-of-file check stops it there (README).
        until(() -> "Illegal End-Of-Line record received".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void withBluetoothOffTheUploadGoesOnOnceItIsEnabled() throws Exception {
        FourDigitMonitorTest.pairDevice();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(false);
        // Set directly in place of the page step, since UploadHex takes its file name from this
        // static field.
        MyWebViewClient.linkFile = "blink.hex";
        UploadHex upload = Robolectric.buildActivity(UploadHex.class).setup().get();
        // With Bluetooth off, the screen stays open and waits on the enable request.
        assertFalse(upload.isFinishing());
        // Turned on before the OK result is delivered, so the screen then finds Bluetooth enabled.
        shadowOf(adapter).setEnabled(true);
        ShadowActivity.IntentForResult enable = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(385, enable.requestCode);
        shadowOf(upload).receiveResult(enable.intent, Activity.RESULT_OK, null);
        pickDevice(upload);
        until(() -> "Illegal End-Of-Line record received".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void intelHexRejectsBadChecksumUnknownRecordAndMissingEnd() {
        // No setup(), so onCreate does not run; the instance serves only as the outer object that
        // the inner IntelHex class needs.
        UploadHex upload = Robolectric.buildActivity(UploadHex.class).get();
        String data = ":100000000C9434000C943E000C943E000C943E0082\n";
        // Changing the line's last two digits breaks its checksum, so the first line is rejected.
        assertEquals("HexFile Data Record line checksum error", assertThrows(IllegalArgumentException.class,
                () -> upload.new IntelHex(reader(data.replace("0082", "0083")))).getMessage());
        // The valid data line is followed by a record whose type the parser does not handle.
        assertEquals("Unrecognized record type: 02", assertThrows(IllegalArgumentException.class,
                () -> upload.new IntelHex(reader(data + ":020000021000EC\n"))).getMessage());
        // The input has only a data line and no end-of-file record, so the reader runs out first.
        assertEquals("End of file reached unexpectedly", assertThrows(IllegalArgumentException.class,
                () -> upload.new IntelHex(reader(data))).getMessage());
    }

    private static BufferedReader reader(String hex) {
        return new BufferedReader(new StringReader(hex));
    }
}
