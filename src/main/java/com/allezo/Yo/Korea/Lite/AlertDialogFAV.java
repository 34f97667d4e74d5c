/*
 * Shows a title-less confirmation dialog with two image buttons. Confirming asks the content
 * provider behind URI_FAV to set the checked column to "0". Declining only closes the dialog. The
 * hosting activity is kept in a field so its content resolver can still be reached after the
 * dialog has gone.
 */
package com.allezo.Yo.Korea.Lite;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

public class AlertDialogFAV extends Dialog implements View.OnClickListener{

public Activity c;
public ImageButton yes, no;
public TextView txt;
	
	public AlertDialogFAV(Activity activity) {
		super(activity);
		this.c=activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.alertfav);
		txt = (TextView) findViewById(R.id.txtdiagf);
		txt.setTypeface(Font.get(c, "Lato-Reg.ttf"));
	    yes = (ImageButton) findViewById(R.id.btn_yesfa);
	    no = (ImageButton) findViewById(R.id.btn_nofa);
	    yes.setOnClickListener(this);
	    no.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_yesfa:
			
			  // Uncheck every favorite
			v.post(new Runnable() {
				
				@Override
				public void run() {	
					// This runs later, from the button's message queue, after onClick has already
					// reached dismiss().
					ContentValues values = new ContentValues();
					values.put(Config.KEY_CH, "0");
					// With a null where clause and null arguments, the provider behind URI_FAV
					// decides which rows change.
					Uri toggleUri = YoContentProviderEN.URI_FAV.buildUpon().build();
					c.getContentResolver().update(toggleUri, values, null, null);
				}
			});
				
			break;
			
		case R.id.btn_nofa:
			dismiss();
			break;
		default:
			break;
		}
		// Both buttons reach this call, so confirming also closes the dialog.
		dismiss();
		
	}
	
	@Override
	public void onDetachedFromWindow() {	
		  super.onDetachedFromWindow();
		  // Dropping the view references after detach lets the inflated layout be collected while
		  // this dialog object is still referenced.
		  yes = null;
		  no = null;
		  txt = null;
	}

}
