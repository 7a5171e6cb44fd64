/*
 * Drives the saved-posts screen end to end. savePosts writes small JPEGs into the app-name
 * subfolder of public Pictures. openMyPosts reaches the screen through the start screen's first
 * home item and waits until the list shows one row per file. press, answer and latestAlert then
 * act on rows and dialogs the way a user would. The list field is set by each openMyPosts call and
 * read by press, so openMyPosts must run first. Saved files persist across repeated opens within
 * one test, which lets a test compare an empty screen with a filled one.
 */
package com.bradetra.thegoodquotesstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;

import com.bradetra.thegoodquotesstatus.activities.MyPostActivity;
import com.bradetra.thegoodquotesstatus.activities.ShareActivity;
import com.bradetra.thegoodquotesstatus.activities.StartActivity;
import com.bradetra.thegoodquotesstatus.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class MyPostActivityTest extends ScreenTestBase {
    /**
     * Reassigned by every openMyPosts call to the newest screen's recycler view; press and the
     * assertions always work on that screen.
     */
    private androidx.recyclerview.widget.RecyclerView list;

    /**
     * Built fresh on every call. It names the same folder that the screen lists and that the share
     * screen saves into.
     */
    private File folder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                app.getString(R.string.app_name));
    }

    private void savePosts(int count) throws Exception {
        // The return value of mkdirs is ignored, so a folder that already exists is fine.
        folder().mkdirs();
        for (int i = 0; i < count; i++) {
            // The images are 40 by 40 pixels; tappingAnImageSharesItWithSaveHidden later checks
            // the shared bitmap's width against this 40.
            Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            // Each image gets its own red channel of 40 * i; for count 4 the reds are 0, 40, 80
            // and 120, so no two files are the same image.
            bitmap.eraseColor(Color.rgb(40 * i, 100, 200));
            // Files are named post0.jpg, post1.jpg and so on; try-with-resources closes each
            // stream, so the file is complete before any screen reads the folder.
            try (FileOutputStream out = new FileOutputStream(new File(folder(), "post" + i + ".jpg"))) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
    }

    /** Home, "My Posts": the permission check, then the screen. */
    private MyPostActivity openMyPosts() throws Exception {
        // Storage is granted before the start screen opens, so the permission check on the home
        // item passes with no request.
        grantStorage();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(start.homeGrid).performItemClick(0);
        // nextStarted fails the test if the tap started nothing, and passes the started intent to
        // the new screen.
        MyPostActivity posts = Robolectric.buildActivity(MyPostActivity.class, nextStarted(start)).setup().get();
        list = posts.findViewById(R.id.recycler_view);
        // Waits until the adapter holds one item per file in the folder and every item is laid out
        // as a child view, so getChildAt in press reaches any position.
        runUntil(() -> list.getAdapter().getItemCount() == folder().list().length && list.getChildCount()
                == list.getAdapter().getItemCount());
        return posts;
    }

    /** Taps (or long-presses) a row, then lets the list redraw as between two real touches. */
    private void press(int position, boolean longPress) throws InterruptedException {
        // A row is found by child index; that index equals the adapter position only because
        // openMyPosts waited until every item was laid out.
        View row = list.getChildAt(position);
        if (longPress) {
            row.performLongClick();
        } else {
            row.performClick();
        }
        // Waiting until no adapter updates, layout or animations are pending means the next press
        // or assertion sees rows that already reflect the changed selection.
        runUntil(() -> !list.hasPendingAdapterUpdates() && !list.isLayoutRequested() && !list.isAnimating());
    }

    /**
     * Depth-first search that returns the first CheckBox in the view tree, or null when the tree
     * holds none.
     */
    private static CheckBox checkBox(View view) {
        if (view instanceof CheckBox) {
            return (CheckBox) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CheckBox found = checkBox(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The screen's latest dialog (the start screen's update dialog may come later). */
    private static AlertDialog latestAlert() {
        AlertDialog latest = null;
        // Only AlertDialogs replace the current pick, so the last AlertDialog in the shown list
        // wins and other dialogs are skipped.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            latest = dialog instanceof AlertDialog ? (AlertDialog) dialog : latest;
        }
        return latest;
    }

    /** Answers the screen's latest dialog, ticking its "remember" box first if asked. */
    private static void answer(boolean remember, int button) {
        AlertDialog dialog = latestAlert();
        // The box is set either way, so passing false unticks it even if the dialog opened with it
        // ticked.
        checkBox(dialog.getWindow().getDecorView()).setChecked(remember);
        dialog.getButton(button).performClick();
        // Idling the main looper runs whatever the button's click handler posted to the main
        // thread before the caller checks its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsSavedImagesThreeToARowOrSaysThereAreNone() throws Exception {
        MyPostActivity posts = openMyPosts();
        // First open with an empty folder: the no-images text is shown and the list is gone.
        assertEquals(View.VISIBLE, posts.noImageText.getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        savePosts(4);
        // Reopening after saving four images builds a new screen, which reads the folder again.
        posts = openMyPosts();
        assertEquals(View.GONE, posts.noImageText.getVisibility());
        assertEquals(4, list.getAdapter().getItemCount());
        // Three columns per row, so the four images fill one row of three and one row of one.
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
    }

    @Test
    public void withoutMountedStorageSaysSoAndListsNothing() throws Exception {
        // Storage is marked unmounted before the screen starts; the screen then reports the
        // missing card in a toast and shows the no-images text.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        grantStorage();
        MyPostActivity posts = Robolectric.buildActivity(MyPostActivity.class).setup().get();
        assertEquals(app.getString(R.string.msg_SDnotFound), ShadowToast.getTextOfLatestToast());
        // The visibility is awaited rather than checked at once; asserting the result of runUntil
        // fails the test if the text never becomes visible within the limit.
        assertTrue(runUntil(() -> posts.noImageText.getVisibility() == View.VISIBLE));
    }

    @Test
    public void helpDialogShowsAfterPermissionsUntilConfirmedWithItsBoxTicked() throws Exception {
        openMyPosts();
        // On the first open the help dialog is the latest alert and is showing.
        Dialog help = latestAlert();
        assertTrue(help.isShowing());
        answer(false, DialogInterface.BUTTON_POSITIVE);
        // After OK with remember unticked, the next open shows a new dialog instance.
        openMyPosts();
        Dialog again = latestAlert();
        assertTrue(again != help && again.isShowing());
        answer(true, DialogInterface.BUTTON_POSITIVE);
        // After OK with remember ticked, the next open shows no new alert, so the latest one is
        // still the second dialog.
        openMyPosts();
        assertEquals(again, latestAlert());
    }

    @Test
    public void tappingAnImageSharesItWithSaveHidden() throws Exception {
        savePosts(2);
        MyPostActivity posts = openMyPosts();
        // Tapping row 1 sets the static Constants fields checked below: isMyPost, and bit_last
        // holding the 40-pixel image.
        press(1, false);
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, nextStarted(posts)).setup().get();
        assertTrue(Constants.isMyPost);
        assertNotNull(Constants.bit_last);
        assertEquals(40, Constants.bit_last.getWidth());
        // Save is INVISIBLE rather than GONE for an image that came from the saved folder.
        assertEquals(View.INVISIBLE, share.saveLayout.getVisibility());
    }

    @Test
    public void longPressSelectsTapsToggleDeleteAsksThenRemembers() throws Exception {
        savePosts(4);
        MyPostActivity posts = openMyPosts();
        // Closes the help dialog with remember ticked, so the alerts counted later belong to the
        // delete flow.
        answer(true, DialogInterface.BUTTON_POSITIVE);
        // Delete with nothing selected shows only the image-not-found toast.
        posts.deleteButton.performClick();
        assertEquals(app.getString(R.string.msg_imgNotFound), ShadowToast.getTextOfLatestToast());

        // A long press starts selection mode with that row selected; the toolbar appears with a
        // count of 1.
        press(0, true);
        assertEquals(View.VISIBLE, posts.selectionToolbar.getVisibility());
        assertEquals("1", posts.selectedCountText.getText().toString());
        // In selection mode taps toggle rows: rows 2 and 3 are added (count 3), then row 3 is
        // tapped again and removed, leaving rows 0 and 2, so the count reads 2.
        press(2, false);
        press(3, false);
        press(3, false);
        assertEquals("2", posts.selectedCountText.getText().toString());
        // Back in selection mode clears the selection and hides the toolbar instead of leaving the
        // screen.
        posts.onBackPressed();
        assertEquals(View.GONE, posts.selectionToolbar.getVisibility());
        assertFalse(posts.isFinishing());
        // Waits for the redraw after deselection before the next long press, just as press does.
        runUntil(() -> !list.hasPendingAdapterUpdates() && !list.isLayoutRequested() && !list.isAnimating());

        press(0, true);
        press(2, false);
        // Rows 0 and 2 are selected, so the file at index 1 must survive; its name is read before
        // the delete changes the files array.
        String kept = posts.files[1].getName();
        posts.deleteButton.performClick();
        // Confirms the delete with remember ticked, so later deletes do not ask again.
        answer(true, DialogInterface.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.msgDaletePhotoSucessfully), ShadowToast.getTextOfLatestToast());
        // Four files minus the two selected leaves two; the list count and the hidden toolbar
        // follow the folder.
        assertEquals(2, folder().list().length);
        assertTrue(new File(folder(), kept).exists());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, posts.selectionToolbar.getVisibility());

        // "Remember" was ticked: the next delete asks no more.
        Dialog asked = latestAlert();
        // This time only row 0 is selected; the delete runs with no new alert and takes the folder
        // from 2 files to 1.
        press(0, true);
        posts.deleteButton.performClick();
        assertEquals(asked, latestAlert());
        assertEquals(1, folder().list().length);
    }
}
