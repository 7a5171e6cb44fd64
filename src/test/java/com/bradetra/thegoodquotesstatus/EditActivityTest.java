/*
 * Robolectric tests that drive the quote editor through its real views. They cover colour,
 * gradient, backend image and cropped gallery backgrounds, text styles, quote and watermark
 * stickers, overlays, stickers and saving. Each test starts from openEditor, which resets static
 * editor state that earlier tests may have changed. The local helpers tap sticker icons, click
 * list rows by adapter position, and count pixels of one colour in the image Save would render.
 * Backend data comes from the stub backend; runUntil and nextStarted from ScreenTestBase wait for
 * asynchronous results and fetch the intent the editor started.
 */
package com.bradetra.thegoodquotesstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradetra.thegoodquotesstatus.activities.CropImage;
import com.bradetra.thegoodquotesstatus.activities.EditActivity;
import com.bradetra.thegoodquotesstatus.activities.ShareActivity;
import com.bradetra.thegoodquotesstatus.utils.Constants;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubbackend.StubBackend;
import stubhost.AppHost;

public class EditActivityTest extends ScreenTestBase {
    /**
     * Colour of the first sample sticker; counting its pixels shows whether that sticker is drawn.
     */
    private static final int STICKER_RED = 0xFFE53935;
    private EditActivity editor;
    private StickerView quoteView;
    private StickerView stickerView;

    @Before
    public void openEditor() throws Exception {
        EditActivity.isStickerOption = true;
        Constants.alpha_overlay = 126;
        Constants.alpha_sticker = 255;
        editor = openEditor("सच्चा दोस्त वही जो साथ निभाए");
        quoteView = editor.findViewById(R.id.sticker_view_quotes);
        stickerView = editor.findViewById(R.id.sticker_view_stickers);
    }

    /**
     * A down and an up 50 ms apart at the same point, with no move between them.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps the icon of the current sticker at corner 0 (left-top) .. 3 (right-bottom). */
    private static void tapIcon(StickerView view, Sticker sticker, int corner) {
        float[] corners = sticker.getMappedCorners();
        tap(view, corners[corner * 2], corners[corner * 2 + 1]);
    }

    private static void clickItem(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // position must be a row that is on screen.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(listItemId(list)).performClick();
    }

    /**
     * Maps each list to the clickable view inside its row layout; every list not named here, such
     * as the overlay and sticker lists, uses imgRowViewOverlay.
     */
    private static int listItemId(RecyclerView list) {
        switch (list.getId()) {
            case R.id.recyclerViewColor:
            case R.id.recyclerViewTextColor:
                return R.id.imgRowViewColor;
            case R.id.recyclerViewGradient:
                return R.id.imgRowViewGradient;
            case R.id.recyclerViewImages:
                return R.id.imgRowViewImage;
            case R.id.recyclerViewTextFont:
                return R.id.txtRowViewTextFont;
            default:
                return R.id.imgRowViewOverlay;
        }
    }

    /** The quote image as Save renders it. */
    private Bitmap rendered() {
        // text_off and sticker_off run before the capture, so the bitmap shows what Save would
        // produce rather than the editing state.
        editor.text_off();
        editor.sticker_off();
        return Constants.loadBitmapFromView(editor.quoteLayout);
    }

    private static int count(Bitmap bitmap, int color) {
        int n = 0;
        // Samples every second pixel in each direction, a quarter of all pixels, which is enough
        // to tell whether a colour appears. Only exact matches count, so blended edge pixels are
        // left out.
        for (int y = 0; y < bitmap.getHeight(); y += 2) {
            for (int x = 0; x < bitmap.getWidth(); x += 2) {
                n += bitmap.getPixel(x, y) == color ? 1 : 0;
            }
        }
        return n;
    }

