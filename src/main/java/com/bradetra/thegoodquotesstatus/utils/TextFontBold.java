/*
 * Text view that applies a typeface loaded from the app's font assets when it is built with XML
 * attributes; every constructor runs init after super, and init sets the typeface only when
 * attributes are present.
 */
package com.bradetra.thegoodquotesstatus.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.bradetra.thegoodquotesstatus.R;

public class TextFontBold extends AppCompatTextView {

    public TextFontBold(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // The code-only constructor passes null, so views created that way keep the default
        // typeface.
        if (attrs != null) {
            TypedArray mTypedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MyTextView);
            this.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Signika-Regular.otf"));
            // Recycling hands the array back for reuse; it must not be read after this call.
            mTypedArray.recycle();
        }
    }

    public TextFontBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TextFontBold(Context context) {
        super(context);
        init(null);
    }
}
