// Small replacement written for this project: a stand-in for a sticker library that no
// registry serves. It provides only the members the project's code calls.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/** Receives the down, moves and up of a touch that started on a BitmapStickerIcon. */
public interface StickerIconEvent {
    void onActionDown(StickerView stickerView, MotionEvent event);
    void onActionMove(StickerView stickerView, MotionEvent event);
    void onActionUp(StickerView stickerView, MotionEvent event);
}
