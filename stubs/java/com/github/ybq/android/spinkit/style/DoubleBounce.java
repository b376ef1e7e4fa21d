/* Stand-in for one of SpinKit's loading styles, which no registry serves: a plain drawable. */
package com.github.ybq.android.spinkit.style;

import com.github.ybq.android.spinkit.sprite.Sprite;

/**
 * Only the base's still circle, without SpinKit's animation.
 */
public class DoubleBounce extends Sprite {
}
