/*
 * Covers the path from a quote category on the start screen to the quotes list and its row
 * actions. tapLifeCategory taps category 1, checks the storage-permission request made with code
 * 100 and passes the given answer back to the activity. openLifeQuotes waits for the quotes
 * screen's intent and builds that screen, and row inflates one list row straight from the adapter.
 * The quotes come from the stub backend that ScreenTestBase starts; one test points the app at a
 * stopped backend so that the request fails.
 */
package com.bradetra.thegoodquotesstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;

import com.bradetra.thegoodquotesstatus.activities.EditActivity;
import com.bradetra.thegoodquotesstatus.activities.QuotesActivity;
import com.bradetra.thegoodquotesstatus.activities.StartActivity;
import com.bradetra.thegoodquotesstatus.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubbackend.StubBackend;
import stubhost.AppHost;

public class QuotesTest extends ScreenTestBase {
    /**
     * Both storage permissions, in the order the result callback receives them; the result array
     * gives each of them the same answer.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /** Taps the second category and answers the permission request as the user would. */
    private StartActivity tapLifeCategory(int answer) {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(activity.quotesGrid).performItemClick(1);
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Removes the intent recorded for the system permission screen, so later calls to
        // nextStarted see only activities the app itself started.
        shadowOf(activity).getNextStartedActivity(); // the system's permission dialog
        // The user's answer is delivered by calling the result callback directly, with the same
        // request code 100 that the request used.
        activity.onRequestPermissionsResult(100, STORAGE, new int[]{answer, answer});
        return activity;
    }

    private QuotesActivity openLifeQuotes() throws Exception {
        StartActivity start = tapLifeCategory(PackageManager.PERMISSION_GRANTED);
        // The quotes screen is started only after the category's quotes have been fetched, so the
        // test waits for the intent rather than reading it at once.
        assertTrue(runUntil(() -> shadowOf(start).peekNextStartedActivity() != null));
        Intent intent = nextStarted(start);
        assertEquals(QuotesActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(QuotesActivity.class, intent).setup().get();
    }

    private static View row(QuotesActivity activity, int position) {
        ListView list = activity.findViewById(R.id.lstQuotes);
        // With a null convertView, getView inflates a fresh row on each call, so two calls give
        // two separate views of the same quote.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void categoryTapAfterPermissionListsItsQuotesOnItsImage() throws Exception {
        QuotesActivity quotes = openLifeQuotes();
        assertEquals("ज़िंदगी", text(quotes.getWindow().getDecorView(), R.id.txtQuotesTitle));
        ListView list = quotes.findViewById(R.id.lstQuotes);
        // The stub backend's default data gives this category four quotes.
        assertEquals(4, list.getAdapter().getCount());
        // The second quote of the backend has an ellipsis and spaces around it.
        assertEquals("हर सुबह एक नया मौका लेकर आती है... बस उसे पहचानो।",
                text(row(quotes, 1), R.id.txtQuoteDisplay));
        // The row's background is checked by the resource it was created from, cat_life.
        assertEquals(R.drawable.cat_life, shadowOf(((android.widget.ImageView) row(quotes, 1)
                .findViewById(R.id.imgQuoteBackground)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void deniedPermissionOpensNothing() {
        StartActivity activity = tapLifeCategory(PackageManager.PERMISSION_DENIED);
        // A denied answer starts no activity and shows no alert dialog, not even a progress
        // dialog.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void failedRequestShowsNoInternetDialog() throws Exception {
        // A backend is started, set as the app's proxy and stopped at once, so the app's requests
        // go to an address where nothing is listening.
        StubBackend gone = StubBackend.start(StubBackend.defaultData(), 0);
        gone.useAsProxy();
        gone.stop();
        try {
            StartActivity activity = tapLifeCategory(PackageManager.PERMISSION_GRANTED);
            // The progress dialog shows first, then the error dialog.
            assertTrue(runUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("No Internet Connection", shadowOf(dialog).getTitle().toString());
            // No quotes screen is started after the failure.
            assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            // Restores the default stub backend even when an assertion fails, so the next test
            // does not inherit the dead proxy.
            AppHost.backend();
        }
    }

    @Test
    public void quoteRowSharesCopiesAndEdits() throws Exception {
        QuotesActivity quotes = openLifeQuotes();
        View row = row(quotes, 0);
        String quote = text(row, R.id.txtQuoteDisplay);

        row.findViewById(R.id.linQuoteShare).performClick();
        // Share goes through a chooser; chosen unwraps it to reach the text extra.
        Intent share = chosen(nextStarted(quotes));
        assertEquals(quote, share.getStringExtra(Intent.EXTRA_TEXT));

        row.findViewById(R.id.linQuoteCopy).performClick();
        // Copy puts the row's quote on the system clipboard as the first item of the primary clip
        // and confirms it with a toast.
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(quote, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Quote Copied.", ShadowToast.getTextOfLatestToast());

        // The static image list is emptied first, so the wait below can pass only once the
        // editor's fetch has refilled it with three entries.
        Constants.json_imgs = new org.json.JSONArray();
        row.findViewById(R.id.linQuoteEdit).performClick();
        assertEquals(EditActivity.class.getName(), nextStarted(quotes).getComponent().getClassName());
        // Edit hands the quote to the editor through the static Constants.quote.
        assertEquals(quote, Constants.quote);
        // The editor's background-image counts are fetched on the way.
        assertTrue(runUntil(() -> Constants.json_imgs.length() == 3));
    }
}
