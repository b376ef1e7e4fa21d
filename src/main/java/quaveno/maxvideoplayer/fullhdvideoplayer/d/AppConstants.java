/*
 * Holds mutable static values shared app-wide, all null until assigned.
 */
package quaveno.maxvideoplayer.fullhdvideoplayer.d;

public final class AppConstants {

    public static String folderName = null;
    public static Boolean defaultFlagA;
    public static Boolean defaultFlagB;
}
