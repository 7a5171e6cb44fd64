/*
 * Layout container that forces its height to 70% of the width it is offered, so each item keeps a
 * fixed aspect ratio whatever height the parent proposes.
 */
package com.bradetra.thegoodquotesstatus.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Custom RelativeLayout to set height 0.7 * width
 */
public class QuoteItemRelativeLayout extends RelativeLayout {
    public QuoteItemRelativeLayout(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The cast truncates toward zero: a 1080 px width gives 756 px, and 1001 px gives 700 px
        // (700.7 cut down).
        int height = (int) (width * 0.7);
        // Both specs are rewritten as EXACTLY, so RelativeLayout sizes itself and measures its
        // children against this box, ignoring the original height spec.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public QuoteItemRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuoteItemRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
