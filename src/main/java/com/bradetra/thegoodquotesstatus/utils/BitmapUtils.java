/*
 * Saves rendered quote images and shares them. saveImg writes a JPEG into a share folder under the
 * cache directory and publishes its path and FileProvider URI through Constants, for shareImgbyUri
 * to hand to a chooser. saveImageToSDCard writes into an app-named folder under the public
 * Pictures directory and asks the media scanner to index it. Every file name carries the current
 * time in milliseconds, so repeated saves do not overwrite each other.
 */
package com.bradetra.thegoodquotesstatus.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bradetra.thegoodquotesstatus.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the made image for sharing (a temporary file) or into the gallery folder that My Posts
 * lists, and shares it.
 */
public class BitmapUtils {
    private Context context;

    public BitmapUtils(Context context) {
        this.context = context;
    }

    /**
     * Quality 100 keeps the JPEG as close to the bitmap as the format allows. Try-with-resources
     * closes the stream even when the write fails, and the IOException goes to the caller.
     */
    private static void writeJpeg(Bitmap bitmap, File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }

    /**
     * Writes a temporary copy that other apps may read through the FileProvider; sets
     * Constants.bitUrlPath and Constants.uriShare to it.
     */
    public void saveImg(Bitmap bitmap) {
        try {
            File dir = new File(context.getCacheDir(), "share");
            // mkdirs returns false when the folder already exists, so its result is ignored; a
            // real failure shows when the stream is opened.
            dir.mkdirs();
            File file = new File(dir, "share_" + System.currentTimeMillis() + ".jpg");
            writeJpeg(bitmap, file);
            Constants.bitUrlPath = file.getAbsolutePath();
            // The authority is the package name plus ".provider" and must match a provider
            // declared in the manifest. getUriForFile throws IllegalArgumentException for a file
            // outside that provider's paths; the catch then leaves uriShare at its previous value
            // although bitUrlPath has already changed.
            Constants.uriShare = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveImageToSDCard(Bitmap bitmap) {
        try {
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    context.getString(R.string.app_name));
            dir.mkdirs();
            File file = new File(dir, "quote_" + System.currentTimeMillis() + ".jpg");
            writeJpeg(bitmap, file);
            // Without the scan, the new file would not show in gallery apps until the next media
            // scan.
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
            Toast.makeText(context, context.getString(R.string.msg_saved), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(context, context.getString(R.string.msg_wentWrong), Toast.LENGTH_SHORT).show();
        }
    }

    public void shareImgbyUri(Uri uri, String text) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        // Lets the receiving app read the content URI for this share.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(shareIntent, "Share Via"));
    }
}
