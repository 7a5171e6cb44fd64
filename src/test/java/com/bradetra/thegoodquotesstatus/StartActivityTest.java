/*
 * Tests the start screen: its three-tab bottom navigation and grids, the home grid's fixed items
 * and the promoted apps loaded from the stub backend, the daily alarm and the notification it
 * posts, ads, the add-quote and exit dialogs, and the backend version check. start builds a fresh
 * screen through its full lifecycle. Tests that need backend data wait for it with runUntil. The
 * version test swaps in a second backend built from a temporary folder and restores the default
 * one afterwards.
 */
package com.bradetra.thegoodquotesstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.GridView;
import android.widget.EditText;
import android.widget.ImageView;

import com.bradetra.thegoodquotesstatus.activities.EditActivity;
import com.bradetra.thegoodquotesstatus.activities.StartActivity;
import com.bradetra.thegoodquotesstatus.utils.Constants;
import com.bradetra.thegoodquotesstatus.utils.AppUtil;
import com.bradetra.thegoodquotesstatus.utils.LocalNotificationReceiver;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Calendar;
import java.util.TimeZone;

import stubbackend.StubBackend;
import stubhost.AppHost;

public class StartActivityTest extends ScreenTestBase {

    private StartActivity start() {
        // setup runs create, start and resume and makes the window visible, so the grids are
        // measured and drawn.
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        return controller.get();
    }

