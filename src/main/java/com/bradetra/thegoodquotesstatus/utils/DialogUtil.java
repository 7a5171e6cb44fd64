/*
 * Keeps at most one non-cancellable progress dialog app-wide. Showing a new one first dismisses
 * the old one, and hiding always clears the reference, so a second hide does nothing.
 */
package com.bradetra.thegoodquotesstatus.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One shared "Please wait..." dialog.
 */
public class DialogUtil {
    private static ProgressDialog pDialog;

    public static void showpUtilDialog(Context context) {
        hidepUtilDialog();
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        pDialog.show();
    }

    public static void hidepUtilDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        pDialog = null;
    }
}