    private static int centre(Drawable drawable) {
        // Expects a BitmapDrawable; any other drawable throws ClassCastException.
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static boolean near(int color, int expected) {
        // Allows a difference of up to 5 per channel to absorb JPEG rounding; alpha is not
        // compared.
        return Math.abs(Color.red(color) - Color.red(expected)) < 6
                && Math.abs(Color.green(color) - Color.green(expected)) < 6
                && Math.abs(Color.blue(color) - Color.blue(expected)) < 6;
    }

    @Test
    public void backgroundFromColourGradientBackendImageAndCroppedGalleryPick() throws Exception {
        // A colour row gives a GradientDrawable whose first colour is the swatch; gradient row 3
        // gives one with three colour stops.
        clickItem(editor.colorList, 2);
        assertEquals(Color.parseColor("#E53935"), ((GradientDrawable) editor.backgroundImage.getDrawable()).getColors()[0]);
        clickItem(editor.gradientList, 3);
        assertEquals(3, ((GradientDrawable) editor.backgroundImage.getDrawable()).getColors().length);

        // Image category "Nature": a grid of the backend's images, the tapped one becomes the background.
        assertTrue(runUntil(() -> Constants.json_imgs.length() == 3));
        clickItem(editor.imagesList, 1);
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.grdViewBackgrounds);
        assertEquals(3, grid.getAdapter().getCount());
        // Picks the third image of the grid. The background changes only once the image has
        // downloaded, so the check waits and compares the centre colour loosely.
        shadowOf(grid).performItemClick(2);
        assertTrue(runUntil(() -> editor.backgroundImage.getDrawable() instanceof BitmapDrawable
                && near(centre(editor.backgroundImage.getDrawable()), 0xFF9CCC66)));

        // Slot 0: gallery pick, then the crop screen, then the square crop is the background.
        clickItem(editor.imagesList, 0);
        Intent pick = nextStarted(editor);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked file is the 300x200 photo from writePhoto; the editor answers by starting the
        // crop screen with it.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(writePhoto())));
        Intent crop = nextStarted(editor);
        // Runs the crop screen for real on the intent the editor built. A 200x200 result means the
        // 300x200 photo was cut to a centred square.
        ActivityController<CropImage> cropper = Robolectric.buildActivity(CropImage.class, crop).setup();
        cropper.get().findViewById(R.id.txtCropSave).performClick();
        // Passes the crop screen's result back to the editor as its activity result, as the system
        // would.
        shadowOf(editor).receiveResult(crop, shadowOf(cropper.get()).getResultCode(),
                shadowOf(cropper.get()).getResultIntent());
        Bitmap background = ((BitmapDrawable) editor.backgroundImage.getDrawable()).getBitmap();
        assertEquals(200, background.getWidth());
        assertEquals(200, background.getHeight());
    }

    @Test
    public void backendImageThatFailsToLoadClosesThePleaseWaitDialog() throws Exception {
        assertTrue(runUntil(() -> Constants.json_imgs.length() == 3));
        // A stub that is started, used as proxy and then stopped leaves nothing to answer the
        // image download, so that download must fail.
        StubBackend gone = StubBackend.start(StubBackend.defaultData(), 0);
        gone.useAsProxy();
        gone.stop();
        try {
            clickItem(editor.imagesList, 3);
            shadowOf((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.grdViewBackgrounds)).performItemClick(1);
            Dialog wait = ShadowDialog.getLatestDialog();
            // The wait dialog is up while the download runs; the test passes only if the failure
            // path dismisses it.
            assertTrue(wait.isShowing());
            assertTrue(runUntil(() -> !wait.isShowing()));
        } finally {
            // Restores the normal backend for the tests that follow, even when an assertion fails.
            AppHost.backend();
        }
    }

