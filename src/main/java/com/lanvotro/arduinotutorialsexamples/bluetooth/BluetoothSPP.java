package com.lanvotro.arduinotutorialsexamples.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A serial (SPP) link over Bluetooth: an RFCOMM socket to one device, read on a background
 * thread, each chunk handed on as it is read. Every listener call runs on the main thread.
 */
public class BluetoothSPP {
    static final int STATE_NONE = 0;
    static final int STATE_LISTEN = 1;
    static final int STATE_CONNECTING = 2;
    static final int STATE_CONNECTED = 3;

    /** The standard serial port profile, offered by serial modules such as the HC-05. */
    static final UUID UUID_SPP = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /** This app on another Android device. */
    static final UUID UUID_ANDROID = UUID.nameUUIDFromBytes("com.lanvotro.arduinotutorialsexamples".getBytes());

    public interface OnDataReceivedListener {
        void onDataReceived(byte[] data, String message);
    }

    public interface BluetoothConnectionListener {
        void onDeviceConnected(String name, String address);

        void onDeviceDisconnected();

        void onDeviceConnectionFailed();
    }

    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private final Handler mainThread;
    private ExecutorService service;
    private UUID uuid = UUID_SPP;
    private volatile int state = STATE_NONE;
    private volatile BluetoothSocket socket;
    private OnDataReceivedListener dataListener;
    private BluetoothConnectionListener connectionListener;

    public BluetoothSPP(Context context) {
        mainThread = new Handler(context.getMainLooper());
    }

    public boolean isBluetoothAvailable() {
        return adapter != null;
    }

    public boolean isBluetoothEnabled() {
        return adapter != null && adapter.isEnabled();
    }

    public boolean isServiceAvailable() {
        return service != null;
    }

    /** Creates the service whose threads connect and read. */
    public void setupService() {
        service = Executors.newCachedThreadPool();
    }

    /** Waits for connect() to a device of that kind. */
    public void startService(boolean isAndroid) {
        setDeviceTarget(isAndroid);
        state = STATE_LISTEN;
    }

    public void setDeviceTarget(boolean isAndroid) {
        uuid = isAndroid ? UUID_ANDROID : UUID_SPP;
    }

    /** 0 none, 1 waiting, 2 connecting, 3 connected. */
    public int getServiceState() {
        return state;
    }

    public void setOnDataReceivedListener(OnDataReceivedListener listener) {
        dataListener = listener;
    }

    public void setBluetoothConnectionListener(BluetoothConnectionListener listener) {
        connectionListener = listener;
    }

    /** Connects to the device whose address DeviceList returned. */
    public void connect(Intent data) {
        connect(data.getStringExtra(DeviceList.EXTRA_DEVICE_ADDRESS));
    }

    public void connect(String address) {
        disconnect();
        final BluetoothDevice device = adapter.getRemoteDevice(address);
        state = STATE_CONNECTING;
        service.execute(() -> link(device));
    }

    private void link(BluetoothDevice device) {
        BluetoothSocket s = null;
        InputStream in;
        try {
            s = device.createRfcommSocketToServiceRecord(uuid);
            s.connect();
            in = s.getInputStream();
        } catch (IOException e) {
            close(s);
            state = STATE_LISTEN;
            mainThread.post(() -> connectionListener.onDeviceConnectionFailed());
            return;
        }
        socket = s;
        state = STATE_CONNECTED;
        String name = device.getName();
        String address = device.getAddress();
        mainThread.post(() -> connectionListener.onDeviceConnected(name, address));
        byte[] buffer = new byte[1024];
        try {
            int n;
            while ((n = in.read(buffer)) > 0) {
                byte[] data = Arrays.copyOf(buffer, n);
                mainThread.post(() -> dataListener.onDataReceived(data, new String(data)));
            }
        } catch (IOException e) {
            // the link was lost, or disconnect() closed it
        }
        drop(s);
    }

    /** Closes s if it is still the open link, and tells the listener. */
    private synchronized void drop(BluetoothSocket s) {
        if (s == null || s != socket) return;
        socket = null;
        state = STATE_LISTEN;
        close(s);
        mainThread.post(() -> connectionListener.onDeviceDisconnected());
    }

    private static void close(BluetoothSocket s) {
        try {
            if (s != null) s.close();
        } catch (IOException ignored) {
        }
    }

    public void disconnect() {
        drop(socket);
    }

    public void send(String data) {
        send(data.getBytes());
    }

    /** Writes to the open link; without one nothing is sent. */
    public void send(byte[] data) {
        BluetoothSocket s = socket;
        if (s == null) return;
        try {
            s.getOutputStream().write(data);
        } catch (IOException e) {
            drop(s);
        }
    }
}
