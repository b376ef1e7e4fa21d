/*
 * Shows timed subtitle cues for an attached MediaPlayer. When attached to a window, it posts
 * itself to the UI thread, first after 300 ms and then every 50 ms. On each run it finds the cue
 * that covers the player's position in the cues map, keyed by start time in milliseconds, and
 * renders it as HTML. Polling stops on detach. Text appears only once both setPlayer and cues are
 * set.
 */
package quaveno.maxvideoplayer.fullhdvideoplayer.player.subtitle;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.text.Html;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.Map;
import java.util.TreeMap;

public class CaptionsView extends AppCompatTextView implements Runnable {
    public interface OnCaptionsLoadListener {

    }
     static class Cue {
        String text;
        long endTime;
    }

    private MediaPlayer mediaPlayer;
    public TreeMap<Long, Cue> cues;

    /**
     * Walks cues in ascending start order, stops at the first one starting after posMs, and keeps
     * the last started cue still running. For cues at 1000 (end 3000) and 2000 (end 2500), 2200
     * gives the second and 2600 gives the first.
     */
    private String getTextAt(long posMs) {
        String text = "";
        for (Map.Entry<Long, Cue> cue : cues.entrySet()) {
            if (posMs < cue.getKey())
                break;
            if (posMs < cue.getValue().endTime){
                text = cue.getValue().text;
            }
        }
        return text;
    }

    @Override public void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(this, 300);
        // Draws a black shadow with radius 6, offset 6 by 6 pixels, to keep captions readable over
        // video.
        setShadowLayer(6, 6, 6, Color.BLACK);
    }
    @Override public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending posts so the polling loop ends with the view.
        removeCallbacks(this);
    }

    @Override public void run() {
        if (mediaPlayer != null && cues != null) {
            final int secs = mediaPlayer.getCurrentPosition() / 1000;
            setText(Html.fromHtml("" + getTextAt(mediaPlayer.getCurrentPosition())));
        }
        // Reposts every time, so polling keeps going even before a player or cues are set.
        postDelayed(this, 50);
    }

    public void setPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public void setCaptionsViewLoadListener(OnCaptionsLoadListener listener) {

    }

    public CaptionsView(Context context) {
        super(context);
    }

    public CaptionsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CaptionsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
