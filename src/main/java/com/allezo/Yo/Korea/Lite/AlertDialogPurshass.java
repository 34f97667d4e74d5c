/*
 * Builds a title-less dialog from the alertpurshass layout, gives its text the Lato-Reg typeface
 * from the shared Font cache and sends both image buttons to one click handler; yes, no and txt
 * stay null until onCreate runs, which happens when the dialog is first shown.
 */
package com.allezo.Yo.Korea.Lite;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Shown for a locked category: yes opens the publisher's page, no only closes it. Nothing here
 * unlocks a category.
 */
public class AlertDialogPurshass extends Dialog implements View.OnClickListener {

/**
 * The activity passed to the constructor; it gives the asset context for the font and starts the
 * view intent.
 */
public Activity c;
public ImageButton yes, no;
public TextView txt;

	public AlertDialogPurshass(Activity activity) {
		super(activity);
		this.c = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alertpurshass);
		txt = (TextView) findViewById(R.id.txtdiagp);
		txt.setTypeface(Font.get(c, "Lato-Reg.ttf"));
		yes = (ImageButton) findViewById(R.id.btn_yesp);
		no = (ImageButton) findViewById(R.id.btn_nop);
		yes.setOnClickListener(this);
		no.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (v.getId() == R.id.btn_yesp) {
			c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.publisher.example")));
		}
	}
}
