/*
 * Lets the user share or save the finished quote image held in Constants.bit_last. On open the
 * bitmap is shown, saved once through BitmapUtils, and each button either saves it, shares
 * Constants.uriShare through a chooser, or runs ShareToAppTask aimed at one app package. That task
 * reports a status string from shareToApp, and onPostExecute turns it into a toast. The progress
 * dialog and the target app's display name live in fields so the click handler and the task can
 * share them. Going back deletes the file at Constants.bitUrlPath.
 */
package com.bradetra.thegoodquotesstatus.activities;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bradetra.thegoodquotesstatus.R;
import com.bradetra.thegoodquotesstatus.utils.AdMnkn;
import com.bradetra.thegoodquotesstatus.utils.AppUtil;
import com.bradetra.thegoodquotesstatus.utils.BitmapUtils;
import com.bradetra.thegoodquotesstatus.utils.Constants;

import java.io.File;

public class ShareActivity extends AppCompatActivity {
    private BitmapUtils utils;
    public ImageView previewImage,whatsappShareView,facebookShareView,instagramShareView,shareMoreView;
    public String shareText;
    public CheckBox shareCheckBox;
    public RelativeLayout saveLayout;
    /**
     * Created fresh in each ShareToAppTask.onPreExecute and dismissed in its onPostExecute.
     */
    private ProgressDialog pDialog = null;
    /**
     * Set by a share button just before its task starts, and read in onPostExecute to name the app
     * in the "not installed" toast.
     */
    private String strAppName;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed, so the file at Constants.bitUrlPath is removed whenever
        // the user leaves this screen by the back key.
        File file=new File(Constants.bitUrlPath);
        if (file.exists()) {
            file.delete();
        }

        if (AppUtil.isCheckDate()) {
            AdMnkn.displayInterstitialR0(ShareActivity.this, getString(R.string.INTRESTITIAL_1_ID));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.share_activity);
        if (AppUtil.isCheckDate()) {
            AdMnkn.loadBanner(ShareActivity.this, findViewById(R.id.adView));
        }
        utils = new BitmapUtils(this);

        previewImage = findViewById(R.id.imgShareView);
        previewImage.setImageBitmap(Constants.bit_last);

        shareCheckBox = findViewById(R.id.chkShare);
        // Same text as the checked branch of the checkbox listener, so shares carry it before the
        // box is ever toggled.
        shareText = "Status generated from "+getResources().getString(R.string.app_name)+"\n"+ Constants.APP_Short+getPackageName();

        saveLayout = findViewById(R.id.relEditSave);
        shareMoreView = findViewById(R.id.imgEditShareMore);
        whatsappShareView = findViewById(R.id.imgEditShareWhatsapp);
        facebookShareView = findViewById(R.id.imgEditShareFacebook);
        instagramShareView = findViewById(R.id.imgEditShareInstagram);


        // Saved once when the screen opens; the share buttons below send Constants.uriShare and
        // never pass the bitmap itself.
        utils.saveImg(Constants.bit_last);

        if(Constants.isMyPost){
            // INVISIBLE hides the save button but keeps its space, so the other buttons do not
            // shift.
            saveLayout.setVisibility(View.INVISIBLE);
        }
        saveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                utils.saveImageToSDCard(Constants.bit_last);
            }
        });

        shareMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the current shareText, so unchecking the box also removes the text from
                // this share.
                utils.shareImgbyUri(Constants.uriShare,shareText);
            }
        });

        whatsappShareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be set before execute, since onPostExecute reads it after the share
                // attempt.
                strAppName="Whatsapp";
                new ShareToAppTask().execute("com.whatsapp");
            }
        });

        facebookShareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strAppName="Facebook";
                new ShareToAppTask().execute("com.facebook.katana");
            }
        });

        instagramShareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strAppName="Instagram";
                new ShareToAppTask().execute("com.instagram.android");
            }
        });

        shareCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    // Unchecked gives an empty string, so EXTRA_TEXT is still sent but is blank.
                    shareText="Status generated from "+getResources().getString(R.string.app_name)+"\n"+ Constants.APP_Short+getPackageName();
                }else {shareText="";}
            }
        });
    }

    // Returns "true", "not_installed", "image_null" or "false" depending on the outcome.
    private String shareToApp(String packageName) {
        String retStr = "false";
        try {
            // An empty uriShare means no image is ready, so no intent is started and "image_null"
            // is returned.
            if (!Constants.uriShare.equals("")) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("image/*");
                sharingIntent.putExtra(Intent.EXTRA_STREAM, Constants.uriShare);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareText);

                // setPackage limits the intent to that one app; if it is not installed,
                // startActivity throws ActivityNotFoundException, which gives "not_installed".
                sharingIntent.setPackage(packageName);
                try {
                    startActivity(sharingIntent);
                    retStr = "true";
                } catch (ActivityNotFoundException e) {
                    retStr = "not_installed";
                }

            } else {
                retStr = "image_null";
            }
        } catch (Exception e) {
            e.printStackTrace();
            retStr = "false";
        }
        return retStr;
    }

    public class ShareToAppTask extends AsyncTask {

        private ShareToAppTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the user cannot tap another share button while this one is
            // running.
            pDialog = new ProgressDialog(ShareActivity.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        public Object doInBackground(Object[] objects) {
            // Stays "false" if shareToApp throws, so onPostExecute shows the generic error.
            String retStr = "false";
            try {
                retStr = shareToApp((String) objects[0]);
            } catch (Exception e) {
                Log.d("ShareToAppTask", "" + e);
            }
            return retStr;
        }

        @Override
        public void onPostExecute(Object result) {
            String retStr = (String) result;

            try {
                // "true" has no case, so a successful share shows no toast and only the progress
                // dialog is dismissed.
                switch (retStr) {
                    case "image_null":
                        Toast.makeText(getApplicationContext(), getString(R.string.msg_imgNotFound), Toast.LENGTH_SHORT).show();
                        break;
                    case "not_installed":
                        Toast.makeText(getApplicationContext(), strAppName + " " + getString(R.string.msg_notInstalled), Toast.LENGTH_SHORT).show();
                        break;
                    case "false":
                        Toast.makeText(getApplicationContext(), getString(R.string.msg_wentWrong), Toast.LENGTH_SHORT).show();
                        break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(getApplicationContext(), getString(R.string.msg_wentWrong), Toast.LENGTH_SHORT).show();
            }

            // Runs after every outcome, including the catch above, so the dialog never stays open.
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }
    }
}
