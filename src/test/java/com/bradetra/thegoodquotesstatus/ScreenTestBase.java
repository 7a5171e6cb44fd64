/*
 * Shared Robolectric setup and helpers for the screen tests, run on a fixed 360 by 640 dp xhdpi
 * screen with native graphics, so bitmaps hold real pixels. Before each test, startHost points the
 * app at the stub backend, starts the device and keeps the application. The helpers then drive
 * screens as a user would, and runUntil is the one way to wait for work that finishes off the main
 * thread.
 */
package com.bradetra.thegoodquotesstatus;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bradetra.thegoodquotesstatus.activities.EditActivity;
import com.bradetra.thegoodquotesstatus.activities.StartActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import stubhost.AppHost;

/** Starts the host as a device would (stub backend, manifest providers) before each test. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class ScreenTestBase {
    /**
     * Set in startHost before each test; subclasses use it for resources, system services and
     * permission grants.
     */
    protected Application app;

    @Before
    public void startHost() throws Exception {
        // This is the same call that tests use in finally blocks to restore the default backend
        // after swapping it.
        AppHost.backend();
        AppHost.startDevice();
        app = RuntimeEnvironment.getApplication();
    }

    protected static boolean runUntil(BooleanSupplier condition) throws InterruptedException {
        // Every wait shares the limit of 10000; the boolean tells whether the condition came true,
        // and callers that must not time out assert it.
        return AppHost.runUntil(condition, 10000);
    }

    protected void grantStorage() {
        // Grants read and write storage up front, so screens opened afterwards pass their
        // permission checks with no request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Opens the editor as the user does: Home, "Add Quote", OK with the quote. */
    protected EditActivity openEditor(String quote) throws Exception {
        grantStorage();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Item 1 of the home grid opens the add-quote dialog.
        shadowOf(start.homeGrid).performItemClick(1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtAddQuote)).setText(quote);
        dialog.findViewById(R.id.txtDiaOK).performClick();
        EditActivity editor = Robolectric.buildActivity(EditActivity.class, nextStarted(start)).setup().get();
        // Waits until the quote layout has a width, so it is laid out before a test saves or draws
        // it.
        runUntil(() -> editor.quoteLayout.getWidth() > 0);
        return editor;
    }

    protected static Intent nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Fails the test with a message instead of returning null; each call also consumes the
        // intent, so each started activity is returned only once.
        assertNotNull("no activity started", intent);
        return intent;
    }

    /** The intent that a chooser wraps. */
    protected static Intent chosen(Intent chooser) {
        // The chooser carries the intent it wraps in its EXTRA_INTENT extra.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
