/*
 * Immutable holder for the app id and the banner, interstitial and native ad unit ids of one
 * configuration; all four are fixed by the constructor and read directly as public fields.
 */
package quaveno.maxvideoplayer.fullhdvideoplayer;

/**
 * The ad ids of one configuration. SplashScreen_Activity fills SplashScreen_Activity.adConfigs,
 * and every screen reads entry 0.
 */
public class AdConfig {
    public final String appId;
    public final String bannerAdUnitId;
    public final String interstitialAdUnitId;
    public final String nativeId;

    public AdConfig(String appId, String bannerAdUnitId, String interstitialAdUnitId, String nativeId) {
        this.appId = appId;
        this.bannerAdUnitId = bannerAdUnitId;
        this.interstitialAdUnitId = interstitialAdUnitId;
        this.nativeId = nativeId;
    }
}
