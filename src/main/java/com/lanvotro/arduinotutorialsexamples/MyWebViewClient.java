package com.lanvotro.arduinotutorialsexamples;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanvotro.arduinotutorialsexamples.bluetooth.UploadHex;

/** The tutorial page's client: a tapped link to a .hex asset starts the upload of that sketch. */
public class MyWebViewClient extends WebViewClient {
    private static final String ASSETS = "file:///android_asset/";

    /** The name of the hex asset that UploadHex writes. */
    public static String linkFile;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith(ASSETS) && url.endsWith(".hex")) {
            linkFile = url.substring(ASSETS.length());
            view.getContext().startActivity(new Intent(view.getContext(), UploadHex.class));
            return true;
        }
        return false;
    }
}
