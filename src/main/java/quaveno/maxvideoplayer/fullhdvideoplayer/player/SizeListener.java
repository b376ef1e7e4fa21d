/*
 * Package-private callback that receives a new width and height pair.
 */
package quaveno.maxvideoplayer.fullhdvideoplayer.player;

interface SizeListener {

    void onSizeChanged(int width, int height);
}
