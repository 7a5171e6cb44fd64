/*
 * Runs the quote editing screen. A quote text sticker sits on one StickerView layer, and a single
 * picture sticker sits on a second layer. Both lie over a background image and an overlay image,
 * and the whole quoteLayout is captured as a bitmap for sharing. onCreate wires the views, seek
 * bars, adapters, touch listeners and three bottom navigation bars. Touches and tab changes then
 * show one edit panel and lock or unlock each layer through text_on, text_off, sticker_touch,
 * sticker_off and hideEditPanels. Text edits act on selectedTextSticker and redraw sv_Selected,
 * while changeFont, changeColor and changeSticker are the MethodCaller entry points, and alpha
 * values and isStickerOption are kept in static state.
 */
package com.bradetra.thegoodquotesstatus.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.bradetra.thegoodquotesstatus.R;
import com.bradetra.thegoodquotesstatus.adapters.colorRecycleAdapter;
import com.bradetra.thegoodquotesstatus.adapters.gradientRecycleAdapter;
import com.bradetra.thegoodquotesstatus.adapters.imageRecycleAdapter;
import com.bradetra.thegoodquotesstatus.adapters.overlayRecycleAdapter;
import com.bradetra.thegoodquotesstatus.adapters.stickerRecycleAdapter;
import com.bradetra.thegoodquotesstatus.adapters.textColorRecycleAdapter;
import com.bradetra.thegoodquotesstatus.adapters.textFontRecycleAdapter;
import com.bradetra.thegoodquotesstatus.utils.AdMnkn;
import com.bradetra.thegoodquotesstatus.utils.AppUtil;
import com.bradetra.thegoodquotesstatus.utils.Constants;
import com.bradetra.thegoodquotesstatus.utils.MethodCaller;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerIconEvent;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.xiaopo.flying.sticker.ZoomIconEvent;
import com.xw.repo.BubbleSeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class EditActivity extends AppCompatActivity implements MethodCaller{
    /**
     * True while no picture sticker has been placed, so the sticker tab shows the sticker list;
     * changeSticker sets it false on the first pick and deleteSticker sets it back to true. Being
     * static, it is shared by every instance and keeps its value for as long as the class stays
     * loaded.
     */
    public static boolean isStickerOption=true;
    /**
     * Request codes that onActivityResult uses to tell a gallery pick apart from a crop result.
     */
    public static final int REQUEST_CODE_GALLERY      = 0x0;
    public static final int REQUEST_CODE_CROP_IMAGE   = 0x3;
    /**
     * The picked image is copied here, its path is handed to the cropper, and the cropped
     * background is decoded back from this same file.
     */
    private File mFileTemp;
    /**
     * Last drawable picked from the sticker list, kept so stickerAlphaSeekBar can rebuild the
     * sticker at a new alpha.
     */
    public Drawable stickerImage;
    public DrawableSticker drawableSticker;

    public RelativeLayout quoteLayout,
            backgroundLayout,
            overlayLayout,
            stickersLayout,
            textLayout,
            textStylesLayout,
            textAlignmentLayout,
            textOptionLayout;
    /**
     * sv_Quote holds text stickers, sv_Stickers holds picture stickers, and sv_Selected is the
     * view redrawn after selectedTextSticker changes; every assignment shown sets it to sv_Quote.
     */
    private StickerView sv_Quote,sv_Selected,sv_Stickers;

    public int screenWidth;
    public ImageView backgroundImage,
            overlayImage,
            saveImage;
    public TextView    textOptionText,
            stickerOptionText,
            addWatermarkText;

    public BottomNavigationView editNavigation;
    public ImageView alignLeftImage,
            alignCenterImage,
            alignRightImage;
    public RecyclerView    textColorList,
            textFontList,
            colorList,
            gradientList,
            imagesList,
            overlaysList,
            stickersList;
    public BubbleSeekBar alphaSeekBar,
            spacingSeekBar,
            overlayAlphaSeekBar,
            stickerAlphaSeekBar;

    /**
     * quoteSticker is the main quote, authorSticker is built but never placed on a view, and
     * selectedTextSticker is the target of the font, color, alpha, edit and delete actions.
     */
    public TextSticker quoteSticker,authorSticker,selectedTextSticker;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Full-screen flags are set before setContentView so the first layout pass already uses
        // the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.edit_activity);

        // The temp image goes to external storage when it is mounted, and otherwise to app-private
        // storage, so a path always exists for the cropper.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            mFileTemp = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
        } else {
            mFileTemp = new File(getFilesDir(), "temp_photo.jpg");
        }
        // The banner is loaded only when AppUtil.isCheckDate() returns true; the same test decides
        // whether saving goes through an interstitial.
        if(AppUtil.isCheckDate())
            AdMnkn.loadBanner(this,findViewById(R.id.adView));
        quoteLayout =findViewById(R.id.relEditViewQuote);
        sv_Quote =findViewById(R.id.sticker_view_quotes);
        sv_Stickers =findViewById(R.id.sticker_view_stickers);
        // The quote layer gets a scale icon at bottom right, plus delete and edit icons whose
        // handlers act on selectedTextSticker rather than on the sticker the icon is drawn on.
        BitmapStickerIcon quoteZoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp), BitmapStickerIcon.RIGHT_BOTTOM);
        quoteZoomIcon.setIconEvent(new ZoomIconEvent());
        BitmapStickerIcon quoteDeleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp), BitmapStickerIcon.LEFT_TOP);
        quoteDeleteIcon.setIconEvent(new deleteText());
        BitmapStickerIcon quoteEditIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_edit_text), BitmapStickerIcon.RIGHT_TOP);
        quoteEditIcon.setIconEvent(new editText());
        sv_Quote.setIcons(Arrays.asList(quoteDeleteIcon, quoteZoomIcon, quoteEditIcon));
        // The quote layer starts unlocked so the quote can be dragged at once; constrained mode
        // keeps stickers within the view's bounds.
        sv_Quote.setLocked(false);
        sv_Quote.setConstrained(true);

        // The author sticker is built before the quote is added. Both selection fields are then
        // pointed at the quote, so font, color and alpha changes have a target before the user
        // taps anything.
        createAuthorSticker("~ "+Constants.cat_title);
        addQuoteSticker(Constants.quote);
        selectedTextSticker = quoteSticker;
        sv_Selected = sv_Quote;


        // The picture layer has only delete and scale icons; its delete handler clears every
        // sticker on the layer, not just the touched one.
        BitmapStickerIcon stickerDeleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp), BitmapStickerIcon.LEFT_TOP);
        stickerDeleteIcon.setIconEvent(new deleteSticker());
        BitmapStickerIcon stickerZoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp), BitmapStickerIcon.RIGHT_BOTTOM);
        stickerZoomIcon.setIconEvent(new ZoomIconEvent());
        sv_Stickers.setIcons(Arrays.asList(stickerDeleteIcon, stickerZoomIcon));
        sv_Stickers.setConstrained(true);

        textOptionLayout =findViewById(R.id.relTextOption);
        stickerOptionText =findViewById(R.id.txtStickerOption);
        textOptionText =findViewById(R.id.txtTextOption);

        backgroundImage =findViewById(R.id.imgEditQuoteBackground);
        backgroundImage.setImageResource(Constants.def_img);
        overlayImage =findViewById(R.id.imgEditQuoteOverlay);

        backgroundLayout =findViewById(R.id.relViewBackground);
        saveImage =findViewById(R.id.imgEditSave);
        addWatermarkText =findViewById(R.id.txtAddWatermark);
        textLayout =findViewById(R.id.relViewText);

        overlayLayout =findViewById(R.id.relViewOverlay);
        stickersLayout =findViewById(R.id.relViewStickers);

        textStylesLayout =findViewById(R.id.relViewTextStyles);
        textAlignmentLayout =findViewById(R.id.relViewTextAlinment);
        alignLeftImage =findViewById(R.id.imgViewAlignLeft);
        alignCenterImage =findViewById(R.id.imgViewAlignCenter);
        alignRightImage =findViewById(R.id.imgViewAlignRight);

        textColorList =findViewById(R.id.recyclerViewTextColor);
        textFontList =findViewById(R.id.recyclerViewTextFont);
        colorList =findViewById(R.id.recyclerViewColor);
        gradientList =findViewById(R.id.recyclerViewGradient);
        imagesList =findViewById(R.id.recyclerViewImages);
        overlaysList =findViewById(R.id.recyclerViewOverlays);
        stickersList =findViewById(R.id.recyclerViewStickers);

        editNavigation = findViewById(R.id.bottom_navigation_edit);
        editNavigation.setOnNavigationItemSelectedListener(mOnNavigationItemMain);
        BottomNavigationView textNavigation = findViewById(R.id.bottom_navigation_text);
        textNavigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        BottomNavigationView backgroundNavigation = findViewById(R.id.bottom_navigation_background);
        backgroundNavigation.setOnNavigationItemSelectedListener(mOnNavigationItemBackground);

        alphaSeekBar=findViewById(R.id.seek_bar_alpha);
        spacingSeekBar=findViewById(R.id.seek_bar_spacing);
        overlayAlphaSeekBar=findViewById(R.id.seek_bar_overlay_alpha);
        stickerAlphaSeekBar=findViewById(R.id.seek_bar_sticker_alpha);

        // Starting positions: text and sticker alpha at 255 (fully opaque), line spacing at 4, and
        // overlay alpha at 126, about half of 255.
        alphaSeekBar.setProgress(255);
        spacingSeekBar.setProgress(4);
        overlayAlphaSeekBar.setProgress(126);
        stickerAlphaSeekBar.setProgress(255);

        // The background panel is the first one shown; the other three panels start hidden.
        backgroundLayout.setVisibility(View.VISIBLE);
        textLayout.setVisibility(View.INVISIBLE);
        overlayLayout.setVisibility(View.INVISIBLE);
        stickersLayout.setVisibility(View.INVISIBLE);


        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Screen width in pixels is passed to every adapter below.
        screenWidth=displayMetrics.widthPixels;
        // Each raw file is read whole and split on newlines, one entry per line. Java's split
        // drops trailing empty strings, so "a\nb\n" yields {"a","b"}.
        String[] colors_lis=Constants.readTextFile(getResources().openRawResource(getResources().getIdentifier("color","raw", getPackageName()))).split("\n");
        String[] gradient_lis=Constants.readTextFile(getResources().openRawResource(getResources().getIdentifier("gradient","raw", getPackageName()))).split("\n");


        // The same color list feeds both the background colors and the text colors at
        // textColorList.
        colorList.setAdapter(new colorRecycleAdapter(this,colors_lis,screenWidth,backgroundImage));
        // Horizontal strips; false keeps the normal item order.
        colorList.setLayoutManager(new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.HORIZONTAL,false));


        gradientList.setAdapter(new gradientRecycleAdapter(this,gradient_lis,screenWidth,backgroundImage));
        gradientList.setLayoutManager(new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.HORIZONTAL,false));


        imagesList.setAdapter(new imageRecycleAdapter(this,screenWidth, Constants.bg_cat_ic,backgroundImage));
        imagesList.setLayoutManager(new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.HORIZONTAL,false));
        // The font, text-color and sticker adapters receive the activity itself as a MethodCaller,
        // while the background and overlay adapters receive the image views they change.
        textFontList.setAdapter(new textFontRecycleAdapter(EditActivity.this, Constants.english_fonts,screenWidth,EditActivity.this));
        textFontList.setLayoutManager(new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.HORIZONTAL,false));

        textColorList.setAdapter(new textColorRecycleAdapter(EditActivity.this,colors_lis,screenWidth,EditActivity.this));
        textColorList.setLayoutManager(new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.HORIZONTAL,false));

        overlaysList.setAdapter(new overlayRecycleAdapter(this,screenWidth,
                Constants.overlay_imgs,overlayImage,overlayAlphaSeekBar));
        overlaysList.setLayoutManager(new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.HORIZONTAL,false));

        stickersList.setAdapter(new stickerRecycleAdapter(this,screenWidth, Constants.sticker_imgs,EditActivity.this));
        stickersList.setLayoutManager(new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.HORIZONTAL,false));

        // This runs for every MotionEvent on the quote layer, moves included. It returns false so
        // the StickerView still handles the touch and dragging keeps working.
        sv_Quote.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                sticker_off();
                hideEditPanels();
                // setSelectedItemId runs mOnNavigationItemMain. That handler skips text_on when
                // sv_Quote is locked, so text_on is called explicitly afterwards to unlock the
                // layer and show the text options.
                editNavigation.setSelectedItemId(R.id.tab_edit_Text);
                textLayout.setVisibility(View.VISIBLE);
                text_on();
                return false;
            }
        });

        // Touching the picture layer locks text editing. After the sticker tab handler has set the
        // panel by isStickerOption, sticker_touch unlocks the layer and shows both the sticker
        // list and the alpha bar.
        sv_Stickers.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                text_off();
                hideEditPanels();
                editNavigation.setSelectedItemId(R.id.tab_edit_sticker);
                stickersLayout.setVisibility(View.VISIBLE);
                sticker_touch();
                return false;
            }
        });

        // Touching the background area locks both layers and switches to the background tab;
        // returning false lets the layout keep handling the event.
        quoteLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                text_off();
                sticker_off();
                hideEditPanels();
                editNavigation.setSelectedItemId(R.id.tab_edit_Background);
                backgroundLayout.setVisibility(View.VISIBLE);
                return false;
            }
        });


        // The casts below hold only because sv_Quote receives nothing but TextStickers
        // (addQuoteSticker and addWatermark). Adding any other sticker type to sv_Quote would make
        // a click or drag throw ClassCastException.
        sv_Quote.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                // A click or a finished drag on the quote layer makes that text sticker the target
                // of the later font, color, alpha, edit and delete actions.
                selectedTextSticker = (TextSticker)sticker;
                sv_Selected=sv_Quote;
            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {
                selectedTextSticker = (TextSticker)sticker;
                sv_Selected=sv_Quote;
            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {

            }
        });

        sv_Stickers.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {

            }

            // Clicking a picture sticker repeats the same panel switching as touching the sticker
            // layer.
            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                text_off();
                hideEditPanels();
                editNavigation.setSelectedItemId(R.id.tab_edit_sticker);
                stickersLayout.setVisibility(View.VISIBLE);
                sticker_touch();
            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {

            }
        });

        saveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both layers are locked and their option panels hidden before quoteLayout is
                // drawn into Constants.bit_last. ShareActivity is then opened either directly or
                // through the interstitial, depending on AppUtil.isCheckDate().
                text_off();
                sticker_off();
                Constants.bit_last=Constants.loadBitmapFromView(quoteLayout);
                Constants.isMyPost=false;
                Intent intent=new Intent(EditActivity.this,ShareActivity.class);
                if(AppUtil.isCheckDate())
                    AdMnkn.displayInterstitialR2(EditActivity.this,intent,getString(R.string.INTRESTITIAL_1_ID));
                else
                    startActivity(intent);
            }
        });
        addWatermarkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addWatermarkDlg();
            }
        });


        alignLeftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Alignment always applies to quoteSticker, whatever is selected. ALIGN_NORMAL and
                // ALIGN_OPPOSITE are left and right in left-to-right text, and resizeText
                // recomputes the layout before the redraw.
                quoteSticker.setTextAlign(Layout.Alignment.ALIGN_NORMAL);
                quoteSticker.resizeText();
                sv_Quote.invalidate();
            }
        });
        alignCenterImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                quoteSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                quoteSticker.resizeText();
                sv_Quote.invalidate();
            }
        });
        alignRightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                quoteSticker.setTextAlign(Layout.Alignment.ALIGN_OPPOSITE);
                quoteSticker.resizeText();
                sv_Quote.invalidate();
            }
        });
        alphaSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                // Alpha goes to the selected text sticker and not to quoteSticker, so after a
                // watermark is added this bar changes the watermark.
                selectedTextSticker.setAlpha(progress);
                selectedTextSticker.resizeText();
                sv_Selected.invalidate();
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

            }
        });

        spacingSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                // Progress is passed as the added line spacing with a multiplier of 1; for
                // example, progress 4 keeps the normal line height and adds 4 to it.
                quoteSticker.setLineSpacing(progress,1);
                quoteSticker.resizeText();
                sv_Quote.invalidate();
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

            }
        });

        overlayAlphaSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                // The value is kept in Constants, and each change rebuilds the image from the
                // source bitmap Constants.bit_overlay rather than from the overlay currently
                // shown, so repeated moves start from the same source.
                Constants.alpha_overlay=progress;
                overlayImage.setImageBitmap(Constants.makeTransparent(Constants.bit_overlay,progress));
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

            }
        });

        stickerAlphaSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                // Storing the alpha in Constants lets changeSticker give the next picked sticker
                // the same alpha. The current sticker is rebuilt from stickerImage at the new
                // alpha and swapped in with replace.
                Constants.alpha_sticker=progress;
                drawableSticker = new DrawableSticker(stickerImage);
                drawableSticker.setAlpha(progress);
                sv_Stickers.replace(drawableSticker);
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Each text tab shows exactly one of the four text panels and hides the other three.
            switch (item.getItemId()) {
                case R.id.navigation_text_spacing:
                    textAlignmentLayout.setVisibility(View.INVISIBLE);
                    textColorList.setVisibility(View.INVISIBLE);
                    textStylesLayout.setVisibility(View.VISIBLE);
                    textFontList.setVisibility(View.INVISIBLE);
                    return true;
                case R.id.navigation_text_font:
                    textAlignmentLayout.setVisibility(View.INVISIBLE);
                    textColorList.setVisibility(View.INVISIBLE);
                    textStylesLayout.setVisibility(View.INVISIBLE);
                    textFontList.setVisibility(View.VISIBLE);
                    return true;
                case R.id.navigation_text_color:
                    textAlignmentLayout.setVisibility(View.INVISIBLE);
                    textColorList.setVisibility(View.VISIBLE);
                    textStylesLayout.setVisibility(View.INVISIBLE);
                    textFontList.setVisibility(View.INVISIBLE);
                    return true;
                case R.id.navigation_text_alighn:
                    textAlignmentLayout.setVisibility(View.VISIBLE);
                    textColorList.setVisibility(View.INVISIBLE);
                    textStylesLayout.setVisibility(View.INVISIBLE);
                    textFontList.setVisibility(View.INVISIBLE);
                    return true;
            }
            // Returning false for any other id leaves the tapped item unselected.
            return false;
        }
    };




    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemBackground
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Each background tab shows one of the color, gradient or image lists and hides the
            // other two.
            switch (item.getItemId()) {
                case R.id.tab_background_color:
                    colorList.setVisibility(View.VISIBLE);
                    gradientList.setVisibility(View.INVISIBLE);
                    imagesList.setVisibility(View.INVISIBLE);
                    return true;
                case R.id.tab_background_gradient:
                    colorList.setVisibility(View.INVISIBLE);
                    gradientList.setVisibility(View.VISIBLE);
                    imagesList.setVisibility(View.INVISIBLE);
                    return true;
                case R.id.tab_background_images:
                    colorList.setVisibility(View.INVISIBLE);
                    gradientList.setVisibility(View.INVISIBLE);
                    imagesList.setVisibility(View.VISIBLE);
                    return true;
            }
            return false;
        }
    };


    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemMain
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Called from taps and from setSelectedItemId in the touch listeners; each case shows
            // one of the four main panels and sets the lock state of the two layers.
            switch (item.getItemId()) {
                case R.id.tab_edit_Background:
                    backgroundLayout.setVisibility(View.VISIBLE);
                    textLayout.setVisibility(View.INVISIBLE);
                    overlayLayout.setVisibility(View.INVISIBLE);
                    stickersLayout.setVisibility(View.INVISIBLE);
                    // Locking the quote layer keeps quote drags from interfering while the
                    // background or overlay is edited.
                    sv_Quote.setLocked(true);
                    sticker_off();
                    text_off();
                    return true;
                case R.id.tab_edit_Text:
                    backgroundLayout.setVisibility(View.INVISIBLE);
                    textLayout.setVisibility(View.VISIBLE);
                    overlayLayout.setVisibility(View.INVISIBLE);
                    stickersLayout.setVisibility(View.INVISIBLE);
                    // The text tab unlocks only what is already unlocked. Coming from the
                    // background or overlay tab, sv_Quote is locked, so the quote stays locked
                    // until the quote layer is touched.
                    if(!sv_Quote.isLocked())
                        text_on();
                    sticker_off();
                    return true;
                case R.id.tab_edit_overlay:
                    backgroundLayout.setVisibility(View.INVISIBLE);
                    textLayout.setVisibility(View.INVISIBLE);
                    overlayLayout.setVisibility(View.VISIBLE);
                    stickersLayout.setVisibility(View.INVISIBLE);
                    sv_Quote.setLocked(true);
                    sticker_off();
                    text_off();
                    return true;
                case R.id.tab_edit_sticker:
                    backgroundLayout.setVisibility(View.INVISIBLE);
                    textLayout.setVisibility(View.INVISIBLE);
                    overlayLayout.setVisibility(View.INVISIBLE);
                    stickersLayout.setVisibility(View.VISIBLE);
                    // Before any sticker is placed, the list is shown so one can be picked;
                    // afterwards, only the option text shows until the sticker layer is touched.
                    if(isStickerOption) {
                        stickersList.setVisibility(View.VISIBLE);
                        stickerAlphaSeekBar.setVisibility(View.INVISIBLE);
                        stickerOptionText.setVisibility(View.INVISIBLE);
                    } else {
                        stickersList.setVisibility(View.INVISIBLE);
                        stickerAlphaSeekBar.setVisibility(View.INVISIBLE);
                        stickerOptionText.setVisibility(View.VISIBLE);
                    }
                    text_off();
                    return true;
            }
            return false;
        }
    };


    /**
     * Locks the picture layer and swaps its list and alpha bar for the option text; sticker_touch
     * does the exact opposite.
     */
    public void sticker_off(){
        sv_Stickers.setLocked(true);
        stickersList.setVisibility(View.INVISIBLE);
        stickerAlphaSeekBar.setVisibility(View.INVISIBLE);
        stickerOptionText.setVisibility(View.VISIBLE);
    }

    public void sticker_touch(){
        sv_Stickers.setLocked(false);
        stickersList.setVisibility(View.VISIBLE);
        stickerAlphaSeekBar.setVisibility(View.VISIBLE);
        stickerOptionText.setVisibility(View.INVISIBLE);
    }



    /**
     * Opens CropImage on the temp file with a 4:4 aspect and scaling on. The result comes back to
     * onActivityResult under REQUEST_CODE_CROP_IMAGE.
     */
    private void startCropImage() {
        Intent intent = new Intent(this, CropImage.class);
        intent.putExtra("image-path", mFileTemp.getPath());
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 4);
        intent.putExtra("aspectY", 4);
        startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
    }


    /**
     * Builds a watermark with the same font, color and alignment as the quote and adds it to
     * sv_Quote, which keeps that layer holding only TextStickers. The new sticker becomes the
     * selection, and the layers are set so it can be moved at once.
     */
    public void addWatermark(String text){
        TextSticker te=new TextSticker(EditActivity.this);
        te.setText(text);
        te.setTypeface(Typeface.createFromAsset(EditActivity.this.getAssets(), "fonts/Signika-Regular.otf"));
        te.setTextColor(Color.WHITE);
        te.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        te.resizeText();
        sv_Quote.addSticker(te);
        sv_Stickers.setLocked(true);
        sv_Quote.setLocked(false);
        selectedTextSticker=te;
    }


    /**
     * Shows the add-watermark dialog. The dialog is dismissed before the text is checked, so empty
     * input closes it with a toast. Only the exact empty string is refused, so a string of spaces
     * is accepted.
     */
    public void addWatermarkDlg(){
        final Dialog dia=new Dialog(this,R.style.Dialog_No_Border);
        dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View vi	  = LayoutInflater.from(this).inflate(R.layout.add_watermark,null);
        final EditText et=vi.findViewById(R.id.edtDlgAddWatermark);
        TextView tv_done=vi.findViewById(R.id.txtDlgAddWatermark);

        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dia.dismiss();

                if(et.getText().toString().equals("")){
                    Toast.makeText(EditActivity.this, "Add text first.", Toast.LENGTH_SHORT).show();
                }else{
                        addWatermark(et.getText().toString());
                    dia.dismiss();
                }

            }
        });

        dia.setContentView(vi);
        dia.show();
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();


    }



    /**
     * Each call creates a new TextSticker, adds it to sv_Quote and repoints quoteSticker at it;
     * onCreate calls it once.
     */
    public void addQuoteSticker(String txt){
        quoteSticker = new TextSticker(EditActivity.this);
        quoteSticker.setText(txt);
        quoteSticker.setTypeface(Typeface.createFromAsset(EditActivity.this.getAssets(), "fonts/Signika-Regular.otf"));
        quoteSticker.setTextColor(Color.WHITE);
        quoteSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        quoteSticker.resizeText();
        sv_Quote.addSticker(quoteSticker);
    }


    /**
     * Builds the author sticker with extra line spacing of 40. Unlike addQuoteSticker, it does not
     * add the sticker to sv_Quote.
     */
    public void createAuthorSticker(String txt){
        // Line spacing here is fixed at 40 and is not tied to spacingSeekBar.
        authorSticker = new TextSticker(EditActivity.this);
        authorSticker.setText(txt);
        authorSticker.setTypeface(Typeface.createFromAsset(EditActivity.this.getAssets(), "fonts/Signika-Regular.otf"));
        authorSticker.setTextColor(Color.WHITE);
        authorSticker.setLineSpacing(40,1);
        authorSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        authorSticker.resizeText();
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any result other than RESULT_OK returns before the switch and before
        // super.onActivityResult.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_GALLERY:
                // Copy the picked image into the temp file, then open the cropper on it.
                try {
                    // A failure while copying closes both streams and shows a message, so the
                    // cropper only opens after a successful copy.
                    try (InputStream inputStream = getContentResolver().openInputStream(intent.getData());
                         FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp)) {
                        // The picked content URI is streamed into mFileTemp before the cropper
                        // opens, so the cropper reads a local file.
                        copyStream(inputStream, fileOutputStream);
                    }

                    startCropImage();
                } catch (Exception e) {
                    Toast.makeText(EditActivity.this, getString(R.string.msg_wentWrong), Toast.LENGTH_SHORT).show();
                }
                break;
            case REQUEST_CODE_CROP_IMAGE:

                String path = intent.getStringExtra("image-path");


                // The returned path is only checked for presence; the bitmap itself is always
                // decoded from mFileTemp.
                if (path == null) {
                    return;
                }

                // decodeFile returns null when the file cannot be decoded, and setting a null
                // bitmap clears the background image.
                Bitmap bitmap = BitmapFactory.decodeFile(mFileTemp.getPath());

                backgroundImage.setImageBitmap(bitmap);
                break;
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, and writes only the bytes actually read:
     * 2500 bytes go out as 1024, 1024 and 452. The stream is neither flushed nor closed here; the
     * caller owns both streams.
     */
    public static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, bytesRead);
        }
    }

    /**
     * The field is prefilled and the cursor placed at the end of the text. On EDIT, non-empty text
     * replaces the selected sticker's text, and the sticker is resized and handed back to sv_Quote
     * through replace.
     */
    public void editWatermarkDlg(String stext){
        final Dialog dia=new Dialog(this,R.style.Dialog_No_Border);
        dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View vi	  = LayoutInflater.from(this).inflate(R.layout.add_watermark,null);
        final EditText et=vi.findViewById(R.id.edtDlgAddWatermark);
        et.setText(stext);
        et.setSelection(et.getText().length());
        TextView tv_done=vi.findViewById(R.id.txtDlgAddWatermark);
        tv_done.setText("EDIT");
        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dia.dismiss();

                if(et.getText().toString().equals("")){
                    Toast.makeText(EditActivity.this, "Add text first.", Toast.LENGTH_SHORT).show();
                }else{
                    selectedTextSticker.setText(et.getText().toString());
                    selectedTextSticker.resizeText();
                    sv_Quote.replace(selectedTextSticker);
                    sv_Quote.invalidate();
                    dia.dismiss();
                }
            }
        });

        dia.setContentView(vi);
        dia.show();
    }

    /**
     * Handler for the quote layer's top-left icon.
     */
    public class deleteText implements StickerIconEvent {

        private deleteText() {
        }

        @Override
        public void onActionDown(StickerView stickerView, MotionEvent event) {

        }

        @Override
        public void onActionMove(StickerView stickerView, MotionEvent event) {

        }

        @Override
        public void onActionUp(StickerView stickerView, MotionEvent event) {
            // The sticker compared against is quoteSticker itself, so the quote shows a toast and
            // stays. Any other selected text sticker is removed from sv_Selected after the text
            // options are hidden.
            if(selectedTextSticker!=quoteSticker){
                text_off();
                sv_Selected.remove(selectedTextSticker);
            }
            else{
                Toast.makeText(EditActivity.this, "You can't remove quote.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Handler for the quote layer's top-right icon.
     */
    public class editText implements StickerIconEvent {
        private editText() {
        }

        @Override
        public void onActionDown(StickerView stickerView, MotionEvent event) {

        }

        @Override
        public void onActionMove(StickerView stickerView, MotionEvent event) {

        }

        @Override
        public void onActionUp(StickerView stickerView, MotionEvent event) {
            // Selecting the author or the quote opens editQuoteDialog, which always writes to
            // quoteSticker; any other text sticker opens the watermark dialog.
            if(selectedTextSticker==authorSticker|| selectedTextSticker==quoteSticker){
                editQuoteDialog(selectedTextSticker.getText());
            }
            else{
                editWatermarkDlg(selectedTextSticker.getText());
            }
        }
    }

    /**
     * Handler for the picture layer's delete icon.
     */
    public class deleteSticker implements StickerIconEvent {

        private deleteSticker() {
        }

        @Override
        public void onActionDown(StickerView stickerView, MotionEvent event) {

        }

        @Override
        public void onActionMove(StickerView stickerView, MotionEvent event) {

        }

        @Override
        public void onActionUp(StickerView stickerView, MotionEvent event) {
            // Clears every picture sticker and resets alpha to 255, so the next pick starts
            // opaque. It then restores the state where isStickerOption is true and the sticker
            // list is shown.
            sv_Stickers.removeAllStickers();
            Constants.alpha_sticker=255;
            stickerAlphaSeekBar.setVisibility(View.INVISIBLE);
            isStickerOption=true;
            sv_Stickers.setLocked(true);
            stickersList.setVisibility(View.VISIBLE);
            stickerOptionText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Uses the edit_text_dialog layout. Non-empty text replaces the quote's text, and the quote is
     * resized and passed to sv_Quote.replace, while empty text only shows a toast.
     */
    public void editQuoteDialog(String stext){
        final Dialog dia=new Dialog(this,R.style.Dialog_No_Border);
        dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View vi	  = LayoutInflater.from(this).inflate(R.layout.edit_text_dialog,null);
        final EditText et=vi.findViewById(R.id.edtEditQuote);
        et.setText(stext);
        TextView tv_done=vi.findViewById(R.id.txtDiaDone);
        tv_done.setText("EDIT");
        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dia.dismiss();

                if(et.getText().toString().equals("")){
                    Toast.makeText(EditActivity.this, "Add quote first.", Toast.LENGTH_SHORT).show();
                }else{
                    quoteSticker.setText(et.getText().toString());
                    quoteSticker.resizeText();
                    sv_Quote.replace(quoteSticker);
                    sv_Quote.invalidate();
                    dia.dismiss();
                }

            }
        });

        dia.setContentView(vi);
        dia.show();
    }



    @Override
    public void changeFont(Typeface type) {
        // A new typeface changes the text's measurements, so resizeText runs before the redraw.
        selectedTextSticker.setTypeface(type);
        selectedTextSticker.resizeText();
        sv_Selected.invalidate();
    }

    @Override
    public void changeColor(int color) {
        // A color change does not affect size, so no resizeText is needed before the redraw.
        selectedTextSticker.setTextColor(color);
        sv_Selected.invalidate();
    }

    /**
     * Unlocks the quote layer and shows the text options in place of the option text; text_off
     * does the reverse.
     */
    public void text_on(){
        sv_Quote.setLocked(false);
        textOptionLayout.setVisibility(View.VISIBLE);
        textOptionText.setVisibility(View.INVISIBLE);
    }

    public void text_off(){

        sv_Quote.setLocked(true);
        textOptionLayout.setVisibility(View.INVISIBLE);
        textOptionText.setVisibility(View.VISIBLE);
    }

    /**
     * GONE takes all four panels out of the layout; callers then make the one they need visible.
     */
    public void hideEditPanels(){
        backgroundLayout.setVisibility(View.GONE);
        textLayout.setVisibility(View.GONE);
        overlayLayout.setVisibility(View.GONE);
        stickersLayout.setVisibility(View.GONE);
    }


    @Override
    public void changeSticker(Drawable dr) {
        stickerImage=dr;
        drawableSticker = new DrawableSticker(dr);
        drawableSticker.setAlpha(Constants.alpha_sticker);
        if(sv_Stickers.getStickerCount() == 0){
            sv_Stickers.addSticker(drawableSticker);
            isStickerOption=false;
            stickerAlphaSeekBar.setProgress(Constants.alpha_sticker);
            stickerAlphaSeekBar.setVisibility(View.VISIBLE);
        }
        else{
            sv_Stickers.replace(drawableSticker);
        }
        // Locking the quote layer and unlocking the picture layer lets the new sticker be dragged
        // without moving the quote.
        sv_Quote.setLocked(true);
        sv_Stickers.setLocked(false);
    }

}
