/*
 * Shows the quotes of the current category full-screen. The title comes from Constants.cat_title
 * and the quotes from Constants.json_quotes, which the opening screen must fill before starting
 * this one.
 */
package com.bradetra.thegoodquotesstatus.activities;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bradetra.thegoodquotesstatus.R;
import com.bradetra.thegoodquotesstatus.adapters.quoteAdapter;
import com.bradetra.thegoodquotesstatus.utils.Constants;

/**
 * The quotes of the category that was tapped, on the category's image.
 */
public class QuotesActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.quotes_activity);

        ((TextView) findViewById(R.id.txtQuotesTitle)).setText(Constants.cat_title);
        // One string per array entry, in array order; an entry without a "quote" field gives an
        // empty string through optString.
        String[] quotes = new String[Constants.json_quotes.length()];
        for (int i = 0; i < quotes.length; i++) {
            quotes[i] = Constants.json_quotes.optJSONObject(i).optString("quote");
        }
        ((ListView) findViewById(R.id.lstQuotes)).setAdapter(new quoteAdapter(this, quotes));
    }
}
