/*
 * Holds the app's fixed lists, mutable static state that screens hand to each other instead of
 * intent extras, and a few bitmap and stream helpers. Parallel arrays, such as category titles,
 * images and slugs, or background icons, slugs and names, must keep the same length and order,
 * because one index selects an entry in each. The editor reads alpha_overlay and alpha_sticker,
 * and saving puts the rendered image in bit_last. makeJsonObjectRequestForImg fills json_imgs
 * asynchronously through the AppController queue, so json_imgs stays empty until the response
 * arrives.
 */
package com.bradetra.thegoodquotesstatus.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bradetra.thegoodquotesstatus.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shared values of the app: the fixed lists the screens show, and the state that one screen hands
 * to the next.
 */
public class Constants {
    public static final String APP_Short = "https://play.google.com/store/apps/details?id=";

    // Home grid: My Posts, Add Quote, Rate, Share; the backend's promoted apps follow them.
    public static int[] ic_home = {R.drawable.ic_home_mypost, R.drawable.ic_home_addquote,
            R.drawable.ic_home_rate, R.drawable.ic_home_share};

    // Titles, images and backend slugs (get_<slug>.php) of the categories; one entry each.
    public static String[] quote_cat_hindi = {"प्यार", "ज़िंदगी", "दोस्ती", "प्रेरणा"};
    /**
     * Same index order as quote_cat_hindi and cat_imgs.
     */
    public static int[] cat_ics = {R.drawable.cat_love, R.drawable.cat_life,
            R.drawable.cat_friendship, R.drawable.cat_motivation};
    public static String[] cat_imgs = {"love", "life", "friendship", "motivation"};

    public static String[] quote_festival_hindi = {"दिवाली", "होली", "रक्षाबंधन"};
    public static int[] festival_ics = {R.drawable.fest_diwali, R.drawable.fest_holi, R.drawable.fest_rakhi};
    public static String[] festival_imgs = {"diwali", "holi", "rakhi"};

    // Background image strip: slot 0 picks from the gallery, the others are backend categories.
    public static int[] bg_cat_ic = {R.drawable.bg_gallery, R.drawable.bg_nature,
            R.drawable.bg_abstract, R.drawable.bg_flowers};
    /**
     * bg_cat_imgs and bg_cat_imgs_name run parallel to bg_cat_ic, with the gallery at index 0.
     */
    public static String[] bg_cat_imgs = {"gallery", "nature", "abstract", "flowers"};
    public static String[] bg_cat_imgs_name = {"Gallery", "Nature", "Abstract", "Flowers"};

    // Files under assets/fonts.
    public static String[] english_fonts = {"Signika-Regular.otf", "DejaVuSans-Bold.ttf",
            "DejaVuSerif.ttf", "DejaVuSansMono.ttf"};
    public static int[] overlay_imgs = {R.drawable.overlay_1, R.drawable.overlay_2, R.drawable.overlay_3,
            R.drawable.overlay_4, R.drawable.overlay_5, R.drawable.overlay_6, R.drawable.overlay_7,
            R.drawable.overlay_8};
    public static int[] sticker_imgs = {R.drawable.sticker_1, R.drawable.sticker_2, R.drawable.sticker_3,
            R.drawable.sticker_4, R.drawable.sticker_5, R.drawable.sticker_6};

    public static int def_img = R.drawable.cat_love;
    public static String cat_title = "";
    public static String quote = "";
    /**
     * Both arrays start empty rather than null, so length() is 0 before any data has arrived.
     */
    public static JSONArray json_quotes = new JSONArray();
    public static JSONArray json_imgs = new JSONArray();
    public static int bg_img_count = 0;

    /**
     * Alpha values on the 0..255 scale: 126 is just under half opaque and 255 is fully opaque.
     */
    public static int alpha_overlay = 126;
    public static int alpha_sticker = 255;
    public static Bitmap bit_overlay, bit_last;
    public static boolean isMyPost = false;
    public static String bitUrlPath = "";
    public static Uri uriShare;
    public static int ad_count = 0;

    /**
     * Reads the stream to its end in 1 KB chunks and closes it after a full read. After an
     * IOException, whatever was read so far is returned. toString decodes the bytes with the
     * platform default charset.
     */
    public static String readTextFile(InputStream inputStream) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int len;
        try {
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return outputStream.toString();
    }

    /**
     * The view must already be laid out: a width or height of 0 makes createBitmap throw
     * IllegalArgumentException. draw renders the view and its children as they currently appear.
     */
    public static Bitmap loadBitmapFromView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Returns a copy of the bitmap drawn at the given alpha (0 transparent, 255 opaque).
     */
    public static Bitmap makeTransparent(Bitmap src, int value) {
        // Paint alpha scales each source pixel's alpha. With value 126, an opaque pixel ends at
        // alpha 126, while transparent pixels stay transparent.
        Bitmap transBitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setAlpha(value);
        new Canvas(transBitmap).drawBitmap(src, 0, 0, paint);
        return transBitmap;
    }

    /**
     * Loads the image count of each background category (json_imgs, one object with "imgs" per
     * category after the gallery slot).
     */
    public static void makeJsonObjectRequestForImg() {
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                "http://app-backend.example/www/goodquotes/get_bg_images.php", null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Replaces the whole array; if img_list is missing or malformed, the
                            // previous value stays.
                            json_imgs = response.getJSONArray("img_list");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // Must run after AppController.onCreate, since getInstance returns null before that.
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }
}
