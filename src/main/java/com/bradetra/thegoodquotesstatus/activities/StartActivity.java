/*
 * Home screen: a bottom bar switches between three grids, which are home actions, quote categories
 * and festival categories. When it opens, it schedules a daily notification alarm and sends two
 * background requests. One loads the promoted app list for the home grid, and the other compares
 * the installed version with the server's. Picking a category, "my posts" or "add quote" stores
 * its choice in actionType and requestUrl, then asks for storage permissions. onPermissionsGranted
 * reads those fields and does the action. Choices for the next screens pass through static fields
 * on Constants, and an interstitial is shown only on every second navigation.
 */
package com.bradetra.thegoodquotesstatus.activities;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.bradetra.thegoodquotesstatus.R;
import com.bradetra.thegoodquotesstatus.adapters.adapterHome;
import com.bradetra.thegoodquotesstatus.adapters.quoteCategoryAdapter;
import com.bradetra.thegoodquotesstatus.utils.AdMnkn;
import com.bradetra.thegoodquotesstatus.utils.AppController;
import com.bradetra.thegoodquotesstatus.utils.AppUtil;
import com.bradetra.thegoodquotesstatus.utils.Constants;
import com.bradetra.thegoodquotesstatus.utils.LocalNotificationReceiver;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends RuntimePermissionsActivity {

    /**
     * Keeps exactly one of the three grids visible for each tab.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemStart = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.tab_start_home:
                    homeGrid.setVisibility(View.VISIBLE);
                    quotesGrid.setVisibility(View.GONE);
                    festivalGrid.setVisibility(View.GONE);
                    return true;
                case R.id.tab_start_quotes:
                    homeGrid.setVisibility(View.GONE);
                    quotesGrid.setVisibility(View.VISIBLE);
                    festivalGrid.setVisibility(View.GONE);
                    return true;
                case R.id.tab_start_tyohar:
                    homeGrid.setVisibility(View.GONE);
                    quotesGrid.setVisibility(View.GONE);
                    festivalGrid.setVisibility(View.VISIBLE);
                    return true;
            }
            // Unknown ids return false, so the bar does not mark them as selected.
            return false;
        }
    };
    public GridView homeGrid, quotesGrid, festivalGrid;
    public BottomNavigationView bottomNavigation;
    public String requestUrl;
    /**
     * Starts empty, so the first home adapter shows only the fixed items; replaced when the ad
     * list request succeeds.
     */
    public JSONArray adList = new JSONArray();
    /**
     * 1 loads a category and opens QuotesActivity, 2 opens MyPostActivity, 3 shows the add-quote
     * dialog; set by a grid click and read in onPermissionsGranted.
     */
    public int actionType;
    private ProgressDialog pDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.start_activity);
        if (AppUtil.isCheckDate()) {
            AdMnkn.loadBanner(StartActivity.this, findViewById(R.id.adView));
        }
        // Daily repeating alarm; see startAlarm.
        startAlarm(true, true);

        // Volley delivers responses later on the main thread, so homeGrid, which is assigned
        // below, is set by the time the ad list callback uses it.
        makeJsonObjectRequestAdList();
        makeJsonObjectRequestAppVersion();
        // Shared progress dialog, used by showpDialog and hidepDialog around the category request.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);

        homeGrid = findViewById(R.id.grdHome);
        quotesGrid = findViewById(R.id.grdHindiQuotes);
        festivalGrid = findViewById(R.id.grdHindiQuotesFestival);

        homeGrid.setAdapter(new adapterHome(this, Constants.ic_home, adList));
        quotesGrid.setAdapter(new quoteCategoryAdapter(this, Constants.quote_cat_hindi, Constants.cat_ics));
        festivalGrid.setAdapter(new quoteCategoryAdapter(this, Constants.quote_festival_hindi, Constants.festival_ics));

        bottomNavigation=findViewById(R.id.bottom_navigation);
        bottomNavigation.setOnNavigationItemSelectedListener(mOnNavigationItemStart);
        // setSelectedItemId fires the listener above, so the quotes grid is the one visible at
        // start.
        bottomNavigation.setSelectedItemId(R.id.tab_start_quotes);
        quotesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the parallel arrays cat_ics, quote_cat_hindi and cat_imgs, so
                // they must have the same length and order.
                Constants.def_img = Constants.cat_ics[position];
                Constants.cat_title = Constants.quote_cat_hindi[position];
                requestUrl = "http://app-backend.example/www/goodquotes/get_" + Constants.cat_imgs[position] + ".php";
                actionType = 1;
                // The request is not sent here; it is sent from onPermissionsGranted after the
                // storage permissions are granted.
                startStartCheck();
            }
        });
        festivalGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                Constants.def_img = Constants.festival_ics[position];
                Constants.cat_title = Constants.quote_festival_hindi[position];
                requestUrl = "http://app-backend.example/www/goodquotes/get_" + Constants.festival_imgs[position] + ".php";

                actionType = 1;
                startStartCheck();
            }
        });
        homeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 to 3 are the fixed home items; higher positions are promoted apps
                // from adList.
                if (position == 0) {
                    actionType = 2;
                    startStartCheck();
                } else if (position == 1) {
                    actionType = 3;
                    startStartCheck();
                } else if (position == 2) {
                    String link = "https://play.google.com/store/apps/details?id=" + getPackageName();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(link));
                    startActivity(intent);
                } else if (position == 3) {
                    String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
                    String title = getResources().getString(R.string.app_name);
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, url);
                    intent.putExtra(Intent.EXTRA_SUBJECT, title);
                    startActivity(Intent.createChooser(intent, "Share Via"));
                } else {
                    try {
                        // Offsets past the fixed icons; for example, if Constants.ic_home held
                        // four items, position 5 reads adList entry 1. That entry's "a_link" is
                        // used as the store package id.
                        String link = "https://play.google.com/store/apps/details?id=" + adList.getJSONObject(position-Constants.ic_home.length).getString("a_link");
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(link));
                        startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // The first back press returns to the home tab; only a back press on the home tab shows
        // the exit dialog.
        if(bottomNavigation.getSelectedItemId()!=R.id.tab_start_home){
            bottomNavigation.setSelectedItemId(R.id.tab_start_home);
        }else {
            showCustomDialog();
        }
    }

    private void startAlarm(boolean repeat, boolean setAlarm) {

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent myIntent = new Intent(StartActivity.this, LocalNotificationReceiver.class);

        // The same receiver intent and request code 0 give an equal PendingIntent each time, so
        // calling this on every create replaces the earlier alarm instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(StartActivity.this, 0, myIntent, 0);
        Calendar calendar = Calendar.getInstance();
        // Aims at 08:00 today; if that is already past (for example, at 09:30), the day is moved
        // forward, giving 08:00 tomorrow.
        calendar.set(Calendar.HOUR_OF_DAY, 8);
        calendar.set(Calendar.MINUTE, 0);
        if (calendar.before(Calendar.getInstance())) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        if (!setAlarm) {
            int time = 3 * 1000;
            alarmManager.set(AlarmManager.RTC_WAKEUP, SystemClock.elapsedRealtime() + time, pendingIntent);
        } else {
            long time = AlarmManager.INTERVAL_DAY;
            // Called with setAlarm true from onCreate, so this repeats every INTERVAL_DAY from the
            // first 08:00 trigger.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), time, pendingIntent);
        }
    }

    public void showCustomDialog() {
        final Dialog dialog = new Dialog(StartActivity.this, R.style.Dialog_No_Border);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater myInflater = LayoutInflater.from(this);
        View myView = myInflater.inflate(R.layout.exit_app_dialog, null);
        // The variable names do not match the ids: txtNo is the exit button, which finishes the
        // activity, and txtYes opens the app's store page and leaves the app running.
        Button txtNo = myView.findViewById(R.id.txtExitYes);
        Button txtYes = myView.findViewById(R.id.txtExitRate);

        txtNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();

            }
        });

        txtYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String link = "https://play.google.com/store/apps/details?id=" + getPackageName();
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(link));
                startActivity(i);
                dialog.dismiss();
            }
        });

        dialog.setContentView(myView);
        dialog.show();
    }

    public void addQuoteDialog() {
        final Dialog dialog = new Dialog(StartActivity.this, R.style.Dialog_No_Border);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater myInflater = LayoutInflater.from(this);
        View myView = myInflater.inflate(R.layout.add_text_dialog, null);
        final EditText quoteEdit = myView.findViewById(R.id.edtAddQuote);
        final TextView clearView = myView.findViewById(R.id.txtDiaClear);
        final TextView okView = myView.findViewById(R.id.txtDiaOK);

        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quoteEdit.setText("");
            }
        });

        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the check, so an empty quote only shows a toast, and
                // the user must reopen the dialog.
                dialog.dismiss();
                if (quoteEdit.getText().toString().equals("")) {
                    Toast.makeText(StartActivity.this, "Add quote first.", Toast.LENGTH_SHORT).show();
                } else {

                    // The text is stored in Constants and the image request is started before
                    // EditActivity opens, so that screen reads them from there.
                    Constants.quote = quoteEdit.getText().toString();
                    Constants.makeJsonObjectRequestForImg();
                    Intent editIntent = new Intent(StartActivity.this, EditActivity.class);
                    if (AppUtil.isCheckDate()) {
                        AdMnkn.displayInterstitialR2(StartActivity.this, editIntent, getString(R.string.INTRESTITIAL_1_ID));
                    } else {
                        startActivity(editIntent);
                    }
                }
            }
        });

        dialog.setContentView(myView);
        dialog.show();
    }


    @Override
    public void onPermissionsGranted(int requestCode) {
        // 100 is the request code passed by startStartCheck.
        if (requestCode == 100) {

            if (actionType == 1) {
                makeJsonObjectRequest(requestUrl);
            }
            if (actionType == 2) {
                Intent myPostIntent = new Intent(StartActivity.this, MyPostActivity.class);

                if (AppUtil.isCheckDate()) {
                    // Constants.ad_count is static and shared across screens; it is bumped before
                    // the test, so going from 1 to 2 shows the ad, and going from 2 to 3 opens the
                    // screen directly.
                    Constants.ad_count++;
                    if (Constants.ad_count % 2 == 0) {
                        AdMnkn.displayInterstitialR2(StartActivity.this, myPostIntent, getString(R.string.INTRESTITIAL_1_ID));
                    } else {
                        startActivity(myPostIntent);
                    }
                } else {
                    startActivity(myPostIntent);
                }
            }
            if (actionType == 3) {
                addQuoteDialog();
            }
        }
    }

    public void startStartCheck() {
        requestAppPermissions(new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
    }

    /**
     * Left empty, so a denied permission makes the tapped grid item do nothing.
     */
    @Override
    public void onPermissionsDenied(int requestCode) {

    }

    private void makeJsonObjectRequest(String requestUrl) {
        // The dialog stays up until either the success or the error callback hides it.
        showpDialog();

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, requestUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // On a parse error the toast shows, but QuotesActivity still opens
                            // with whatever Constants.json_quotes held before.
                            Constants.json_quotes = response.getJSONArray("quote_list");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Error: " +
                                    e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        Intent quotesIntent = new Intent(StartActivity.this, QuotesActivity.class);
                        if (AppUtil.isCheckDate()) {
                            Constants.ad_count++;
                            if (Constants.ad_count % 2 == 0) {
                                AdMnkn.displayInterstitialR2(StartActivity.this, quotesIntent, getString(R.string.INTRESTITIAL_1_ID));
                            } else {
                                startActivity(quotesIntent);
                            }
                        } else {
                            startActivity(quotesIntent);
                        }
                        hidepDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any network or server error is reported as no connection.
                internetDialog();
                hidepDialog();
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    // Loads the promoted app list shown after the fixed items of the home grid.
    private void makeJsonObjectRequestAdList() {
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, "http://app-backend.example/www/ad_img/get_quthindi.php", null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Both the list and the adapter are replaced, so the promoted apps
                            // appear after the fixed home items; on error the grid keeps only the
                            // fixed items.
                            adList = response.getJSONArray("a_list");
                            homeGrid.setAdapter(new adapterHome(StartActivity.this, Constants.ic_home, adList));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    public void internetDialog() {
        try {
            // Failures while building or showing the dialog are swallowed, so the error callback
            // still goes on to hide the progress dialog.
            AlertDialog alertDialog = new AlertDialog.Builder(StartActivity.this).create();

            alertDialog.setTitle("No Internet Connection");

            alertDialog
                    .setMessage("Sorry, no internet connectivity detected. Please reconnect and try again.");

            // Setting Icon to Dialog
            alertDialog.setIcon(android.R.drawable.ic_dialog_alert);

            // Setting OK Button
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        } catch (Exception e) {
        }
    }

    private void hidepDialog() {
        // The isShowing checks make showpDialog and hidepDialog safe to call twice in a row.
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    private void showpDialog() {
        if (!pDialog.isShowing()) {
            pDialog.show();
        }
    }

    private void makeJsonObjectRequestAppVersion() {

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, "http://app-backend.example/www/update_app/get_quote_hindi_version.php", null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            JSONArray jsnArray = response.getJSONArray("app_ver");
                            // The installed version is fixed at 2.2; a server value of "2.3" gives
                            // 2.2 < 2.3 and shows the update dialog, while "2.2" or lower shows
                            // nothing.
                            float version = Float.parseFloat("2.2");
                            // Only the first entry of "app_ver" is read.
                            float versionNew = Float.parseFloat(jsnArray.getJSONObject(0).getString("app_version"));

                            if (version < versionNew) {
                                checkVersionDialog();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    public void checkVersionDialog() {
        // "Update now" opens the store page and "Later" only closes the dialog; neither is
        // remembered, so the next launch checks again.
        final Dialog dialog = new Dialog(StartActivity.this, R.style.Dialog_No_Border);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater myInflater = LayoutInflater.from(this);
        View myView = myInflater.inflate(R.layout.update_app_dialog, null);

        TextView updateNowView = myView.findViewById(R.id.txtUpdateNow);
        updateNowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String link = "https://play.google.com/store/apps/details?id=" + getPackageName();
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(link));
                startActivity(i);
            }
        });

        TextView laterView = myView.findViewById(R.id.txtUpdateLater);
        laterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(myView);
        dialog.show();
    }
}
