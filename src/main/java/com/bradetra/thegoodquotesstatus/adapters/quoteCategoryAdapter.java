/*
 * Lists quote categories as rows with a title and an image, reading the parallel arrays cats and
 * imgs at the same index. The row count comes from cats, so imgs needs at least as many entries.
 */
package com.bradetra.thegoodquotesstatus.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradetra.thegoodquotesstatus.R;
import com.squareup.picasso.Picasso;

public class quoteCategoryAdapter extends BaseAdapter {
    private String[] cats;
    private int[] imgs;
    private LayoutInflater l_Inflater;
    private Context context;

    public quoteCategoryAdapter(Context context, String[] cats, int[] imgs) {
        this.cats = cats;
        this.imgs = imgs;
        l_Inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return cats.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // Each view is inflated once and then reused through the tag holder.
        if (convertView == null) {
            convertView = l_Inflater.inflate(R.layout.row_category_items, null);
            holder = new ViewHolder();
            holder.title = convertView.findViewById(R.id.txtQuoteTitle);
            holder.image = convertView.findViewById(R.id.imgQuoteImage);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.title.setText(cats[i]);
        // imgs holds drawable resource ids, and fit() scales each one to the ImageView once it has
        // been measured.
        Picasso.get().load(imgs[i]).fit().into(holder.image);

        return convertView;
    }

    public class ViewHolder {
        public TextView title;
        public ImageView image;
    }
}
