/*
 * Exercises the share screen that opens after an edited quote is saved. shareFromEditor opens the
 * editor, taps save and builds the share screen from the intent that save started. The editor
 * leaves the image and its share details in the static Constants fields bit_last, bitUrlPath and
 * uriShare. The tests compare those fields with what the screen shows, shares and saves. One test
 * registers a sharing app in the package manager before building the screen, so that one app
 * button has a target.
 */
package com.bradetra.thegoodquotesstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;

import com.bradetra.thegoodquotesstatus.activities.EditActivity;
import com.bradetra.thegoodquotesstatus.activities.ShareActivity;
import com.bradetra.thegoodquotesstatus.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;

public class ShareActivityTest extends ScreenTestBase {

    /** Makes an image in the editor and saves it, which opens the share screen. */
    private ShareActivity shareFromEditor() throws Exception {
        EditActivity editor = openEditor("हर दिन नई शुरुआत");
        editor.saveImage.performClick();
        return Robolectric.buildActivity(ShareActivity.class, nextStarted(editor)).setup().get();
    }

    @Test
    public void previewSharesTheImageThroughAContentUriAndBackDeletesTheCopy() throws Exception {
        ShareActivity share = shareFromEditor();
        // The preview shows the bitmap the editor stored in Constants.bit_last.
        assertEquals(Constants.bit_last, ((BitmapDrawable) share.previewImage.getDrawable()).getBitmap());
        // bitUrlPath names the copy made for sharing; it must exist while the screen is open and
        // is deleted on back.
        File copy = new File(Constants.bitUrlPath);
        assertTrue(copy.exists());
        Uri uri = Constants.uriShare;
        assertEquals("content", uri.getScheme());
        // Reading through the content resolver shows that the content URI resolves to an image
        // whose width equals the stored bitmap's.
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            Bitmap shared = BitmapFactory.decodeStream(in);
            assertEquals(Constants.bit_last.getWidth(), shared.getWidth());
        }

        share.shareMoreView.performClick();
        Intent more = chosen(nextStarted(share));
        assertEquals(uri, more.getParcelableExtra(Intent.EXTRA_STREAM));
        // With the share checkbox ticked, the text extra carries a promotional line; once it is
        // unticked, the extra is an empty string rather than missing.
        assertTrue(more.getStringExtra(Intent.EXTRA_TEXT).startsWith("Status generated from "));
        share.shareCheckBox.setChecked(false);
        share.shareMoreView.performClick();
        assertEquals("", chosen(nextStarted(share)).getStringExtra(Intent.EXTRA_TEXT));

        // Back deletes the shared copy and finishes the screen.
        share.onBackPressed();
        assertFalse(copy.exists());
        assertTrue(share.isFinishing());
    }

    @Test
    public void appButtonsSendToThatAppOrSayItIsNotInstalled() throws Exception {
        ComponentName facebook = new ComponentName("com.facebook.katana", "com.facebook.katana.Share");
        // Registers an activity of another package that accepts image sends, so the first app
        // button finds it.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(facebook);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("image/*");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(facebook, send);
        // checkActivities makes startActivity fail for intents that no registered activity can
        // handle, which is how the other two buttons reach their not-installed toasts.
        shadowOf(app).checkActivities(true);
        ShareActivity share = shareFromEditor();

        share.facebookShareView.performClick();
        // The send intent is started after a delay, so the test waits for it.
        assertTrue(runUntil(() -> shadowOf(share).peekNextStartedActivity() != null));
        Intent sent = nextStarted(share);
        // The intent is pinned to the registered package and carries the shared content URI.
        assertEquals("com.facebook.katana", sent.getPackage());
        assertEquals(Constants.uriShare, sent.getParcelableExtra(Intent.EXTRA_STREAM));

        share.whatsappShareView.performClick();
        // Neither of the other two apps is registered, so each button shows its own not-installed
        // toast.
        assertTrue(runUntil(() -> "Whatsapp not installed".equals(ShadowToast.getTextOfLatestToast())));
        share.instagramShareView.performClick();
        assertTrue(runUntil(() -> "Instagram not installed".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void saveWritesTheImageIntoTheAppsPicturesFolder() throws Exception {
        ShareActivity share = shareFromEditor();
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                app.getString(R.string.app_name));
        // The folder may already hold files or may not exist yet, so a missing folder counts as 0
        // before the save.
        int before = folder.exists() ? folder.list().length : 0;
        share.saveLayout.performClick();
        assertEquals("Image saved to gallery.", ShadowToast.getTextOfLatestToast());
        File[] saved = folder.listFiles();
        assertNotNull(saved);
        assertEquals(before + 1, saved.length);
        // Decodes the first listed file and checks that its width equals the stored bitmap's.
        assertEquals(Constants.bit_last.getWidth(), BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
    }
}
