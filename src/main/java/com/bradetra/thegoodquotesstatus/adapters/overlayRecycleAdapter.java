/*
 * Lists overlay images as square tiles. Tapping one decodes that resource into the shared
 * Constants.bit_overlay and shows the seek bar. bg then gets a copy made transparent by
 * Constants.makeTransparent at the current Constants.alpha_overlay. The decoded bitmap and its
 * alpha stay in Constants after the click.
 */
package com.bradetra.thegoodquotesstatus.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bradetra.thegoodquotesstatus.R;
import com.bradetra.thegoodquotesstatus.utils.Constants;
import com.squareup.picasso.Picasso;
import com.xw.repo.BubbleSeekBar;

public class overlayRecycleAdapter extends RecyclerView.Adapter<overlayRecycleAdapter.MyViewHolder> {
    public BubbleSeekBar seekBar;
    private LayoutInflater inflater;
    private int finalW;
    private Context _context;
    private ImageView bg;
    private int[] imgs;

    public overlayRecycleAdapter(Context context, int finalW, int[] imgs, ImageView bg, BubbleSeekBar seekBar) {
        inflater = LayoutInflater.from(context);
        this.finalW = finalW;
        _context = context;
        this.bg = bg;
        this.imgs = imgs;
        this.seekBar = seekBar;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_overlay_recycler, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // fit() scales each drawable to the tile's measured size.
        Picasso.get().load(imgs[position]).fit().into(holder.overlayView);
        // Positions 4 to 7 get a blue backing and all others get white: with 10 images, tiles 4,
        // 5, 6 and 7 are blue.
        if (position > 3 && position < 8)
            holder.overlayView.setBackgroundColor(Color.BLUE);
        else
            holder.overlayView.setBackgroundColor(Color.WHITE);
        // Tiles are square, at one fifth of finalW per side: finalW 1000 gives 200 px.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(finalW / 5, finalW / 5);
        holder.overlayView.setLayoutParams(params);
        holder.overlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first drops the old overlay from bg before the new bitmap is decoded.
                bg.setImageResource(0);
                seekBar.setVisibility(View.VISIBLE);
                // The resource is decoded again on every tap, replacing the bitmap kept from any
                // earlier tap.
                Constants.bit_overlay = BitmapFactory.decodeResource(_context.getResources(), imgs[position]);
                bg.setImageBitmap(Constants.makeTransparent(Constants.bit_overlay, Constants.alpha_overlay));
            }
        });
    }

    @Override
    public int getItemCount() {
        return imgs.length;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView overlayView;

        public MyViewHolder(View itemView) {
            super(itemView);
            overlayView = itemView.findViewById(R.id.imgRowViewOverlay);
        }
    }
}
