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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows show the local drawables in icons first, then one row per JSON entry. With 4 icons and 3
 * entries there are 7 rows, and row 5 reads JSON entry 1.
 */
public class adapterHome extends BaseAdapter {
    private LayoutInflater l_Inflater;
    private int[] icons;
    private JSONArray jsonArray;
    private Context context;

    public adapterHome(Context context, int[] icons, JSONArray jsonArray) {
        this.icons = icons;
        this.jsonArray = jsonArray;
        l_Inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return icons.length + jsonArray.length();
    }

    @Override
    public Object getItem(int i) {
        // getItem returns null and getItemId returns 0, so click handlers have to work from the
        // position alone.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = l_Inflater.inflate(R.layout.adapter_home, null);
            holder = new ViewHolder();
            holder.image = convertView.findViewById(R.id.imgHomeImage);
            holder.label = convertView.findViewById(R.id.txtAdLabel);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Label visibility is set on both branches, and a local row drops any remote image,
        // because a recycled view keeps the state of the row it last showed.
        if (i < icons.length) {
            Picasso.get().cancelRequest(holder.image);
            holder.image.setImageDrawable(null);
            holder.image.setBackgroundResource(icons[i]);
            holder.label.setVisibility(View.GONE);
        } else {
            try {
                // Subtracting icons.length maps the first JSON row to index 0.
                JSONObject jsonObject = jsonArray.getJSONObject(i - icons.length);
                Picasso.get().load("http://quotes-host.example/www/ad_img/" + jsonObject.getString("a_img") + ".png").into(holder.image);
                holder.label.setVisibility(View.VISIBLE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return convertView;
    }

    public class ViewHolder {
        public ImageView image;
        public TextView label;
    }
}
