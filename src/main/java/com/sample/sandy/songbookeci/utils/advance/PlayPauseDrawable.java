package com.sample.sandy.songbookeci.utils.advance;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A play triangle that morphs into two pause bars and back. The triangle is drawn as two halves,
 * and each half moves corner by corner onto one bar. Its colour comes from setColorFilter.
 */
public class PlayPauseDrawable extends android.graphics.drawable.Drawable {

    private static final long DURATION = 200;

    /**
     * Corners on a 24 x 24 grid, left half then right half, each top-left, top-right,
     * bottom-right, bottom-left as x, y. The triangle runs from (8,5) and (8,19) to (19,12) and
     * is cut at x = 13.5.
     */
    private static final float[] PLAY = {
            8f, 5f, 13.5f, 8.5f, 13.5f, 15.5f, 8f, 19f,
            13.5f, 8.5f, 19f, 12f, 19f, 12f, 13.5f, 15.5f};
    private static final float[] PAUSE = {
            6f, 5f, 10f, 5f, 10f, 19f, 6f, 19f,
            14f, 5f, 18f, 5f, 18f, 19f, 14f, 19f};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * 0 is the play shape, 1 the pause shape.
     */
    private float fraction = 0f;
    private ValueAnimator animator;

    public PlayPauseDrawable() {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
    }

    /**
     * Callers call both transforms as a pair and pass true to the one whose shape is to show: it
     * morphs there from the shape drawn now. False leaves the shape to the other call.
     */
    public void transformToPlay(boolean show) {
        if (show) {
            transformTo(0f);
        }
    }

    public void transformToPause(boolean show) {
        if (show) {
            transformTo(1f);
        }
    }

    private void transformTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(fraction, target);
        animator.setDuration(DURATION);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            fraction = (float) animation.getAnimatedValue();
            invalidateSelf();
        });
        animator.start();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        // The 24-unit grid is fitted into the largest centred square of the bounds.
        float size = Math.min(bounds.width(), bounds.height());
        float scale = size / 24f;
        float left = bounds.left + (bounds.width() - size) / 2f;
        float top = bounds.top + (bounds.height() - size) / 2f;

        path.reset();
        for (int half = 0; half < 2; half++) {
            for (int corner = 0; corner < 4; corner++) {
                int i = half * 8 + corner * 2;
                float x = left + scale * (PLAY[i] + (PAUSE[i] - PLAY[i]) * fraction);
                float y = top + scale * (PLAY[i + 1] + (PAUSE[i + 1] - PLAY[i + 1]) * fraction);
                if (corner == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            path.close();
        }
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return paint.getAlpha();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
