/*
 * Lists the tutorials, narrows the list as the search text changes, and shows a chosen tutorial's
 * HTML page in place of the list. ArrayHelper supplies two parallel arrays, the display names and
 * the lower-cased page text. filter rebuilds the adapter from them after every edit, so the list
 * keeps names in their original order. A tap loads that name's page into the WebView, whose client
 * turns taps on .hex links into uploads. Back hides the page before it lets the screen close, and
 * the options menu opens the Bluetooth serial monitor.
 */
package com.lanvotro.arduinotutorialsexamples;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.lanvotro.arduinotutorialsexamples.bluetooth.FourDigitMonitor;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {
    /** Answers whether "remove.ads" is purchased; created with no licence key. */
    public static BillingProcessor bp;
    /**
     * Read as a flag by other screens and never set in this class; FourDigitMonitorTest expects it
     * to be true once the monitor starts with remove.ads purchased.
     */
    public static boolean READY_TO_PURCHASE;
    private String[] techArray;
    private String[] lcTechInfoArray;
    private ArrayAdapter<String> adapter;
    private EditText search;
    private ListView tutorials;
    private WebView page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Replaced each time this screen is created, so any BillingProcessor put on the static
        // field beforehand is lost once MainActivity starts.
        bp = new BillingProcessor(this, null, null);

        techArray = ArrayHelper.getTechArray();
        // Must line up index by index with techArray and be at least as long, because filter reads
        // lcTechInfoArray[i] for each i of techArray.
        lcTechInfoArray = ArrayHelper.getLCTechInfoArray(this);
        search = findViewById(R.id.search);
        tutorials = findViewById(R.id.tutorials);
        page = findViewById(R.id.page);
        page.setWebViewClient(new MyWebViewClient());

        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        tutorials.setAdapter(adapter);
        // An empty query matches every entry, since every string contains "", so the list starts
        // full.
        filter("");
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString());
            }
        });
        tutorials.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position counts rows of the filtered adapter, not of techArray, so the name
                // comes from the adapter.
                showPage(adapter.getItem(position));
            }
        });
    }

    /** Keeps the tutorials whose lower-cased page or name holds the query; an empty query keeps all. */
    private void filter(String query) {
        String lcQuery = query.toLowerCase();
        adapter.clear();
        for (int i = 0; i < techArray.length; i++) {
            // contains is a literal match, so the query KEYBOARD.begin, lowered to keyboard.begin,
            // matches only text that holds that exact dotted phrase.
            if (lcTechInfoArray[i].contains(lcQuery) || techArray[i].toLowerCase().contains(lcQuery)) {
                adapter.add(techArray[i]);
            }
        }
    }

    private void showPage(String tech) {
        // The assets base URL makes relative links in the page resolve to asset files, so a link
        // to blink.hex reaches MyWebViewClient with the assets prefix in front.
        page.loadDataWithBaseURL("file:///android_asset/", ArrayHelper.getInfoString(tech, this),
                "text/html", "utf-8", null);
        search.setVisibility(View.GONE);
        tutorials.setVisibility(View.GONE);
        page.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.serial_monitor) {
            startActivity(new Intent(this, FourDigitMonitor.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open page and brings back the search box and list; only when the
        // list is showing does it fall through to the default, which finishes the screen.
        if (page.getVisibility() == View.VISIBLE) {
            page.setVisibility(View.GONE);
            search.setVisibility(View.VISIBLE);
            tutorials.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }
}
