/*
 * Callback interface the editor's pickers use to hand the chosen font, colour or sticker drawable
 * back to the screen that implements it.
 */
package com.bradetra.thegoodquotesstatus.utils;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * What the editor's font, colour and sticker pickers call back.
 */
public interface MethodCaller {
    void changeFont(Typeface type);

    void changeColor(int color);

    void changeSticker(Drawable dr);
}
