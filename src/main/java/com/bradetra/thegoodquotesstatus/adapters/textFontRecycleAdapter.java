/*
 * Previews fonts named in an array of file names under the assets fonts folder. Each row's
 * TextView is drawn in its own font, and tapping a row passes a newly created Typeface to
 * changeFont. Each bind sets the row width, loads the preview typeface from assets and attaches
 * the click handler, so a recycled row takes on the font of its new position.
 */
package com.bradetra.thegoodquotesstatus.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bradetra.thegoodquotesstatus.R;
import com.bradetra.thegoodquotesstatus.utils.MethodCaller;

public class textFontRecycleAdapter extends RecyclerView.Adapter<textFontRecycleAdapter.MyViewHolder> {
    private LayoutInflater inflater;
    /**
     * Each name is a file path relative to "fonts/" in assets and must include the file's
     * extension.
     */
    private String[] arry_fonts;
    private Context cntx;
    private int finalW;
    private MethodCaller methodCaller;

    public textFontRecycleAdapter( Context context, String[] strings,int finW, MethodCaller method) {
        inflater = LayoutInflater.from(context);
        cntx=context;
        arry_fonts=strings;
        finalW=finW;
        methodCaller=method;
    }

    @Override
    public int getItemCount() {
        return arry_fonts.length;
    }
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // Each row is one sixth of finW wide and fills its parent's height. For example, finW 1080
        // gives rows 180 pixels wide.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(finalW/6,RelativeLayout.LayoutParams.MATCH_PARENT);
        holder.textView.setLayoutParams(lp);
        // Typeface.createFromAsset throws a RuntimeException when the asset is not found, so every
        // name must match a file under assets/fonts.
        holder.textView.setTypeface(Typeface.createFromAsset(cntx.getAssets(), "fonts/"+arry_fonts[position]));
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap builds a second Typeface from the same asset path instead of reusing the
                // one set on the preview.
                methodCaller.changeFont(Typeface.createFromAsset(cntx.getAssets(), "fonts/"+arry_fonts[position]));
            }
        });
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_text_font_recycler,parent,false);
        return new MyViewHolder(view);
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            textView=itemView.findViewById(R.id.txtRowViewTextFont) ;
        }
    }
}
