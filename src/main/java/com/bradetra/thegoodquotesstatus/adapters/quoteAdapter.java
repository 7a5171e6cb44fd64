/*
 * Lists quote strings as cards, each with share, copy and edit actions. All three actions read the
 * row's TextView at tap time, so they act on the cleaned text shown, not the raw array entry. Edit
 * stores the quote in Constants.quote and starts Constants' image request. It then opens
 * EditActivity, going through an AdMnkn interstitial when AppUtil.isCheckDate() returns true.
 */
package com.bradetra.thegoodquotesstatus.adapters;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradetra.thegoodquotesstatus.R;
import com.bradetra.thegoodquotesstatus.activities.EditActivity;
import com.bradetra.thegoodquotesstatus.utils.AdMnkn;
import com.bradetra.thegoodquotesstatus.utils.AppUtil;
import com.bradetra.thegoodquotesstatus.utils.BitmapUtils;
import com.bradetra.thegoodquotesstatus.utils.Constants;

public class quoteAdapter extends BaseAdapter {
    private String[] quotes;
    private LayoutInflater l_Inflater;
    private Context context;
    private BitmapUtils utils;

    public quoteAdapter(Context context, String[] quotes) {
        this.quotes = quotes;
        l_Inflater = LayoutInflater.from(context);
        this.context = context;
        utils = new BitmapUtils(context);
    }

    @Override
    public int getCount() {
        return quotes.length;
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
        if (convertView == null) {
            convertView = l_Inflater.inflate(R.layout.row_quote_items, null);
            holder = new ViewHolder();
            holder.quote = convertView.findViewById(R.id.txtQuoteDisplay);
            holder.background = convertView.findViewById(R.id.imgQuoteBackground);
            holder.shareButton = convertView.findViewById(R.id.linQuoteShare);
            holder.copyButton = convertView.findViewById(R.id.linQuoteCopy);
            holder.editButton = convertView.findViewById(R.id.linQuoteEdit);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String quote = quotes[i].trim().replace("\u2026", "...");
        holder.quote.setText(quote);
        // Every row gets the same Constants.def_img background, whatever its quote.
        holder.background.setImageResource(Constants.def_img);

        // The listeners are set again on every call, so a recycled view always acts on the quote
        // it now shows.
        final ViewHolder currentHolder = holder;
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String quo = currentHolder.quote.getText().toString();
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, quo);
                sendIntent.setType("text/plain");
                // The chooser lets the user pick a target app on each share, under the title
                // "Share Via".
                context.startActivity(Intent.createChooser(sendIntent, "Share Via"));
            }
        });

        holder.copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("text", currentHolder.quote.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context,"Quote Copied.",Toast.LENGTH_SHORT).show();
            }
        });

        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before makeJsonObjectRequestForImg runs and before EditActivity is opened.
                Constants.quote = currentHolder.quote.getText().toString();
                Constants.makeJsonObjectRequestForImg();
                // The same Intent goes either to the ad helper or straight to startActivity.
                Intent i = new Intent(context, EditActivity.class);
                if(AppUtil.isCheckDate())
                    AdMnkn.displayInterstitialR2(context,i,context.getString(R.string.INTRESTITIAL_2_ID));
                else
                    context.startActivity(i);
            }
        });

        return convertView;
    }

    public class ViewHolder {
        public TextView quote;
        public ImageView background;
        public LinearLayout shareButton;
        public LinearLayout copyButton;
        public LinearLayout editButton;
    }
}
