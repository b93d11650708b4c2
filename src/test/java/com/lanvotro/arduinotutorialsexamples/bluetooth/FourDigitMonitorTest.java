/*
 * Exercises the serial monitor screen under Robolectric, opened the way a user opens it from the
 * launcher menu. Each test starts with one HC-05 paired and Bluetooth on. pickDevice answers the
 * monitor's device request through a real DeviceList. until pumps the main looper so callbacks
 * posted by BluetoothSPP's background thread get to run. The tests cover connecting, receiving,
 * sending and disconnecting, ad visibility with and without the purchase, the enable-Bluetooth
 * request and a failed connect. pairDevice, pickDevice and until are reused by UploadHexTest.
 */
package com.lanvotro.arduinotutorialsexamples.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.lanvotro.arduinotutorialsexamples.MainActivity;
import com.lanvotro.arduinotutorialsexamples.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.Collections;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class FourDigitMonitorTest {
    static final String ADDRESS = "00:11:22:33:44:55";
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * Field initialisers run for each test instance, so every test begins with the device paired
     * and Bluetooth on unless it changes that.
     */
    private final BluetoothDevice device = pairDevice();

    /** Lets background threads post to the main thread until the condition holds. */
    static void until(BooleanSupplier condition) throws InterruptedException {
        // At most 300 rounds of 10 ms, about three seconds; each round idles the main looper so
        // runnables posted by BluetoothSPP's reading thread run here on the test thread.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more after the loop, so a condition that never holds fails the test instead
        // of passing quietly.
        assertTrue(condition.getAsBoolean());
    }

    /** The paired HC-05, picked in the DeviceList that the screen opened (384) as a user does, and handed back. */
    static void pickDevice(Activity asking) {
        ShadowActivity.IntentForResult started = shadowOf(asking).getNextStartedActivityForResult();
        // 384 is the request code the monitor is expected to use for the device picker.
        assertEquals(384, started.requestCode);
        Intent request = started.intent;
        assertEquals(DeviceList.class.getName(), request.getComponent().getClassName());
        DeviceList list = Robolectric.buildActivity(DeviceList.class, request).setup().get();
        ListView rows = list.getListView();
        assertEquals(1, rows.getCount());
        assertEquals("HC-05\n" + ADDRESS, rows.getItemAtPosition(0));
        // Clicking row 0 runs DeviceList.onListItemClick, which sets the address as the result and
        // finishes.
        shadowOf(rows).performItemClick(0);
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // Hands the picker's result Intent to the asking screen's onActivityResult, from which the
        // connection is expected to start.
        shadowOf(asking).receiveResult(request, Activity.RESULT_OK, shadowOf(list).getResultIntent());
    }

    /** Bluetooth on, with an HC-05 paired. */
    static BluetoothDevice pairDevice() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName("HC-05");
        // DeviceList lists exactly these bonded devices, so pickDevice's single-row check depends
        // on this one device.
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        shadowOf(adapter).setEnabled(true);
        return device;
    }

    /** The monitor as the launcher's options menu opens it. */
    private FourDigitMonitor openFromLauncher() {
        // Created fresh so the monitor starts the way the menu starts it; creating it also
        // replaces MainActivity.bp.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.serial_monitor);
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(FourDigitMonitor.class, intent).setup().get();
    }

    @Test
    public void connectsShowsWhatArrivesSendsALineAndDisconnects() throws Exception {
        FourDigitMonitor monitor = openFromLauncher();
        pickDevice(monitor);
        // Waits through the background connect until the monitor's title shows the picked device's
        // name.
        until(() -> "HC-05".equals(monitor.getSupportActionBar().getTitle()));

        // The feeder and sink used below belong to this socket, so the test relies on it being the
        // one BluetoothSPP.link connected for the same device and UUID.
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(BluetoothSPP.UUID_SPP);
        shadowOf(socket).getInputStreamFeeder().write("temp=21\n".getBytes());
        TextView received = monitor.findViewById(R.id.serialmonitor_tv_receive);
        // Waits until the bytes written above have been read on the background thread, posted to
        // the main thread and shown.
        until(() -> received.getText().toString().equals("temp=21\n"));

        TextView input = monitor.findViewById(R.id.serialmonitor_actv_input);
        input.setText("  led on ");
        monitor.findViewById(R.id.serialmonitor_btn_send).performClick();
        byte[] sent = new byte[8];
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        // read may return fewer bytes than asked for, so it loops until all 8 bytes of the
        // expected line have arrived.
        for (int n = 0; n < sent.length; ) n += sink.read(sent, n, sent.length - n);
        // The input is trimmed and CRLF is appended, so "  led on " becomes led on followed by
        // \r\n, eight bytes.
        assertEquals("led on\r\n", new String(sent));

        // Choosing the connect item while connected disconnects, and the title returns to the
        // not-connected text.
        shadowOf(monitor).clickMenuItem(R.id.connect);
        until(() -> monitor.getString(R.string.not_connect).equals(monitor.getSupportActionBar().getTitle()));
    }

    @Test
    public void unpaidHidesTheFailedAdAndPinsTheSendArea() {
        FourDigitMonitor monitor = openFromLauncher();
        assertFalse(MainActivity.READY_TO_PURCHASE);
        assertEquals(View.GONE, monitor.findViewById(R.id.adView).getVisibility());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                monitor.findViewById(R.id.serialmonitor_rl_send_area).getLayoutParams();
        // With the ad gone, the send area is pinned to the bottom of the screen.
        assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
    }

    @Test
    public void paidIsReadyToPurchase() {
        Context context = RuntimeEnvironment.getApplication();
        // Answers true only for remove.ads, the product the monitor is expected to check.
        MainActivity.bp = new BillingProcessor(context, null, null) {
            @Override
            public boolean isPurchased(String productId) {
                return "remove.ads".equals(productId);
            }
        };
        // Started directly rather than through MainActivity, whose onCreate would replace this bp.
        FourDigitMonitor monitor = Robolectric.buildActivity(FourDigitMonitor.class).setup().get();
        assertTrue(MainActivity.READY_TO_PURCHASE);
        assertEquals(View.GONE, monitor.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void bluetoothOffAsksToEnableItAndARefusalIsToasted() {
        // Turned off before the screen opens, so its start-up finds Bluetooth disabled.
        shadowOf(adapter).setEnabled(false);
        FourDigitMonitor monitor = openFromLauncher();
        ShadowActivity.IntentForResult request = shadowOf(monitor).getNextStartedActivityForResult();
        // 385 is the enable-Bluetooth request code, distinct from the picker's 384.
        assertEquals(385, request.requestCode);
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());
        // Refusing the request must produce the bluetooth_not_enabled toast.
        shadowOf(monitor).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals(monitor.getString(R.string.bluetooth_not_enabled), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedConnectIsToasted() throws Exception {
        // a closed socket fails to connect
        device.createRfcommSocketToServiceRecord(BluetoothSPP.UUID_SPP).close();
        FourDigitMonitor monitor = openFromLauncher();
        pickDevice(monitor);
        until(() -> monitor.getString(R.string.connection_failed).equals(ShadowToast.getTextOfLatestToast()));
        // After a failed connect the link is in STATE_LISTEN, which BluetoothSPP.link's catch
        // branch sets before it posts onDeviceConnectionFailed.
        assertEquals(BluetoothSPP.STATE_LISTEN, monitor.mBSC.getServiceState());
    }
}
