/*
 * Shows a fullscreen start screen whose button opens the VideoFolders screen, sometimes by way of
 * an interstitial ad. On first launch it posts a download-count request once and saves a
 * preference flag, so later launches skip the request. When SplashScreen_Activity.adConfigs has
 * entries, onCreate sets up the interstitial and a native ad loader from entry 0. Closing the
 * interstitial opens VideoFolders and preloads the next interstitial, and each loaded native ad is
 * filled in by populateNativeAdView and placed in the placeholder frame. Back presses use a
 * two-press exit, with the exitPressed flag armed by the first press and reset by a delayed
 * Handler through setExitPressed.
 */
package quaveno.maxvideoplayer.fullhdvideoplayer

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.preference.PreferenceManager
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.JsonHttpResponseHandler
import com.loopj.android.http.RequestParams
import com.mxplayer.maxvideoplayer.fullhdvideoplayer.R

import cz.msebera.android.httpclient.Header

import quaveno.maxvideoplayer.fullhdvideoplayer.activity.VideoFolders

import org.json.JSONException
import org.json.JSONObject

/**
 * Start screen that opens VideoFolders. Ads are set up only when
 * SplashScreen_Activity.adConfigs has at least one entry, and every ad id comes from entry 0.
 */
class MaxplayerStart_Activity : AppCompatActivity() {


    /**
     * Set by the first back press and cleared 2000 ms later; a second press while it is true
     * exits.
     */
    private var  exitPressed = false;
    private var startButton: ImageView? = null
    /**
     * Written only by the native loader callback, which stores the most recently delivered ad.
     */
    private var nativeAd: UnifiedNativeAd? = null
    /**
     * Created in onCreate only when ad configs exist, and left null otherwise.
     */
    private var interstitialAd: InterstitialAd? = null

    /**
     * Dereferences interstitialAd with !!, so call it only after onCreate has created the
     * interstitial.
     */
    private fun loadInterstitialAd() {
        val adBuilder =  AdRequest.Builder();
        adBuilder.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
        val adRequest = adBuilder.build()
        interstitialAd!!.loadAd(adRequest);
    }

    /**
     * One client instance serves the download-count POST.
     */
    private val httpClient = AsyncHttpClient()

    /**
     * Posts the package name as a form parameter and, on success, passes the JSON int "success" to
     * onDownloadCountUpdated; a JSONException such as a missing key is only printed, and network
     * failures are ignored.
     */
    fun updateDownloadCount( ) {
        val params = RequestParams()
        params.put("packagename", "com.mxplayer.maxvideoplayer.fullhdvideoplayer")
        val url = "http://counter.example/localadservice/updatedownloadcount.php"
        httpClient.post(url, params, object : JsonHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<Header>, response: JSONObject) {
                Log.e("Response : ", response.toString())
                try {
                    // Rebuilds a JSONObject from the response text before reading "success".
                    val jsonObject = JSONObject(response.toString())
                    onDownloadCountUpdated(jsonObject.getInt("success"))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            override fun onFailure(statusCode: Int, headers: Array<Header>, res: String, t: Throwable) {
            }
        })
    }

    // The result of the download count update is not used
    fun onDownloadCountUpdated(success: Int) {
    }

    /**
     * On the first press it shows a toast and arms the flag; a second press within 2 s calls super
     * and then finishAffinity, which finishes this activity and those below it with the same
     * affinity.
     */
    override fun onBackPressed() {

        if (exitPressed) {
            super.onBackPressed();
            finishAffinity()
            return;
        }

        this.exitPressed = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();


        // Example: a press at 0 s arms the flag, a press at 1.5 s exits, and a press at 2.5 s only
        // arms it again because the flag was reset at 2 s.
        Handler().postDelayed(Runnable { setExitPressed(false) }, 2000)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState);

        // Hides the status bar before the layout is set.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.maxvideoplayerstart_activity);


        ///// logic to update count if app is installed

        val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        // The flag is saved right after the request is queued, without waiting for a reply, so the
        // count is posted at most once per preference store even if that request fails.
        if (!preferences.getBoolean("install_maxvideoplayer", false)) {
            updateDownloadCount()
            val editor = preferences.edit()
            editor.putBoolean("install_maxvideoplayer", true)
            editor.apply()
        }

