// Stand-in for the ad library's AdView, which is not served here. No ad can be had: loadAd
// loads none and tells the listener that it failed.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        adListener.onAdFailedToLoad(0);
    }
}
