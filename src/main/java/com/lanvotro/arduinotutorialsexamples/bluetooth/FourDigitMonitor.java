/*
 * Runs a Bluetooth serial terminal: it connects through BluetoothSPP, appends incoming text to a
 * scrolling view and sends typed lines ending in CRLF. onStart either asks for Bluetooth to be
 * enabled (request 385) or starts the service and opens DeviceList (request 384), and
 * onActivityResult continues that chain and connects to the chosen device. Received text is
 * bounded by a message counter and a 650-line limit. The send area is placed above an ad or at the
 * bottom depending on whether "remove.ads" was purchased, and addressBT lets the menu reconnect
 * without the picker.
 */
package com.lanvotro.arduinotutorialsexamples.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvotro.arduinotutorialsexamples.MainActivity;
import com.lanvotro.arduinotutorialsexamples.Preferences;
import com.lanvotro.arduinotutorialsexamples.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FourDigitMonitor extends AppCompatActivity {
    /**
     * Created in onCreate; every connect, send and disconnect call in this activity goes through
     * it.
     */
    BluetoothSPP mBSC;
    TextView mTextView;
    TextView mTextViewSub;
    ImageView imgClick;
    ImageView connectClick;


    protected static final byte MENU_CLEAR = 0x01;
    protected static final byte MENU_IO_MODE = 0x02;

    protected static ExecutorService FULL_TASK_EXECUTOR = Executors.newCachedThreadPool();

    /**
     * 发送数据按钮
     */
    private ImageButton mibtnSend = null;
    /**
     * 输入数据区域
     */
    private AutoCompleteTextView mactvInput = null;
    /**
     * 接收数据显示区域
     */
    private TextView mtvReceive = null;
    /**
     * Scroll container around mtvReceive; autoScroll moves it to show the newest text.
     */
    private ScrollView msvCtl = null;

    String addressBT;
    /**
     * Holds messages received after the 50th since the last reset; it replaces the whole display
     * once the count passes limitTextReceive.
     */
    String tmprReceiveString = "";
    int receivedMessageCount = 0;
    /**
     * Message count, not characters, after which the display is replaced by tmprReceiveString.
     */
    int limitTextReceive=5000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Themes are applied before super.onCreate so the views below inflate with them.
        Preferences.applySettingsTheme(this);
        Preferences.applySettingsCodeviewTheme(this);
        super.onCreate(savedInstanceState);


        setContentView(R.layout.four_digit_monitor);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mBSC = new BluetoothSPP(this);

        mibtnSend = findViewById(R.id.serialmonitor_btn_send);
        mactvInput = findViewById(R.id.serialmonitor_actv_input);
        mtvReceive = findViewById(R.id.serialmonitor_tv_receive);
        msvCtl = findViewById(R.id.serialmonitor_sv_Scroll);
        initCtl();
        getSupportActionBar().setSubtitle(getString(R.string.serial_monitor));

        // finish() does not end this method, so the listeners and ad setup below still run before
        // the activity closes.
        if (!mBSC.isBluetoothAvailable()) {
            Toast.makeText(getApplicationContext()
                    , getString(R.string.bluetooth_not_available)
                    , Toast.LENGTH_SHORT).show();
            finish();
        }

        mBSC.setOnDataReceivedListener(new BluetoothSPP.OnDataReceivedListener() {
                @Override
                public void onDataReceived(byte[] data, String message) {
                    mtvReceive.append(message);

                    // Trace: messages 1 to 50 keep the buffer empty, and from 51 on each message
                    // is added. When the count reaches 5001, the view is replaced by messages 51
                    // through 5001 and the count resets to 0, so the next 50 messages clear the
                    // buffer again.
                    receivedMessageCount ++;

                    if (receivedMessageCount >50){
                        tmprReceiveString = tmprReceiveString + message;
                    }else{
                        tmprReceiveString = "";
                    }

                    if (receivedMessageCount > limitTextReceive) {
                        mtvReceive.setText(tmprReceiveString);
                        receivedMessageCount = 0;
                    }

                    autoScroll();

                    // 超出行数清除一部分
                    int scrollAmount = mtvReceive.getLineCount() - 650;
                    // Beyond 650 lines the oldest text is cut: the loop moves nOffset onto the
                    // scrollAmount-th newline. For example, 652 lines gives scrollAmount 2 and
                    // deletes everything up to and including the second '\n'. getLineCount counts
                    // laid-out lines while the loop counts '\n' characters, and if the text runs
                    // out first the whole view is cleared instead.
                    if (scrollAmount > 0) {
                        int nOffset = -1 ;
                        CharSequence text = mtvReceive.getText();
                        for (int i=0 ; i<scrollAmount ; ++i) {
                            do {
                                ++nOffset ;
                            } while (nOffset<text.length() && text.charAt(nOffset) != '\n');
                        }
                        if (nOffset < text.length()) {
                            mtvReceive.getEditableText().delete(0, nOffset+1) ;
                        } else {
                            mtvReceive.setText("") ;
                        }
                    }
                }
            }
        );

        // Connection events only update the toolbar title or show a toast; they do not change the
        // received text.
        mBSC.setBluetoothConnectionListener(new BluetoothSPP.BluetoothConnectionListener() {
            public void onDeviceDisconnected() {
                getSupportActionBar().setTitle(getString(R.string.not_connect));
            }

            public void onDeviceConnectionFailed() {
                Toast.makeText(getApplicationContext()
                        ,getString(R.string.connection_failed)
                        , Toast.LENGTH_LONG).show();
            }

            public void onDeviceConnected(String name, String address) {
                // The connect menu item reconnects to it, or opens the device picker while null.
                addressBT = address;
                getSupportActionBar().setTitle(name);
            }
        });







            // display AD section
        final RelativeLayout sendArea = findViewById(R.id.serialmonitor_rl_send_area);

        final AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("7F060B105AF879BAEF90A500923223EE")
                .addTestDevice("DBBC2A9609FCE573401F46D585CF259E")
                .build();


        // Without the "remove.ads" purchase, the ad loads and its listener places the send area;
        // with it, the ad is hidden at once. READY_TO_PURCHASE is set false in the first branch
        // and true in the second.
        if (!MainActivity.bp.isPurchased("remove.ads")) {
            Log.d("inapp comment", "iklan dipasang #1");


            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    mAdView.setVisibility(View.VISIBLE);
                    Log.d("inapp comment", "adview visible");

                    // menentukan posisi
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sendArea.getLayoutParams();
                    // A loaded ad puts the send area above the ad view; a failed load or a
                    // purchase pins it to the parent's bottom instead.
                    params.addRule(RelativeLayout.ABOVE, mAdView.getId());
                    sendArea.setLayoutParams(params);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Log.d("inapp comment","advie gone");

                    mAdView.setVisibility(View.GONE);

                    // menentukan posisi
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sendArea.getLayoutParams();
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    sendArea.setLayoutParams(params);
                }
            });

            mAdView.loadAd(adRequest);

            Log.d("inapp comment", "iklan dipasang #1");
            MainActivity.READY_TO_PURCHASE=false;

        } else {
            MainActivity.READY_TO_PURCHASE=true;
            Log.d("inapp comment", "tidak pasang iklan");
            mAdView.setVisibility(View.GONE);

            // menentukan posisi
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sendArea.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            sendArea.setLayoutParams(params);
        }

    }

    public void onDestroy() {
        super.onDestroy();
        // The Bluetooth connection is closed when the activity is destroyed.
        mBSC.disconnect();
    }

    public void onStart() {
        super.onStart();
        // On each start, Bluetooth off leads to an enable request with code 385. Bluetooth on with
        // no service yet starts the service and opens the picker, and when the service is already
        // available, nothing is done.
        if (!mBSC.isBluetoothEnabled()) {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(intent, 385);
        } else {
            if (!mBSC.isServiceAvailable()) {
                mBSC.setupService();
                mBSC.startService(false);
                setup();
            }
        }
    }

    public void setup() {
        // The device target is set before DeviceList opens, and the picked device comes back
        // through onActivityResult with code 384.
        mBSC.setDeviceTarget(false);
        Intent intent = new Intent(getApplicationContext(), DeviceList.class);
        startActivityForResult(intent, 384);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 384: device picked from DeviceList, 385: Bluetooth enable request
        if(requestCode == 384) {
            // Only RESULT_OK connects; a cancelled picker leaves the activity unconnected until
            // the menu is used.
            if(resultCode == Activity.RESULT_OK)
                mBSC.connect(data);
        } else if(requestCode == 385) {
            // A granted enable request runs the same service startup and picker as onStart.
            if(resultCode == Activity.RESULT_OK) {
                mBSC.setupService();
                mBSC.startService(false);
                setup();
            } else {
                Toast.makeText(getApplicationContext()
                        , getString(R.string.bluetooth_not_enabled)
                        , Toast.LENGTH_SHORT).show();

            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mactvInput.setInputType(InputType.TYPE_NULL);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.connect_bt_menu, menu);

        // The menu is inflated between the two super calls, and the second call's result is
        // returned.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.connect) {
            // The connect item toggles: it disconnects while connected, otherwise it reconnects to
            // the last address or opens the picker.
            if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                mBSC.disconnect();
            } else {
                // addressBT stays null until a connection has succeeded in this activity.
                if (addressBT==null){
                    setup();
                }else{
                    mBSC.connect(addressBT);
                }
            }
        }else {
            return super.onOptionsItemSelected(item);

        }
        // Home and connect both report the item as handled.
        return true;
    }
    /**
     * 控件初始化
     */
    private void initCtl() {
        // The send button starts disabled and is enabled only while the input holds at least one
        // character.
        mibtnSend.setEnabled(false);
        mactvInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0)
                    mibtnSend.setEnabled(true);
                else
                    mibtnSend.setEnabled(false);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(KeyEvent.KEYCODE_BACK == keyCode) {
            // The back key ends the activity with RESULT_CANCELED and no data intent.
            setResult(RESULT_CANCELED, null);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 自动滚屏，内容多时显示最新接受的内容
     */
    private void autoScroll(){
        // The offset is the text height minus the viewport height. For example, 1200 px of text in
        // an 800 px scroll view scrolls to y=400, and text that fits leaves the scroll position
        // unchanged.
        int offset = mtvReceive.getMeasuredHeight() - msvCtl.getHeight();
        if (offset > 0) {
            msvCtl.scrollTo(0, offset);
        }
    }

    public void onClickBtnSend(View v) {
        // Surrounding spaces are trimmed and "\r\n" is appended, so "  on " is sent as "on\r\n".
        String sSend = mactvInput.getText().toString().trim();
        mibtnSend.setEnabled(true);
        sSend = sSend + "\r\n";
        if(sSend.length() != 0) {
            mBSC.send(sSend);
        }else{
            Toast.makeText(this,getString(
                    R.string.msg_msg_bt_connect_lost),Toast.LENGTH_LONG).show();
            mactvInput.setEnabled(false);
        }
    }


}