        // Every ad id comes from config entry 0; any exception during setup is swallowed, which
        // leaves the start button working without ads.
        if (SplashScreen_Activity.adConfigs != null && SplashScreen_Activity.adConfigs.size > 0) {
            try {
                interstitialAd = InterstitialAd(this)


                interstitialAd!!.setAdUnitId(SplashScreen_Activity.adConfigs.get(0).interstitialAdUnitId);
                // The close callback is where navigation happens after an interstitial is shown,
                // and it then requests the next interstitial so a later tap can show one.
                interstitialAd!!.setAdListener(object : AdListener() {
                    override fun onAdClosed() {
                        val i = Intent(this@MaxplayerStart_Activity, VideoFolders::class.java)
                        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                        startActivity(i)
                        loadInterstitialAd()
                    }


                    override fun onAdFailedToLoad(errorCode: Int) {
                        Log.e("Error code", "" + errorCode);
                    }

                    override fun onAdLoaded() {}
                })

                // First interstitial request; later ones come from onAdClosed.
                loadInterstitialAd();


                MobileAds.initialize(this, SplashScreen_Activity.adConfigs.get(0).appId)

                val builder = AdLoader.Builder(this, SplashScreen_Activity.adConfigs.get(0).nativeId)


                // Each delivered native ad is inflated into a fresh view that replaces the
                // placeholder's contents.
                builder.forUnifiedNativeAd(object : UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

                    override fun onUnifiedNativeAdLoaded(unifiedNativeAd: UnifiedNativeAd) {
                        nativeAd = unifiedNativeAd

                        val frameLayout = findViewById<FrameLayout>(R.id.fl_adplaceholder)
                        val adView = layoutInflater
                            .inflate(R.layout.nativad_admoblayout, null) as UnifiedNativeAdView
                        populateNativeAdView(unifiedNativeAd, adView)
                        // Clearing the frame first keeps at most one ad view in the placeholder.
                        frameLayout.removeAllViews()
                        frameLayout.addView(adView)
                    }


                })

                val adLoader = builder.withAdListener(object : AdListener() {

                    override fun onAdFailedToLoad(errorCode: Int) {
                        // A native load failure only shows a toast with the numeric error code.
                        Toast.makeText(this@MaxplayerStart_Activity, "native ad: $errorCode", Toast.LENGTH_SHORT).show()
                    }

                    override fun onAdLoaded() {
                        super.onAdLoaded()
                    }
                }).build()


                adLoader.loadAd(AdRequest.Builder().build());

            } catch (e: Exception) {

            }
        }


        startButton = findViewById<View>(R.id.btn_start) as ImageView

        startButton!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                // There are three outcomes: with configs and a loaded interstitial the ad is shown
                // and onAdClosed opens VideoFolders; with configs but no loaded ad, VideoFolders
                // opens directly; with no configs it also opens directly.
                if (SplashScreen_Activity.adConfigs != null && SplashScreen_Activity.adConfigs.size > 0) {
                    // Show the interstitial when it is ready, otherwise open the folder list directly
                    if (interstitialAd!!.isLoaded ) {
                        interstitialAd!!.show();
                    } else {
                        val i = Intent(this@MaxplayerStart_Activity, VideoFolders::class.java)
                        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(i)

                    }
                } else {
                    val i = Intent(this@MaxplayerStart_Activity, VideoFolders::class.java)
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(i)

                }
            }

        })


    }

    /**
     * Called by the delayed runnable from onBackPressed to disarm the exit.
     */
    fun setExitPressed(ex: Boolean) {
        exitPressed = ex
    }

    ///// functions for native add

    private fun populateNativeAdView(nativeAd: UnifiedNativeAd, adView: UnifiedNativeAdView) {
        // Registers the asset views with the ad view so the SDK can attach the ad's assets to
        // them.
        adView.mediaView = adView.findViewById(R.id.ad_media)
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action);


        (adView.headlineView as TextView).text = nativeAd.headline

        // A missing body or call to action is hidden with INVISIBLE, which keeps its layout space
        // so the ad's layout does not shift.
        if (nativeAd.body == null) {
            adView.bodyView.visibility = View.INVISIBLE;
        } else {
            adView.bodyView.visibility = View.VISIBLE;
            (adView.bodyView as TextView).text = nativeAd.body
        }

        if (nativeAd.callToAction == null) {
            adView.callToActionView.visibility = View.INVISIBLE;
        } else {
            adView.callToActionView.visibility = View.VISIBLE;
            (adView.callToActionView as Button).text = nativeAd.callToAction;
        }
        // Bound last, after every asset view is registered and filled.
        adView.setNativeAd(nativeAd);
    }
}
