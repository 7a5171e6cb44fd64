/*
 * Shows background categories as square thumbnails. The first tile opens the system image picker,
 * and every other tile opens a dialog grid of that category's remote images. Tapping a grid cell
 * downloads the full image with Glide into the shared background ImageView bg, while a DialogUtil
 * progress dialog covers the wait. The grid's row count travels through Constants.bg_img_count,
 * which is set from Constants.json_imgs just before imageGridAdapter is built. icons,
 * Constants.bg_cat_imgs_name and Constants.bg_cat_imgs are all read at the same position.
 */
package com.bradetra.thegoodquotesstatus.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bradetra.thegoodquotesstatus.R;
import com.bradetra.thegoodquotesstatus.activities.EditActivity;
import com.bradetra.thegoodquotesstatus.utils.Constants;
import com.bradetra.thegoodquotesstatus.utils.DialogUtil;
import com.squareup.picasso.Picasso;

import org.json.JSONException;

public class imageRecycleAdapter extends RecyclerView.Adapter<imageRecycleAdapter.MyViewHolder> {
    private LayoutInflater inflater;
    private int finalW;
    /**
     * Held as an Activity because startActivityForResult needs one. The constructor cast throws
     * ClassCastException for any other kind of Context.
     */
    private Activity ctx;
    private ImageView bg;
    private int[] icons;

    public imageRecycleAdapter(Context context, int finalW, int[] icons, ImageView bg) {
        inflater = LayoutInflater.from(context);
        this.finalW = finalW;
        ctx = (Activity) context;
        this.bg = bg;
        this.icons = icons;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_image_recycler, parent, false);
        return new MyViewHolder(view);
    }

    private void openGallery() {
        Intent pickPhoto = new Intent(Intent.ACTION_PICK);
        pickPhoto.setType("image/*");
        // The result arrives in the host Activity's onActivityResult.
        ctx.startActivityForResult(pickPhoto, EditActivity.REQUEST_CODE_GALLERY);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Picasso.get().load(icons[position]).into(holder.image);
        // The names array and Constants.bg_cat_imgs must each have at least as many entries as
        // icons, because all three are indexed by the same position.
        holder.title.setText(Constants.bg_cat_imgs_name[position]);
        // Tiles are square, at one fifth of finalW per side: with finalW 1000 each side is 200 px.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(finalW / 5, finalW / 5);
        holder.gradientLayout.setLayoutParams(params);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position 0 is reserved for the gallery picker, so category tiles start at
                // position 1.
                if (position == 0) {
                    openGallery();
                } else {
                    try {
                        // json_imgs has no entry for the picker slot, so position 3 reads entry 2.
                        // This must run before viewBackgroundCat, because imageGridAdapter takes
                        // its row count from Constants.bg_img_count. If parsing fails, the previous
                        // count stays.
                        Constants.bg_img_count = Integer.parseInt(Constants.json_imgs.getJSONObject(position - 1).getString("imgs"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    viewBackgroundCat(Constants.bg_cat_imgs[position]);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return icons.length;
    }

    /**
     * Builds a borderless, untitled dialog around a grid of this category's images. The grid's
     * size comes from the Constants.bg_img_count value set just before the call.
     */
    public void viewBackgroundCat(final String category) {
        final Dialog dialog = new Dialog(ctx, R.style.Dialog_No_Border);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(ctx);
        View dialogView = layoutInflaterAndroid.inflate(R.layout.backgound_view_dialog, null);

        GridView grid = dialogView.findViewById(R.id.grdViewBackgrounds);
        // The grid is 1.3 times finalW tall, truncated to int: finalW 1000 gives 1300 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (finalW * 1.3));
        grid.setLayoutParams(params);
        final imageGridAdapter adapter = new imageGridAdapter(ctx, category);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // This uses the same path scheme as imageGridAdapter, so the tapped cell's
                // thumbnail and the full image share one URL.
                String url = "http://quotes-host.example/www/goodquotes/images/" + category + "/image" + i + ".jpg";
                // The progress dialog is shown before the request starts. onResourceReady and
                // onLoadFailed both hide it.
                DialogUtil.showpUtilDialog(ctx);
                Glide.with(ctx).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Glide delivers the bitmap on the main thread, so it can be set on the
                        // view directly.
                        bg.setImageBitmap(resource);
                        DialogUtil.hidepUtilDialog();
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        DialogUtil.hidepUtilDialog();
                    }
                });
                // The grid dialog closes right away. The progress dialog shown above stays up
                // until Glide delivers the bitmap or fails to.
                dialog.dismiss();
            }
        });

        // The content is set only after the grid and its click listener are ready, and then the
        // dialog is shown.
        dialog.setContentView(dialogView);
        dialog.show();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title;
        /**
         * gradientLayout is the container that onBindViewHolder sizes as a square.
         */
        public RelativeLayout gradientLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imgRowViewImage);
            title = itemView.findViewById(R.id.txtRowViewImage);
            gradientLayout = itemView.findViewById(R.id.relRowViewGradient);
        }
    }
}
