/*
 * Stand-in for the mobile ads service, which no registry serves: no network, a load completes
 * at once, and a load without an ad unit id fails with code 1 (invalid request).
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdView extends LinearLayout {
    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /** Takes the banner's height; without an ad unit id nothing loads. */
    public void loadAd(AdRequest adRequest) {
        // Without an ad unit id or size nothing happens, where the real AdView throws
        // IllegalStateException.
        if (adUnitId != null && !adUnitId.isEmpty() && adSize != null) {
            setMinimumHeight(Math.round(adSize.height * getResources().getDisplayMetrics().density));
        }
    }
}
