/*
 * Declares an empty package-private interface with no methods.
 */
package quaveno.maxvideoplayer.fullhdvideoplayer.player;

interface PlayerObserver {
}
