/*
 * Cursor adapter for search results. Each item_list row shows the SUGGEST_COLUMN_TEXT_1 column in
 * Lato-Reg.ttf, with a checkbox set from is_checked. Clicking the checkbox posts an update to
 * YoContentProviderEN.CONTENT_URI carrying the row's _id and toggle=1, leaving the actual change
 * to the provider.
 */
package com.allezo.Yo.Korea.Lite;

import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

public class EnSearchAdapter extends CursorAdapter  {
	
    // store this context so it can be used to query the DB and update in onClick
    private Context mContext;
	private LayoutInflater inflater;
	
	public EnSearchAdapter(Context context, Cursor dataS) {
		super(context, dataS, 0);
		mContext = context;
    	if (inflater == null) {
    		inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    		}
	}
    @Override
    public View newView(Context context, Cursor data, ViewGroup parent)  {
    View v = inflater.inflate(R.layout.item_list, parent, false);
    return v;
}
    @Override
	public void bindView(View v, Context context, Cursor data) {
    	TextView mTextView = ViewHolderICS.get(v,R.id.phrase);
        CheckBox checkbox = ViewHolderICS.get(v,R.id.check);
        // Clears the listener bound for this view's previous row before the new one is attached
        // below.
        checkbox.setOnClickListener(null);
        
        if (mTextView != null){
            int d = data.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1);
            mTextView.setText(data.getString(d));
            mTextView.setTypeface(Font.get(mContext.getApplicationContext(),"Lato-Reg.ttf"));
    		}
        
        // The checkbox is set and wired even when the phrase view is missing.
        checkbox.setChecked(data.getInt(data.getColumnIndex("is_checked")) > 0);
        
        checkbox.setOnClickListener(new View.OnClickListener(){
        	// getCursor() is moved to the row being bound while bindView runs, so the id read here
        	// is that row's _id and stays fixed for this listener.
        	Cursor data = getCursor();
        	int id = data.getInt(data.getColumnIndex("_id"));
        	public void onClick(View v) {
                // Defers the provider update until the current click dispatch has returned; it
                // still runs on the main thread.
                v.post(new Runnable() {
                public void run() {
                	
                    Uri toggleUri = YoContentProviderEN.CONTENT_URI.buildUpon().appendPath(String.valueOf(id))
                    .appendQueryParameter("toggle", "1").build();
                    if (toggleUri != null){
                    	 mContext.getContentResolver().update(toggleUri, null, null, null);
                         }
					}
                });
            }
        });
    }
}