    @Test
    public void opensOnQuotesWithHomeGridOfFixedItemsAndPromotedAppsAndSetsDailyAlarm() throws Exception {
        StartActivity activity = start();
        // Three tabs, opening on quotes; the quotes grid has four categories and the festival grid
        // three.
        assertEquals(3, activity.bottomNavigation.getMenu().size());
        assertEquals(R.id.tab_start_quotes, activity.bottomNavigation.getSelectedItemId());
        assertEquals(View.VISIBLE, activity.quotesGrid.getVisibility());
        assertEquals(4, activity.quotesGrid.getAdapter().getCount());
        assertEquals(3, activity.festivalGrid.getAdapter().getCount());

        GridView home = activity.homeGrid;
        // Four fixed items plus two promoted apps from the backend make six; the promoted apps
        // arrive later, so the count is awaited.
        assertTrue(runUntil(() -> home.getAdapter().getCount() == 6));
        // Switching to the home tab makes the grid visible, so its cells are laid out as child
        // views.
        activity.bottomNavigation.setSelectedItemId(R.id.tab_start_home);
        // The first promoted app's picture (orange) comes from the backend through Picasso.
        assertTrue(runUntil(() -> home.getChildCount() == 6 && bitmapColor(
                ((ImageView) home.getChildAt(4).findViewById(R.id.imgHomeImage)).getDrawable()) == 0xFFFF6F00));
        // Fixed items hide the ad label and promoted apps show it: cell 0 is a fixed item and cell
        // 5 is the second promoted app.
        assertEquals(View.GONE, home.getChildAt(0).findViewById(R.id.txtAdLabel).getVisibility());
        assertEquals(View.VISIBLE, home.getChildAt(5).findViewById(R.id.txtAdLabel).getVisibility());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        // The alarm repeats once a day, and its trigger time falls at 8:00 in the default time
        // zone.
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));

        // A cell that showed a promoted app's picture, reused for a fixed item, shows that item.
        View reused = home.getAdapter().getView(0, home.getChildAt(4), home);
        // The reused cell ends with no drawable, so the promoted picture does not stay on the
        // fixed item.
        assertNull(((ImageView) reused.findViewById(R.id.imgHomeImage)).getDrawable());
    }

    /**
     * Returns the colour of pixel (10, 10); anything not backed by a bitmap, including a null
     * drawable or a placeholder, counts as transparent.
     */
    private static int bitmapColor(Drawable drawable) {
        if (!(drawable instanceof BitmapDrawable)) {
            return Color.TRANSPARENT;
        }
        return ((BitmapDrawable) drawable).getBitmap().getPixel(10, 10);
    }

    @Test
    public void tabsSwitchGridsAndBackGoesHomeThenAsksToExit() {
        StartActivity activity = start();
        // Selecting tab_start_tyohar shows the festival grid and hides the quotes grid.
        activity.bottomNavigation.setSelectedItemId(R.id.tab_start_tyohar);
        assertEquals(View.VISIBLE, activity.festivalGrid.getVisibility());
        assertEquals(View.GONE, activity.quotesGrid.getVisibility());

        // Back from another tab returns to home instead of leaving.
        activity.onBackPressed();
        assertEquals(R.id.tab_start_home, activity.bottomNavigation.getSelectedItemId());
        assertEquals(View.VISIBLE, activity.homeGrid.getVisibility());
        assertEquals(View.GONE, activity.festivalGrid.getVisibility());

        // Back on home opens the exit dialog; its rate button opens the store page and leaves the
        // activity running.
        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.txtExitRate).performClick();
        Intent rate = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), rate.getDataString());
        assertFalse(activity.isFinishing());

        // A second exit dialog, answered with yes, finishes the activity.
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtExitYes).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dailyAlarmAfterEightFirstRingsTomorrowAndPostsNotificationThatOpensTheApp() {
        // Started at noon local time, when today's 8:00 has passed.
        TimeZone zone = TimeZone.getDefault();
        // The offset makes local time noon: at UTC hour 5 the zone is GMT+7, and at UTC hour 20 it
        // is GMT-8; %+d always writes the sign.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 12 - utcHour)));
        // Only the start runs under the shifted zone, since the alarm is scheduled during start;
        // finally restores the zone even if start throws.
        try {
            start();
        } finally {
            TimeZone.setDefault(zone);
        }
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        long untilFirst = alarms.peekNextScheduledAlarm().triggerAtTime - System.currentTimeMillis();
        // Because 8:00 has passed, the first ring is tomorrow, about 20 hours after noon, so it
        // lies between 0 and one day away.
        assertTrue(untilFirst > 0 && untilFirst < AlarmManager.INTERVAL_DAY);
        Intent broadcast = shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(LocalNotificationReceiver.class.getName(), broadcast.getComponent().getClassName());

        // The saved broadcast is sent by hand and the main looper idled, which runs the receiver
        // and posts the notification.
        app.sendBroadcast(broadcast);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        // Tapping the notification opens the start screen.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(StartActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void adsRunFromTheirStartDateWithBannerAndInterstitialThatGoesOn() {
        // The date check is asserted first, because the banner and interstitial checks below rely
        // on it being true.
        assertTrue(AppUtil.isCheckDate());
        StartActivity activity = start();
        // The loaded banner adds one child view to the AdView.
        assertEquals(1, ((AdView) activity.findViewById(R.id.adView)).getChildCount());

        // My Posts goes through an interstitial on every second open; both open the screen.
        grantStorage();
        // Two opens in a row: whether or not the interstitial shows, each tap starts exactly one
        // My Posts screen, and nothing else is left started.
        for (int i = 0; i < 2; i++) {
            shadowOf(activity.homeGrid).performItemClick(0);
            assertEquals("com.bradetra.thegoodquotesstatus.activities.MyPostActivity",
                    nextStarted(activity).getComponent().getClassName());
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void addQuoteDialogClearsRefusesEmptyTextAndOpensEditorWithQuote() {
        grantStorage();
        StartActivity activity = start();
        shadowOf(activity.homeGrid).performItemClick(1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText field = dialog.findViewById(R.id.edtAddQuote);
        field.setText("draft");
        // Clear empties the field, and OK with empty text only shows a toast and starts nothing.
        dialog.findViewById(R.id.txtDiaClear).performClick();
        assertEquals("", field.getText().toString());
        dialog.findViewById(R.id.txtDiaOK).performClick();
        assertEquals("Add quote first.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(activity.homeGrid).performItemClick(1);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtAddQuote)).setText("मेरा अपना विचार");
        // A new dialog with text opens the editor and hands the text over in Constants.quote.
        dialog.findViewById(R.id.txtDiaOK).performClick();
        assertEquals(EditActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertEquals("मेरा अपना विचार", Constants.quote);
    }

    @Test
    public void rateShareAndPromotedAppItemsOpenTheirLinks() throws Exception {
        StartActivity activity = start();
        String store = "https://play.google.com/store/apps/details?id=";
        // Home item 2 opens the app's store page, and item 3 shares the store link through a
        // chooser.
        shadowOf(activity.homeGrid).performItemClick(2);
        assertEquals(store + app.getPackageName(), nextStarted(activity).getDataString());
        shadowOf(activity.homeGrid).performItemClick(3);
        Intent share = chosen(nextStarted(activity));
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(store + app.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));

        // Item 5, the second promoted app, exists only after the backend list loads; its link uses
        // the package the stub backend gives.
        assertTrue(runUntil(() -> activity.homeGrid.getAdapter().getCount() == 6));
        shadowOf(activity.homeGrid).performItemClick(5);
        assertEquals(store + "com.example.promo.two", nextStarted(activity).getDataString());
    }

    @Test
    public void newerBackendVersionShowsUpdateDialog() throws Exception {
        StartActivity activity = start();
        // The default stub backend reports a newer version, so the update dialog appears; Update
        // Now closes it and opens the store page.
        assertTrue(runUntil(() -> ShadowDialog.getLatestDialog() != null));
        Dialog update = ShadowDialog.getLatestDialog();
        update.findViewById(R.id.txtUpdateNow).performClick();
        assertFalse(update.isShowing());
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                nextStarted(activity).getDataString());
    }

    @Test
    public void sameOrOlderBackendVersionShowsNothing() throws Exception {
        Path data = Files.createTempDirectory("backend");
        // The temporary folder is laid out as host and path, with a version file reporting 2.2,
        // which the test expects to be the same as or older than the app's version.
        Path version = data.resolve("app-backend.example/www/update_app/get_quote_hindi_version.php");
        Files.createDirectories(version.getParent());
        Files.writeString(version, "{\"app_ver\":[{\"app_version\":\"2.2\"}]}");
        StubBackend other = StubBackend.start(data, 0);
        other.useAsProxy();
        try {
            start();
            // The wait is expected to run out: no dialog may appear within the limit of runUntil.
            assertFalse(runUntil(() -> ShadowDialog.getLatestDialog() != null));
        } finally {
            // Stops the swapped backend and restores the default one even if an assertion fails.
            other.stop();
            AppHost.backend();
        }
    }
}
