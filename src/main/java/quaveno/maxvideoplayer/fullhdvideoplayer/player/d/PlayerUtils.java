/*
 * Formats millisecond durations as clock strings and resolves drawables from attributes of a
 * Context's current theme.
 */
package quaveno.maxvideoplayer.fullhdvideoplayer.player.d;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.annotation.AttrRes;
import androidx.annotation.Nullable;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class PlayerUtils {

    public static String formatTime(long time, boolean showNegative) {
        String negative = showNegative ? "-" : "";
        // Each unit is the total count, so lower units subtract the larger whole: 3,725,000 ms
        // gives 1 hour, 62 minutes and 3725 seconds, printed as 01:02:05.
        long hours = TimeUnit.MILLISECONDS.toHours(time);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(time);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(time);

        // The hours field appears only from one full hour up; 125,000 ms prints as 02:05, and
        // showNegative only prepends a minus sign.
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%s%02d:%02d:%02d", negative, hours,
                    minutes - TimeUnit.HOURS.toMinutes(hours),
                    seconds - TimeUnit.MINUTES.toSeconds(minutes));
        }

        return String.format(Locale.getDefault(), "%s%02d:%02d", negative, minutes,
                seconds - TimeUnit.MINUTES.toSeconds(minutes));
    }

    public static Drawable getThemeDrawable(Context context, int attribute) {
        return resolveThemeDrawable(context, attribute, null);
    }
    private static Drawable resolveThemeDrawable(Context context,
                                          @AttrRes int resId,
                                          @Nullable Drawable defaultDrawable) {
        // The array holds a single attribute, so index 0 below is the requested one.
        final TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{resId});
        try {
            final Drawable attributeResourceDrawable = ta.getDrawable(0);
            // The fallback applies only when a default is given; getThemeDrawable passes null, so
            // it returns null if the attribute resolves to no drawable.
            if (defaultDrawable != null && attributeResourceDrawable == null) {
                return defaultDrawable;
            }
            return attributeResourceDrawable;
        } finally {
            // The TypedArray must be recycled after reading, and finally does this even when
            // getDrawable throws.
            ta.recycle();
        }
    }
}
