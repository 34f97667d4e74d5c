/*
 * Shows a title-less confirmation dialog from the alertquit layout in the Lato-Reg typeface and
 * routes both image buttons to one handler, which dismisses the dialog and finishes the activity
 * given to the constructor only for yes.
 */
package com.allezo.Yo.Korea.Lite;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Asks before quitting: yes finishes the activity that opened it, no only closes it.
 */
public class AlertDialogQuit extends Dialog implements View.OnClickListener {

public Activity c;
public ImageButton yes, no;
public TextView txt;

	public AlertDialogQuit(Activity activity) {
		super(activity);
		this.c = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alertquit);
		txt = (TextView) findViewById(R.id.txtdiagq);
		txt.setTypeface(Font.get(c, "Lato-Reg.ttf"));
		yes = (ImageButton) findViewById(R.id.btn_yesq);
		no = (ImageButton) findViewById(R.id.btn_noq);
		yes.setOnClickListener(this);
		no.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both buttons close the dialog; the activity stays running unless the id is the yes
		// button's.
		dismiss();
		if (v.getId() == R.id.btn_yesq) {
			c.finish();
		}
	}
}
