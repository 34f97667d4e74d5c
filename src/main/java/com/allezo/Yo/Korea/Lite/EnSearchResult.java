/*
 * Shows one search hit in a dialog-styled activity. It queries the content URI from the launching
 * intent, reads the first row, picks a layout from the row's _id, and fills three text views with
 * the SUGGEST_COLUMN_TEXT_1 text, the SUGGEST_COLUMN_TEXT_2 text and the tip column. Buttons
 * either copy the TEXT_2 value to the clipboard or play a raw audio resource named by the mp3 or
 * mp3f column. Each playback tap runs on a new thread inside a block synchronized on the activity,
 * which is the same monitor onDestroy holds while releasing the shared MediaPlayer.
 */
package com.allezo.Yo.Korea.Lite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.SearchManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

@SuppressLint("NewApi")
public class EnSearchResult extends Activity implements View.OnClickListener {

	private String ens;
	private String kor;
	private String tip;
	private String mp3;
	private String mp3f;
	private Cursor cursor;
	View v;
	/**
	 * This single player is shared by every playback thread, and onDestroy sets it to null after
	 * release.
	 */
	private MediaPlayer mP = new MediaPlayer();
	TextView tv1;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Makes the hardware volume keys adjust media volume while this activity is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// Get the intent that started this Activity
		final Uri cursorUri = getIntent().getData();
		cursor = getApplicationContext().getContentResolver().query(cursorUri, null, null, null, null);
		// With no cursor the activity finishes without setting a layout, so v and tv1 stay null.
		if (cursor == null) {
			finish();
		}
		else{
			cursor.moveToFirst();
			int Lay;
			// Rows with _id up to 29 use diagfr01a and later ones use diagfr01: _id 29 gets
			// diagfr01a, _id 30 gets diagfr01.
			if (cursor.getInt(cursor.getColumnIndexOrThrow(BaseColumns._ID)) <= 29){
				Lay =  R.layout.diagfr01a;
			}
			else {
				Lay =  R.layout.diagfr01;			
			}
			setContentView(Lay);
			v = findViewById(R.id.DBox);

			Drawable shape = getResources().getDrawable(R.drawable.bg_dialog);
			// View.setBackground exists only from API 16, so older versions use
			// setBackgroundDrawable.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				v.setBackground(shape);
			} else {
				v.setBackgroundDrawable(shape);
			}

			ens = cursor.getString(cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1));
			tip = cursor.getString(cursor.getColumnIndexOrThrow("tip"));
			kor = cursor.getString(cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_2));

			cursor.moveToFirst();

			// Change font			
			tv1 = (TextView) findViewById(R.id.tvv);
			tv1.setText(ens);
			TextView tv2 = (TextView) findViewById(R.id.tvv2);
			tv2.setText(kor);	
			tv2.setTypeface(Font.get(getApplicationContext(),"UhBee-dami.ttf"));
			TextView tv3 = (TextView)findViewById(R.id.tip);
			tv3.setText(tip);


			ImageButton btnP = (ImageButton) findViewById(R.id.play);
			// Each button is wired only if the inflated layout contains it.
			if (btnP != null) { btnP.setOnClickListener(this); }
			
			ImageButton btnPs = (ImageButton) findViewById(R.id.plays);
			if (btnPs != null) { btnPs.setOnClickListener(this); }

			ImageButton btnC = (ImageButton) findViewById(R.id.Copy);
			if (btnC != null) { btnC.setOnClickListener(this); }
		}
	}


@Override
public void onClick(View v) {
	if (cursor == null) {
		finish();
	}
	else{
		mp3f = cursor.getString(cursor.getColumnIndexOrThrow("mp3f"));
		// The play button plays the mp3f clip and the plays button plays the mp3 clip; both names
		// are read again on the worker thread.
		switch (v.getId()) {

		case R.id.play: 
			prepare(1);
			break;

		case R.id.plays: 
			prepare(0); 
			break;

		case R.id.Copy:
			// Add to clipboard
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				ClipboardManagerHelperN.Initialize(getApplicationContext());
				ClipboardManagerHelperN.setText(kor);
			}
			// The two version checks exclude each other, so exactly one clipboard helper receives
			// the text.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				ClipboardManagerHelper.Initialize(this);
				ClipboardManagerHelper.setText(kor);
			}
			Toast toast = Toast.makeText(getApplicationContext(), 
					"Copied to clipboard" + " - " + kor, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.TOP, 0, 0);
			toast.show();
			break;
		}
	}
}
/**
 * Position 0 plays the mp3 clip, 1 plays the mp3f clip, and any other value does nothing. Quick
 * repeated taps queue on the activity monitor, and each thread's reset stops whatever the previous
 * one started.
 */
private void prepare(int position) {
	switch (position) {
	case 0: 
		new Thread(new Runnable() {
			public void run() {
				synchronized (EnSearchResult.this) {
				try {
					if (cursor == null) {
						finish();
					}
					else {
						mp3 = cursor.getString(cursor.getColumnIndexOrThrow("mp3"));
					}
					mP.reset();
					// The column value is used as a raw resource name, so it must match a file in
					// res/raw.
					Uri clipUri = Uri.parse("android.resource://com.allezo.Yo.Korea.Lite/raw/" + mp3);
					mP.setDataSource(getApplicationContext(), clipUri);
					mP.prepare(); // sync              
					mP.start();
				} catch (Exception e) {
					e.printStackTrace();
				}
				}
			}
		}).start();
		break;
	case 1: 
		new Thread(new Runnable() {
			public void run() {
				synchronized (EnSearchResult.this) {
				try {
					if (cursor == null) {
						finish();
					}
					else {
						mp3f = cursor.getString(cursor.getColumnIndexOrThrow("mp3f"));	
					}
					mP.reset();
					Uri clipUri = Uri.parse("android.resource://com.allezo.Yo.Korea.Lite/raw/" + mp3f);
					mP.setDataSource(getApplicationContext(), clipUri);
					mP.prepare(); // sync              
					mP.start();
				} catch (Exception e) {
					e.printStackTrace();
				}
				}
			}
		}).start();
		break;		
	}
}

@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	AudioManagerHelper.Init(getApplicationContext());

	switch (keyCode) {
	case KeyEvent.KEYCODE_BACK:
		// Back finishes the activity, and every other key returns false so default handling still
		// applies.
		finish();
		return true;

	default:
		return false;
	}
}

/**
 * Kept separate so the API 16 setBackground calls run only behind the version check in onDestroy.
 */
@SuppressLint("NewApi")
private void Destroyapi16()
{
	v.setBackground(null);
	tv1.setBackground(null);
}

@Override
public void onDestroy() {

	super.onDestroy();
	// Takes the monitor the playback threads hold, so release waits until a pending prepare and
	// start finish.
	synchronized (this) {
	if (mP != null){
		mP.release();
		mP = null;	
	}
	}
	// Views are only set when the cursor could be loaded
	if (v != null) {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			Destroyapi16();
		} else {
			v.setBackgroundDrawable(null);
			tv1.setBackgroundDrawable(null);
		}
	}
	if (cursor != null) {
		cursor.close();
	}
	ens = null;
	tip = null;
	kor = null;
	mp3f = null;
	mp3 = null;	
	System.gc();

}
}
