/*
 * Wraps Activity.overridePendingTransition to apply the app's exit or enter animation pair, so it
 * must be called right after startActivity or finish.
 */
package quaveno.maxvideoplayer.fullhdvideoplayer.d;

import android.app.Activity;

import com.mxplayer.maxvideoplayer.fullhdvideoplayer.R;

public final class ActivityTransitions {

    public static void playExitTransition(Activity activity) {
        activity.overridePendingTransition(R.anim.exit_animation_start, R.anim.exit_animation_end);
    }

    public static void playEnterTransition(Activity activity) {
        activity.overridePendingTransition(R.anim.enter_animation_start, R.anim.enter_animation_end);
    }
}
