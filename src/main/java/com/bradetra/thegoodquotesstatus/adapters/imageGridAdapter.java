/*
 * Fills a grid with remote background images for one category, loading image0.jpg, image1.jpg and
 * so on from a server folder named after category. The row count comes from the shared
 * Constants.bg_img_count, not from the category itself.
 */
package com.bradetra.thegoodquotesstatus.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bradetra.thegoodquotesstatus.R;
import com.bradetra.thegoodquotesstatus.utils.Constants;
import com.squareup.picasso.Picasso;

public class imageGridAdapter extends BaseAdapter {
    private LayoutInflater l_Inflater;
    public String category;

    public imageGridAdapter(Context context, String category) {
        l_Inflater = LayoutInflater.from(context);
        this.category = category;
    }

    @Override
    public int getCount() {
        // The count comes from the shared Constants.bg_img_count. It must hold this category's
        // image count before the grid is attached.
        return Constants.bg_img_count;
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
        // Each view is inflated once, and its ImageView is kept in a tag holder so recycled rows
        // skip findViewById.
        if (convertView == null) {
            convertView = l_Inflater.inflate(R.layout.row_background_items, null);
            holder = new ViewHolder();
            holder.image = convertView.findViewById(R.id.imgBackgroundImage);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The row index becomes the file number: row 2 of category X loads X/image2.jpg.
        // imageRecycleAdapter builds the same path when a cell is tapped.
        String url = "http://quotes-host.example/www/goodquotes/images/" + category + "/image" + i + ".jpg";
        // fit() makes Picasso wait until the ImageView has been measured, then scale the image to
        // its bounds.
        Picasso.get().load(url).fit().into(holder.image);

        return convertView;
    }

    public class ViewHolder {
        public ImageView image;
    }
}
