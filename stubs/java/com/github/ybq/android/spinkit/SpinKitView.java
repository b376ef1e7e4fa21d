/*
 * Stand-in for the SpinKit loading view, which no registry serves: a plain ProgressBar that
 * tints its loading drawable with the colour it is given.
 */
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class SpinKitView extends ProgressBar {
    private int color;

    public SpinKitView(Context context, AttributeSet attrs) {
        // Unlike SpinKit's view, no style or colour is read from attrs, so no sprite is set here.
        super(context, attrs);
    }

    public void setColor(int color) {
        this.color = color;
        Drawable drawable = getIndeterminateDrawable();
        if (drawable instanceof Sprite) {
            ((Sprite) drawable).setColor(color);
        }
    }

    @Override
    public void setIndeterminateDrawable(Drawable drawable) {
        super.setIndeterminateDrawable(drawable);
        if (drawable instanceof Sprite) {
            ((Sprite) drawable).setColor(color);
        }
    }
}
