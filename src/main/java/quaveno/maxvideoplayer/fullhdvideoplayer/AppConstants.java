/*
 * Static state shared across screens. MainActivity reads videoList and rewrites currentVideoIndex
 * on every switch, so the index must stay within videoList's bounds.
 */
package quaveno.maxvideoplayer.fullhdvideoplayer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * State shared by the videos grid and the player: the list being played and the index of the
 * video playing in it.
 */
public final class AppConstants {

    public static ArrayList<HashMap<String, String>> videoList = new ArrayList<>();
    public static int currentVideoIndex = 0;
    public static boolean moreVideosOpen = false;
    public static boolean flag = false;
}
