/*
 * Builds a top-to-bottom gradient swatch with two or three stops from each string in
 * arry_gradients. Tapping a swatch sets its gradient on the background ImageView bg that the
 * caller passed in. Swatches are one eighth of finalW wide and fill the row's height.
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

public class gradientRecycleAdapter extends RecyclerView.Adapter<gradientRecycleAdapter.MyViewHolder> {
    private LayoutInflater inflater;
    private String[] arry_gradients;
    private int finalW;
    private ImageView bg;

    public gradientRecycleAdapter(Context context, String[] arry_gradients, int finalW, ImageView bg) {
        inflater = LayoutInflater.from(context);
        this.arry_gradients = arry_gradients;
        this.finalW = finalW;
        this.bg = bg;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_gradient_recycler, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Entries are trimmed and then split on "-". " #ff0000-#0000ff " yields two stops, and
        // "#ff0000-#00ff00-#0000ff" yields three.
        final String[] split_colours = arry_gradients[position].trim().split("-");
        // Any other number of parts leaves drawable null. The swatch then shows no image, and a
        // tap clears bg's image.
        GradientDrawable drawable = null;
        if (split_colours.length == 2)
            drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor(split_colours[0]), Color.parseColor(split_colours[1])});
        if (split_colours.length == 3)
            drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor(split_colours[0]), Color.parseColor(split_colours[1]), Color.parseColor(split_colours[2])});
        // The corner radius is set only when one of the two branches above built a drawable.
        if (drawable != null)
            drawable.setCornerRadius(0f);
        // With finalW 800 each swatch is 100 px wide, because integer division drops any
        // remainder.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(finalW / 8, RelativeLayout.LayoutParams.MATCH_PARENT);
        holder.swatch.setLayoutParams(params);
        holder.swatch.setImageDrawable(drawable);
        // The anonymous listener needs an effectively final copy, because drawable is reassigned
        // above.
        final GradientDrawable finalDrawable = drawable;
        holder.swatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bg.setImageDrawable(finalDrawable);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arry_gradients.length;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView swatch;

        public MyViewHolder(View itemView) {
            super(itemView);
            swatch = itemView.findViewById(R.id.imgRowViewGradient);
        }
    }
}
