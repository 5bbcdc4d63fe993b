/*
 * Clips the inherited drawing to a circle on every draw.
 */
package com.brinovex.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * NetworkImageView that shows its image clipped to the largest circle centred in the view. The
 * image is loaded with setImageUrl and RequestHelper.getImageLoader().
 */
public class CircularNetworkImageView extends NetworkImageView {

    private final Path circle = new Path();

    public CircularNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt each draw from the current size, so a resized view stays round; for
        // example, 200 by 100 gives radius 50 at (100, 50). save and restore keep the clip off
        // whatever is drawn afterwards.
        circle.reset();
        circle.addCircle(getWidth() / 2f, getHeight() / 2f,
                Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(circle);
        super.onDraw(canvas);
        canvas.restore();
    }
}
