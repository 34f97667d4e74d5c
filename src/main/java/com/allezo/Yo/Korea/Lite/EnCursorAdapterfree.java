/*
 * Binds each cursor row to an item_listfree row that shows the row's "en" column in the
 * Lato-Reg.ttf typeface. Binding touches only the phrase text view.
 */
package com.allezo.Yo.Korea.Lite;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class EnCursorAdapterfree extends CursorAdapter {
private Context mContext;
private LayoutInflater inflater;

	public EnCursorAdapterfree(Context context, Cursor data) {
		super(context, data, 0);
		mContext = context;
		if (inflater == null) {
			inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}
	}

	@Override
	public View newView(Context context, Cursor data, ViewGroup parent) {
    View v = inflater.inflate(R.layout.item_listfree, parent, false);
	return v;
	}

	@Override
	public void bindView(View v, Context context, Cursor data) {
	    
	    	// The row view comes from newView or from recycling. If it has no R.id.phrase view,
	    	// the row is left exactly as inflated.
	    	TextView mTextView = ViewHolderICS.get(v, R.id.phrase);
	    	if (mTextView != null){
	        int d = data.getColumnIndex("en");
	        mTextView.setText(data.getString(d));
	        // The typeface is requested on every bind, with the application context.
	        mTextView.setTypeface(Font.get(mContext.getApplicationContext(),"Lato-Reg.ttf"));
	    	}
	}
}
