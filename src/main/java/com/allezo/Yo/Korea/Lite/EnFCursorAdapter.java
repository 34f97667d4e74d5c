/*
 * Cursor adapter for favourite rows. Each item_list row shows the "en" text and a checkbox set
 * from is_checked. Clicking the checkbox sends an update to YoContentProviderEN.URI_FAV with the
 * row's _id and toggle=1. The adapter never writes is_checked into the cursor itself, so the row's
 * stored state changes only once a reloaded cursor is swapped in.
 */
package com.allezo.Yo.Korea.Lite;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

class EnFCursorAdapter extends CursorAdapter {
    // store this context so it can be used to query the DB and update in onClick
    private Context mContext;
    private LayoutInflater inflater;

    public EnFCursorAdapter (Context context, Cursor c) {
        super(context, c, 0 /* flags */);
        mContext = context;
        if (inflater == null) {
        	inflater = LayoutInflater.from(context);
        	}
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent)  {
    View v = inflater.inflate(R.layout.item_list, parent, false);
    return v;
    }

    @Override
    public void bindView(View v, Context context, Cursor cursor) {
       
    	TextView mTextView = ViewHolderICS.get(v, R.id.phrase);
        CheckBox checkbox = ViewHolderICS.get(v, R.id.check);
        // Drops the listener left over from this view's previous row. If the phrase view is
        // missing and the block below is skipped, a click then cannot toggle that earlier row's
        // _id.
        checkbox.setOnClickListener(null);
        if (mTextView != null){
            int d = cursor.getColumnIndex("en");
            mTextView.setText(cursor.getString(d));
            mTextView.setTypeface(Font.get(mContext,"Lato-Reg.ttf"));

            checkbox.setChecked(cursor.getInt(cursor.getColumnIndex("is_checked")) > 0);
            checkbox.setOnClickListener(new View.OnClickListener() {
                // This initializer runs when the listener is created inside bindView, while
                // mCursor is moved to the row being bound. Each listener therefore keeps its own
                // row's _id, whereas reading the cursor inside onClick would see whichever row it
                // was last moved to.
                int id = mCursor.getInt(mCursor.getColumnIndex("_id"));

                public void onClick(View v) {
                    // For _id 42 this builds URI_FAV with "/42" appended and the query "toggle=1".
                    Uri toggleUri = YoContentProviderEN.URI_FAV.buildUpon().appendPath(String.valueOf(id))
                            .appendQueryParameter("toggle", "1").build();
                    mContext.getContentResolver().update(toggleUri, null, null, null);
                    
                }
            });
        	}
    }
}
