/*
 * Fills a list from the adapter's paired devices. A tap finishes with RESULT_OK and that device's
 * address under EXTRA_DEVICE_ADDRESS, which BluetoothSPP.connect(Intent) reads.
 */
package com.lanvotro.arduinotutorialsexamples.bluetooth;

import android.app.ListActivity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/** The device picker: lists the paired devices; a tap returns RESULT_OK with that device's address. */
public class DeviceList extends ListActivity {
    static final String EXTRA_DEVICE_ADDRESS = "device_address";
    /**
     * Kept in step with the displayed rows, so a tapped position selects the matching address.
     */
    private final List<String> addresses = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> rows = new ArrayList<>();
        for (BluetoothDevice device : BluetoothAdapter.getDefaultAdapter().getBondedDevices()) {
            // Each row shows the name, then the address on a second line; for one paired HC-05 it
            // reads HC-05, a newline, then its address.
            rows.add(device.getName() + "\n" + device.getAddress());
            addresses.add(device.getAddress());
        }
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_DEVICE_ADDRESS, addresses.get(position)));
        finish();
    }
}
