/*
 * Stand-in for the mobile ads service, which no registry serves: no network, a load completes
 * at once, and a load without an ad unit id fails with code 1 (invalid request).
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