    @Test
    public void cancelledCropLeavesTheBackground() throws Exception {
        Drawable before = editor.backgroundImage.getDrawable();
        clickItem(editor.imagesList, 0);
        Intent pick = nextStarted(editor);
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(writePhoto())));
        Intent crop = nextStarted(editor);
        CropImage cropper = Robolectric.buildActivity(CropImage.class, crop).setup().get();
        // Cancel sets RESULT_CANCELED without a result intent, and the background must stay the
        // very same drawable.
        cropper.findViewById(R.id.txtCropCancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cropper).getResultCode());
        shadowOf(editor).receiveResult(crop, Activity.RESULT_CANCELED, shadowOf(cropper).getResultIntent());
        assertEquals(before, editor.backgroundImage.getDrawable());
    }

    private File writePhoto() throws java.io.IOException {
        File picked = new File(app.getCacheDir(), "picked.jpg");
        // 300x200, so a square crop has to cut the width; a solid colour survives JPEG compression
        // nearly unchanged.
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return picked;
    }

    @Test
    public void textStylesChangeTheDrawnQuote() {
        editor.editNavigation.setSelectedItemId(R.id.tab_edit_Text);
        // The default text is white, so a count above zero shows the quote is drawn at all.
        Bitmap plain = rendered();
        int white = count(plain, Color.WHITE);
        assertTrue(white > 0);

        // Each style change must alter the rendered pixels; text colour row 4 replaces every white
        // pixel with that green.
        clickItem(editor.textFontList, 3);
        Bitmap mono = rendered();
        assertFalse(plain.sameAs(mono));
        clickItem(editor.textColorList, 4);
        Bitmap green = rendered();
        assertEquals(0, count(green, Color.WHITE));
        assertTrue(count(green, Color.parseColor("#43A047")) > 0);

        editor.alignLeftImage.performClick();
        Bitmap left = rendered();
        assertFalse(green.sameAs(left));
        editor.spacingSeekBar.setProgress(40);
        Bitmap spaced = rendered();
        assertFalse(left.sameAs(spaced));
        // Alpha 0 hides the text completely, so no pixel of its colour is left.
        editor.alphaSeekBar.setProgress(0);
        assertEquals(0, count(rendered(), Color.parseColor("#43A047")));
    }

    @Test
    public void quoteEditWatermarkAddEditDeleteAndQuoteCannotBeRemoved() {
        // Corner 1 of the quote sticker opens its edit dialog; an empty quote is refused with a
        // toast, and a non-empty one replaces the text.
        tapIcon(quoteView, editor.quoteSticker, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtEditQuote)).setText("");
        dialog.findViewById(R.id.txtDiaDone).performClick();
        assertEquals("Add quote first.", ShadowToast.getTextOfLatestToast());
        tapIcon(quoteView, editor.quoteSticker, 1);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtEditQuote)).setText("नया विचार");
        dialog.findViewById(R.id.txtDiaDone).performClick();
        assertEquals("नया विचार", editor.quoteSticker.getText());

        // The watermark dialog also refuses empty text; a valid watermark becomes a second text
        // sticker and the selected one.
        editor.addWatermarkText.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtDlgAddWatermark).performClick();
        assertEquals("Add text first.", ShadowToast.getTextOfLatestToast());
        editor.addWatermarkText.performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtDlgAddWatermark)).setText("@status");
        dialog.findViewById(R.id.txtDlgAddWatermark).performClick();
        assertEquals(2, quoteView.getStickerCount());
        Sticker watermark = editor.selectedTextSticker;
        assertNotEquals(editor.quoteSticker, watermark);

        tapIcon(quoteView, watermark, 1);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtDlgAddWatermark)).setText("@daily");
        dialog.findViewById(R.id.txtDlgAddWatermark).performClick();
        assertEquals("@daily", editor.selectedTextSticker.getText());
        // Corner 0 deletes the selected watermark and leaves only the quote.
        tapIcon(quoteView, watermark, 0);
        assertEquals(1, quoteView.getStickerCount());

        float[] quote = editor.quoteSticker.getMappedCorners();
        // Tapping the middle selects the quote sticker, so the corner-0 tap that follows targets
        // it; the quote must survive with a toast.
        tap(quoteView, (quote[0] + quote[6]) / 2, (quote[1] + quote[7]) / 2);
        tapIcon(quoteView, editor.quoteSticker, 0);
        assertEquals("You can't remove quote.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, quoteView.getStickerCount());
    }

    @Test
    public void overlayIsLaidTranslucentAndItsBarChangesIt() {
        editor.editNavigation.setSelectedItemId(R.id.tab_edit_overlay);
        // The overlay is drawn at the stored alpha of 126; moving the bar redraws it and stores
        // the new value in Constants.alpha_overlay.
        clickItem(editor.overlaysList, 0);
        assertEquals(View.VISIBLE, editor.overlayAlphaSeekBar.getVisibility());
        assertEquals(126, Color.alpha(centre(editor.overlayImage.getDrawable())));
        editor.overlayAlphaSeekBar.setProgress(200);
        assertEquals(200, Color.alpha(centre(editor.overlayImage.getDrawable())));
        assertEquals(200, Constants.alpha_overlay);
    }

    @Test
    public void stickerIsAddedReplacedFadedAndDeleted() {
        editor.editNavigation.setSelectedItemId(R.id.tab_edit_sticker);
        clickItem(editor.stickersList, 0);
        assertEquals(1, stickerView.getStickerCount());
        assertTrue(count(rendered(), STICKER_RED) > 0);
        // A second sticker replaces the first instead of adding one, so the count stays 1 and no
        // red remains.
        clickItem(editor.stickersList, 1);
        assertEquals(1, stickerView.getStickerCount());
        Bitmap yellow = rendered();
        assertEquals(0, count(yellow, STICKER_RED));

        // The bar sets the alpha of the sticker image and keeps that sticker as the current one.
        editor.stickerAlphaSeekBar.setProgress(100);
        assertEquals(100, editor.stickerImage.getAlpha());
        assertSame(editor.drawableSticker, stickerView.getCurrentSticker());
        assertFalse(yellow.sameAs(rendered()));

        Sticker sticker = stickerView.getCurrentSticker();
        float[] corners = sticker.getMappedCorners();
        // Tapping the sticker's middle selects it and shows the bar again. Deleting the last
        // sticker brings back the sticker list and leaves isStickerOption true.
        tap(stickerView, (corners[0] + corners[6]) / 2, (corners[1] + corners[7]) / 2);
        assertEquals(View.VISIBLE, editor.stickerAlphaSeekBar.getVisibility());
        tapIcon(stickerView, sticker, 0);
        assertEquals(0, stickerView.getStickerCount());
        assertEquals(View.VISIBLE, editor.stickersList.getVisibility());
        assertTrue(EditActivity.isStickerOption);
    }

    @Test
    public void saveRendersTheQuoteImageForTheShareScreen() {
        // Save must clear an isMyPost set beforehand and store the rendered image, at the layout's
        // width and including the sticker, in Constants.bit_last.
        Constants.isMyPost = true;
        clickItem(editor.stickersList, 0);
        editor.saveImage.performClick();
        assertEquals(ShareActivity.class.getName(), nextStarted(editor).getComponent().getClassName());
        assertNotNull(Constants.bit_last);
        assertEquals(editor.quoteLayout.getWidth(), Constants.bit_last.getWidth());
        assertTrue(count(Constants.bit_last, STICKER_RED) > 0);
        assertFalse(Constants.isMyPost);
    }
}
