/*
 * Shows a list of sticker images taken from an array of drawable resource ids and hands the tapped
 * sticker's drawable to the MethodCaller's changeSticker. onCreateViewHolder inflates a row layout
 * only when a new holder is needed. onBindViewHolder runs each time a position is shown, and it
 * resets the image, background, size, padding and click handler so that a recycled view keeps none
 * of these from its last item.
 */
package com.bradetra.thegoodquotesstatus.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bradetra.thegoodquotesstatus.R;
import com.bradetra.thegoodquotesstatus.utils.MethodCaller;
import com.squareup.picasso.Picasso;

public class stickerRecycleAdapter extends RecyclerView.Adapter<stickerRecycleAdapter.MyViewHolder> {
    private LayoutInflater inflater;
    /**
     * Width in pixels that each cell's side is derived from.
     */
    private int finalW;
    private int[] imgs;
    private MethodCaller methodCaller;
    private Context _context;

    public stickerRecycleAdapter( Context context, int finW, int[] _imgs, MethodCaller method) {
        inflater = LayoutInflater.from(context);
        finalW=finW;
        _context=context;
        imgs=_imgs;
        methodCaller=method;
    }

    @Override
    public int getItemCount() {
        return imgs.length;
    }
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // Picasso loads the resource id into the view asynchronously, so the image may appear
        // after binding returns.
        Picasso.get().load(imgs[position]).into(holder.image);
        holder.image.setBackgroundColor(_context.getResources().getColor(R.color.off_black));
        holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Each cell is a square one fifth of finW, using integer division. For example, finW 1080
        // gives 216 by 216 pixels.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(finalW/5,finalW/5);
        holder.image.setLayoutParams(lp);
        // The padding is 12 raw pixels on each side, not density-scaled units.
        holder.image.setPadding(12,12,12,12);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawable is resolved from the resource id at the bound position each time
                // the sticker is tapped.
                methodCaller.changeSticker(_context.getResources().getDrawable(imgs[position]));
            }
        });
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_overlay_recycler,parent,false);
        return new MyViewHolder(view);
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            image=itemView.findViewById(R.id.imgRowViewOverlay) ;
        }
    }
}
