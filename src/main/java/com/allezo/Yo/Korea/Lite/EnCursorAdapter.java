/*
 * Binds cursor rows to list items that show the en column's text and a checkbox reflecting the
 * is_checked column. Tapping a checkbox posts an update to the content provider through a URI
 * built from that row's _id plus a toggle query parameter. Text and checkbox are set on every
 * bind, so recycled item views show the row now bound.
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

public class EnCursorAdapter extends CursorAdapter{
	
	private Context mContext;
	private LayoutInflater inflater;
	
	public EnCursorAdapter(Context context, Cursor data) {
		super(context, data, 0);
		mContext = context;
		if (inflater == null) {
			inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}

	@Override
	public View newView(Context context, Cursor data, ViewGroup parent) {
		View v = inflater.inflate(R.layout.item_list, parent, false);
		return v;
	}

	@Override
	public void bindView(View v, Context context, Cursor data) {
		TextView mTextView = ViewHolderICS.get(v, R.id.phrase);
		CheckBox checkbox = ViewHolderICS.get(v, R.id.check);
		// Views are recycled, so the listener left from the view's previous row, which holds that
		// row's id, is removed before the new one is attached.
		checkbox.setOnClickListener(null);
		if (mTextView != null) {
		// Extract properties from cursor
		int d = data.getColumnIndex(Config.KEY_EN2);
		
		// Populate fields with extracted properties
		mTextView.setText(data.getString(d));

		mTextView.setTypeface(Font.get(mContext.getApplicationContext(), "Lato-Reg.ttf"));
		}
		// checkbox
		boolean isChecked = data.getInt(data.getColumnIndex(Config.KEY_CH)) > 0;
		checkbox.setChecked(isChecked);
		checkbox.setOnClickListener(new View.OnClickListener(){
			// These initializers run while bindView builds the listener, with the cursor on the
			// row being bound, so id is fixed to that row. For example, _id 42 gives
			// URI_BAS/42?toggle=1.
			Cursor data = getCursor();
			// id of the row
			int id = data.getInt(data.getColumnIndex(Config.KEY_id));

			@Override
			public void onClick(View v) {
				  v.post(new Runnable() {
					    public void run() {
					    	Uri toggleUri = YoContentProviderEN.URI_BAS.buildUpon().appendPath(String.valueOf(id)).appendQueryParameter("toggle", "1").build();			    	
					    	// The URI alone carries the row id and toggle flag; values, selection
					    	// and arguments are all null.
					    	if (toggleUri != null) mContext.getContentResolver().update(toggleUri, null, null, null);
						}
			    });
				
			}
			
		});
	}
	
}
