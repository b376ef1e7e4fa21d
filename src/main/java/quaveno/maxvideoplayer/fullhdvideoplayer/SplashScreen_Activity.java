/*
 * Runs at each launch: it rebuilds adConfigs from the string resources, starts the start screen,
 * and finishes, so back from the start screen never returns here.
 */
package quaveno.maxvideoplayer.fullhdvideoplayer;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.mxplayer.maxvideoplayer.fullhdvideoplayer.R;

import java.util.ArrayList;

/**
 * Launcher: fills the ad config from the shipped ad ids, then opens the start screen and
 * finishes.
 */
public class SplashScreen_Activity extends AppCompatActivity {

    public static ArrayList<AdConfig> adConfigs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing before adding keeps the list at exactly one entry across launches in one
        // process, so entry 0 is always the freshly read ids.
        adConfigs.clear();
        adConfigs.add(new AdConfig(getString(R.string.ad_app_id), getString(R.string.ad_banner_id),
                getString(R.string.ad_interstitial_id), getString(R.string.ad_native_id)));
        startActivity(new Intent(this, MaxplayerStart_Activity.class));
        finish();
    }
}
