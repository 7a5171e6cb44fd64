// Small replacement written for this project: a stand-in for a sticker library that no
// registry serves. It provides only the members the project's code calls.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws its stickers inside its own bounds (in dispatchDraw, so drawing a parent to any Canvas
 * captures them). When unlocked, a touch selects and drags a sticker; the selected ("current")
 * sticker gets a border and its corner icons, and touches on an icon go to its event.
 */
public class StickerView extends FrameLayout {

    public interface OnStickerOperationListener {
        void onStickerAdded(@NonNull Sticker sticker);
        void onStickerClicked(@NonNull Sticker sticker);
        void onStickerDeleted(@NonNull Sticker sticker);
        void onStickerDragFinished(@NonNull Sticker sticker);
        void onStickerZoomFinished(@NonNull Sticker sticker);
        void onStickerFlipped(@NonNull Sticker sticker);
        void onStickerDoubleTapped(@NonNull Sticker sticker);
    }

    private final List<Sticker> stickers = new ArrayList<>();
    private final List<Sticker> waitingForSize = new ArrayList<>();
    private final List<BitmapStickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix downMatrix = new Matrix();
    private Sticker current;
    private OnStickerOperationListener listener;
    private boolean locked;
    private boolean constrained;
    // Touch state: a sticker being dragged (dragging) or an icon that took the touch (activeIcon).
    private boolean dragging;
    private BitmapStickerIcon activeIcon;
    private float downX;
    private float downY;
    private boolean moved;
    private int touchSlop;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setColor(0xFFFFFFFF);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2f * context.getResources().getDisplayMetrics().density);
    }

    public void setIcons(List<BitmapStickerIcon> newIcons) {
        icons.clear();
        if (newIcons != null) {
            icons.addAll(newIcons);
        }
        invalidate();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    public boolean isLocked() {
        return locked;
    }

    /** When true, dragging keeps stickers inside the view. */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    public OnStickerOperationListener getOnStickerOperationListener() {
        return listener;
    }

    public Sticker getCurrentSticker() {
        return current;
    }

    public int getStickerCount() {
        return stickers.size();
    }

    /** Adds the sticker centred in the view (once the view has a size) and makes it current. */
    public void addSticker(Sticker sticker) {
        if (sticker == null) {
            return;
        }
        stickers.add(sticker);
        current = sticker;
        if (getWidth() > 0 && getHeight() > 0) {
            centre(sticker);
        } else {
            waitingForSize.add(sticker);
        }
        if (listener != null) {
            listener.onStickerAdded(sticker);
        }
        invalidate();
    }

    /**
     * Puts the sticker in place of the current sticker (or the last one if none is current),
     * with the old one's matrix. The same object already in place is only redrawn.
     */
    public boolean replace(Sticker sticker) {
        // When no sticker is current, this falls back to the last sticker and leaves current
        // unchanged. The library's replace returns false when no sticker is current, and it always
        // makes the new sticker current.
        Sticker old = stickers.contains(current) ? current
                : (stickers.isEmpty() ? null : stickers.get(stickers.size() - 1));
        if (sticker == null || old == null) {
            return false;
        }
        if (old != sticker) {
            sticker.setMatrix(old.getMatrix());
            stickers.set(stickers.indexOf(old), sticker);
            if (waitingForSize.remove(old)) {
                waitingForSize.add(sticker);
            }
            if (current == old) {
                current = sticker;
            }
        }
        invalidate();
        return true;
    }

    public boolean remove(Sticker sticker) {
        if (!stickers.remove(sticker)) {
            return false;
        }
        waitingForSize.remove(sticker);
        if (current == sticker) {
            current = null;
            dragging = false;
        }
        if (listener != null) {
            listener.onStickerDeleted(sticker);
        }
        invalidate();
        return true;
    }

    public void removeAllStickers() {
        stickers.clear();
        waitingForSize.clear();
        current = null;
        dragging = false;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            for (Sticker s : waitingForSize) {
                centre(s);
            }
            waitingForSize.clear();
            invalidate();
        }
    }

    /** Centres the sticker, first scaling it down if it is larger than the view. */
    private void centre(Sticker s) {
        float w = Math.max(1, s.getWidth());
        float h = Math.max(1, s.getHeight());
        // The scale here is at most 1, so small stickers are never enlarged. The library's
        // addSticker scales every sticker to half the size that would fit the view, so it can
        // enlarge small ones.
        float scale = Math.min(1f, Math.min(getWidth() / w, getHeight() / h));
        Matrix m = new Matrix();
        m.setScale(scale, scale);
        m.postTranslate((getWidth() - w * scale) / 2f, (getHeight() - h * scale) / 2f);
        s.setMatrix(m);
    }

    /** Moves the sticker back inside the view (centred on an axis where it is too big). */
    private void constrain(Sticker s) {
        RectF b = s.getMappedBound();
        s.getMatrix().postTranslate(shift(b.left, b.right, getWidth()), shift(b.top, b.bottom, getHeight()));
    }

    private static float shift(float start, float end, float size) {
        if (end - start > size) {
            return size / 2f - (start + end) / 2f;
        }
        return start < 0 ? -start : (end > size ? size - end : 0);
    }

    /** Places every icon on the corner of the current sticker that its gravity names. */
    private void placeIcons() {
        float[] c = current.getMappedCorners();
        for (BitmapStickerIcon icon : icons) {
            int g = icon.getGravity();
            int i = (g >= BitmapStickerIcon.LEFT_TOP && g <= BitmapStickerIcon.RIGHT_BOTTOM) ? g * 2 : 0;
            icon.setPosition(c[i], c[i + 1]);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker s : stickers) {
            s.draw(canvas);
        }
        if (locked || !stickers.contains(current)) {
            return;
        }
        float[] c = current.getMappedCorners();
        canvas.drawLines(new float[]{c[0], c[1], c[2], c[3], c[2], c[3], c[6], c[7],
                c[6], c[7], c[4], c[5], c[4], c[5], c[0], c[1]}, borderPaint);
        placeIcons();
        for (BitmapStickerIcon icon : icons) {
            icon.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return onDown(event);
            case MotionEvent.ACTION_MOVE:
                onMove(event);
                break;
            case MotionEvent.ACTION_UP:
                onUp(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                activeIcon = null;
                break;
            // Second-finger events fall through here, so this view has no pinch zoom or rotation,
            // unlike the library's view.
            default:
                break;
        }
        return true;
    }

    private boolean onDown(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        dragging = false;
        activeIcon = null;
        moved = false;
        if (stickers.contains(current)) {
            placeIcons();
            for (int i = icons.size() - 1; i >= 0; i--) {
                if (icons.get(i).contains(x, y)) {
                    activeIcon = icons.get(i);
                    if (activeIcon.getIconEvent() != null) {
                        activeIcon.getIconEvent().onActionDown(this, event);
                    }
                    return true;
                }
            }
        }
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                current = stickers.get(i);
                dragging = true;
                downX = x;
                downY = y;
                downMatrix.set(current.getMatrix());
                invalidate();
                return true;
            }
        }
        // Nothing hit: deselect, and let the touch go on to the views underneath.
        current = null;
        invalidate();
        return false;
    }

    private void onMove(MotionEvent event) {
        if (activeIcon != null) {
            if (activeIcon.getIconEvent() != null) {
                activeIcon.getIconEvent().onActionMove(this, event);
            }
            return;
        }
        if (!dragging || current == null) {
            return;
        }
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        // The sticker stays put until the finger passes the touch slop, whereas the library's view
        // moves it from the first move event.
        if (!moved && dx * dx + dy * dy < (float) touchSlop * touchSlop) {
            return;
        }
        moved = true;
        current.getMatrix().set(downMatrix);
        current.getMatrix().postTranslate(dx, dy);
        if (constrained) {
            constrain(current);
        }
        invalidate();
    }

    private void onUp(MotionEvent event) {
        BitmapStickerIcon icon = activeIcon;
        Sticker sticker = dragging ? current : null;
        activeIcon = null;
        dragging = false;
        if (icon != null && icon.getIconEvent() != null) {
            icon.getIconEvent().onActionUp(this, event);
        } else if (sticker != null && listener != null) {
            // No double tap is ever reported here. The library's view calls onStickerDoubleTapped
            // when two clicks come close together.
            if (moved) {
                listener.onStickerDragFinished(sticker);
            } else {
                listener.onStickerClicked(sticker);
            }
        }
        invalidate();
    }
}
