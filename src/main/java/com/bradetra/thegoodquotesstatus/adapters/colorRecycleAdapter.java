/*
 * Turns each string in arry_colors into a flat color swatch in a RecyclerView row. Tapping a
 * swatch puts that swatch's drawable into the background ImageView the caller passed in. Each
 * swatch is one eighth of finalW wide and fills the row's height.
 */
package com.bradetra.thegoodquotesstatus.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bradetra.thegoodquotesstatus.R;

public class colorRecycleAdapter extends RecyclerView.Adapter<colorRecycleAdapter.MyViewHolder> {
    public ImageView background;
    private LayoutInflater inflater;
    private String[] arry_colors;
    private int finalW;

    public colorRecycleAdapter(Context context, String[] arry_colors, int finalW, ImageView background) {
        inflater = LayoutInflater.from(context);
        this.arry_colors = arry_colors;
        this.finalW = finalW;
        this.background = background;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_color_recycler, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Only the text before the first "@@@@@" is used. An entry with no separator is taken
        // whole, and Color.parseColor throws IllegalArgumentException if that text is not a color
        // it accepts.
        final String split_colours[] = arry_colors[position].split("@@@@@");
        // Integer division sets the width: with finalW 800 each swatch is 100 px wide, and any
        // remainder is dropped.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(finalW / 8, RelativeLayout.LayoutParams.MATCH_PARENT);
        holder.swatch.setLayoutParams(params);
        // Both gradient stops are the same color, so the drawable fills as one flat color.
        final GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor(split_colours[0]), Color.parseColor(split_colours[0])});
        drawable.setCornerRadius(0f);
        holder.swatch.setImageDrawable(drawable);
        holder.swatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The swatch and the background then show the same drawable instance.
                background.setImageDrawable(drawable);
            }
        });

    }

    @Override
    public int getItemCount() {
        return arry_colors.length;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView swatch;

        public MyViewHolder(View itemView) {
            super(itemView);
            swatch = itemView.findViewById(R.id.imgRowViewColor);
        }
    }
}
