/*
 * Shows colour swatches built from an array of strings and reports the tapped colour as a parsed
 * int to changeColor. Only the text before the first "@@@@@" separator in each entry is used as
 * the colour. Each bind sets the swatch width, builds a fresh single-colour drawable for the
 * swatch and attaches a click handler that parses the same colour text again.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bradetra.thegoodquotesstatus.R;
import com.bradetra.thegoodquotesstatus.utils.MethodCaller;

public class textColorRecycleAdapter extends RecyclerView.Adapter<textColorRecycleAdapter.MyViewHolder> {
    private LayoutInflater inflater;
    /**
     * Each entry needs a colour string that Color.parseColor accepts, optionally followed by
     * "@@@@@" and more text, which this adapter ignores.
     */
    private String[] arry_colors;

    private int finalW;
    private MethodCaller methodCaller;

    public textColorRecycleAdapter( Context context, String[] strings,int finW, MethodCaller method) {
        inflater = LayoutInflater.from(context);
        arry_colors=strings;
        finalW=finW;
        methodCaller=method;
    }

    @Override
    public int getItemCount() {
        return arry_colors.length;
    }
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // If an entry has no separator, parts[0] is the whole string.
        final String[] parts = arry_colors[position].split("@@@@@");

        // Each swatch is one eighth of finW wide and fills its parent's height. For example, finW
        // 1080 gives swatches 135 pixels wide.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(finalW/8,RelativeLayout.LayoutParams.MATCH_PARENT);
        holder.image.setLayoutParams(lp);
        // Color.parseColor throws IllegalArgumentException on text it cannot parse, so a bad entry
        // fails here while binding. Giving both gradient stops the same colour makes the fill
        // solid.
        GradientDrawable gd = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, new int[] {Color.parseColor(parts[0]),Color.parseColor(parts[0])});
        // A radius of zero keeps the swatch corners square.
        gd.setCornerRadius(0f);
        holder.image.setImageDrawable(gd);

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                methodCaller.changeColor(Color.parseColor(parts[0]));
            }
        });
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_color_recycler,parent,false);
        return new MyViewHolder(view);
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            image=itemView.findViewById(R.id.imgRowViewColor) ;
        }
    }
}
