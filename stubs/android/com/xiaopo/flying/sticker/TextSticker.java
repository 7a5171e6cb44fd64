// Small replacement written for this project: a stand-in for a sticker library that no
// registry serves. It provides only the members the project's code calls.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Text laid out with a StaticLayout at 24sp. The layout is as wide as the longest line, at most
 * 300dp; longer lines wrap.
 */
public class TextSticker extends Sticker {

    private static final float TEXT_SIZE_SP = 24f;
    private static final float MAX_WIDTH_DP = 300f;

    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final float maxWidth;
    private String text = "";
    private int color = Color.BLACK;
    private int alpha = 255;
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private float spacingAdd = 0f;
    private float spacingMult = 1f;
    private StaticLayout layout;

    public TextSticker(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP, dm));
        maxWidth = MAX_WIDTH_DP * dm.density;
        applyColor();
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        layout = null;
    }

    public String getText() {
        return text;
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        layout = null;
    }

    public void setTextColor(int color) {
        this.color = color;
        applyColor();
    }

    public void setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment == null ? Layout.Alignment.ALIGN_CENTER : alignment;
        layout = null;
    }

    public void setLineSpacing(float add, float multiplier) {
        spacingAdd = add;
        spacingMult = multiplier;
        layout = null;
    }

    /** Alpha 0..255, combined with the text colour's own alpha. */
    public void setAlpha(int alpha) {
        this.alpha = Math.max(0, Math.min(255, alpha));
        applyColor();
    }

    /** Rebuilds the text layout after text, typeface, alignment or spacing changed. */
    public void resizeText() {
        // The text size stays fixed at 24sp, and the box is sized to fit the text. The library's
        // resizeText instead shrinks the text size until the text fits a background drawable of
        // fixed size.
        float widest = 0;
        for (String line : text.split("\n", -1)) {
            widest = Math.max(widest, paint.measureText(line));
        }
        int width = (int) Math.ceil(Math.min(widest, maxWidth));
        layout = new StaticLayout(text, paint, Math.max(1, width), alignment, spacingMult, spacingAdd, true);
    }

    private StaticLayout layout() {
        if (layout == null) {
            resizeText();
        }
        return layout;
    }

    private void applyColor() {
        paint.setColor(color);
        paint.setAlpha(Color.alpha(color) * alpha / 255);
    }

    @Override
    public int getWidth() {
        return layout().getWidth();
    }

    @Override
    public int getHeight() {
        return layout().getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        StaticLayout l = layout();
        applyColor();
        int save = canvas.save();
        canvas.concat(getMatrix());
        l.draw(canvas);
        canvas.restoreToCount(save);
    }
}
