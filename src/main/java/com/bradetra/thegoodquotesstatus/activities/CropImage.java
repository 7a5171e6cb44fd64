/*
 * Lets the user confirm a centred crop of an image file, then overwrites that file with the crop.
 * onCreate reads the path and the aspectX:aspectY ratio (1:1 by default) from the starting intent.
 * It decodes the file into the bitmap field and wires the Cancel and Save views. Save calls
 * saveCrop, which uses that field and the path. The caller gets RESULT_OK with the same path under
 * "image-path", or RESULT_CANCELED when the file can't be decoded, the user cancels or the write
 * fails.
 */
package com.bradetra.thegoodquotesstatus.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bradetra.thegoodquotesstatus.R;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the picture at the extra "image-path" to the centred aspectX:aspectY part and writes it
 * back to that path.
 */
public class CropImage extends AppCompatActivity {
    private String imagePath;
    private Bitmap bitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_image);
        imagePath = getIntent().getStringExtra("image-path");
        final int aspectX = getIntent().getIntExtra("aspectX", 1);
        final int aspectY = getIntent().getIntExtra("aspectY", 1);
        bitmap = BitmapFactory.decodeFile(imagePath);
        // decodeFile returns null for a missing or undecodable file. Finishing here means saveCrop
        // never runs on a null bitmap, and the return keeps the buttons from being wired.
        if (bitmap == null) {
            Toast.makeText(this, getString(R.string.msg_imgNotFound), Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.imgCropImage)).setImageBitmap(bitmap);

        findViewById(R.id.txtCropCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.txtCropSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCrop(aspectX, aspectY);
            }
        });
    }

    /**
     * Takes the largest centred rectangle with the requested ratio. Example: a 300x200 bitmap at
     * 1:1 gives 300 > 200, so width becomes 200 and the crop starts at x = (300-200)/2 = 50, y =
     * 0, giving 200x200.
     */
    private void saveCrop(int aspectX, int aspectY) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Compares width/height with aspectX/aspectY by cross-multiplying, which avoids integer
        // division; the side that is too long for the ratio is the one shortened.
        if (width * aspectY > height * aspectX) {
            width = height * aspectX / aspectY;
        } else {
            height = width * aspectY / aspectX;
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2,
                (bitmap.getHeight() - height) / 2, width, height);
        // Writes over the source file, so the caller reads the crop from the very path it passed
        // in.
        try (FileOutputStream out = new FileOutputStream(imagePath)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Toast.makeText(this, getString(R.string.msg_wentWrong), Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("image-path", imagePath));
        finish();
    }
}
