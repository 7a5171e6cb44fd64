// Small replacement written for this project: a stand-in for a sticker library that no
// registry serves. It provides only the members the project's code calls.
package com.xiaopo.flying.sticker;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Scales the current sticker about its centre by the ratio of the finger's distance from that
 * centre now to its distance at the down.
 */
public class ZoomIconEvent implements StickerIconEvent {

    private static final float MIN_SCALE = 0.1f;
    private static final float MAX_SCALE = 10f;

    private final Matrix startMatrix = new Matrix();
    private Sticker sticker;
    private float centerX;
    private float centerY;
    private float startDistance;

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
        sticker = stickerView.getCurrentSticker();
        if (sticker == null) {
            return;
        }
        PointF c = sticker.getMappedCenter();
        centerX = c.x;
        centerY = c.y;
        startDistance = distance(event);
        startMatrix.set(sticker.getMatrix());
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        if (sticker == null || startDistance < 1f) {
            return;
        }
        // This only scales, clamped to between 0.1 and 10 times the size at the down. The
        // library's zoom icon also rotates the sticker with the finger's angle around the centre.
        float scale = distance(event) / startDistance;
        scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        Matrix m = new Matrix(startMatrix);
        m.postScale(scale, scale, centerX, centerY);
        sticker.setMatrix(m);
        stickerView.invalidate();
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        Sticker s = sticker;
        sticker = null;
        if (s != null && stickerView.getOnStickerOperationListener() != null) {
            stickerView.getOnStickerOperationListener().onStickerZoomFinished(s);
        }
    }

    private float distance(MotionEvent event) {
        float dx = event.getX() - centerX;
        float dy = event.getY() - centerY;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
