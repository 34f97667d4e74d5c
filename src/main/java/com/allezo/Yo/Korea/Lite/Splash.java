/*
 * Chooses between first-time setup, upgrade and a plain splash, then opens EnMenu. The background
 * image is decoded downsampled and set on the root view. A missing database file means a first
 * run, so the progress bar is shown and LoadTask runs. Otherwise the database is opened right
 * away, and the helper's isUpgrade flag picks LoadTask again or the short EntryTask. Both tasks
 * sleep on their own threads before starting EnMenu and finishing this activity. onDestroy
 * releases the background, closes the helper and clears the view fields.
 */
package com.allezo.Yo.Korea.Lite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.allezo.Yo.Korea.Lite.Utils.UtilsBitmap;

import java.io.File;

public class Splash extends Activity {
	

	private ProgressBar mProgressBar = null;
	private TextView Txtinstall = null;
	View splashView;
	int height;
	int width;	
	private  YoContentProviderEN.DatabaseHelper mDbHelper;
	private Bitmap splashBitmap; 
	
	
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.splash);	

		initializeView();
		intializeScreenSize();
		
		// Both branches decode the same image; API 16 and up use setBackground, older versions use
		// setBackgroundDrawable with a RecyclingBitmapDrawable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
		splashBitmap =   UtilsBitmap.decodeSampledBitmapFromResource(getResources(), R.drawable.bg_splashscreen);
		BitmapDrawable dr = new BitmapDrawable(getResources(),splashBitmap);
		splashView.setBackground(dr);
		splashBitmap = null;
		}
		else 
		{
			splashBitmap =   UtilsBitmap.decodeSampledBitmapFromResource(getResources(), R.drawable.bg_splashscreen);
			android.graphics.drawable.Drawable dr = new RecyclingBitmapDrawable(getResources(), splashBitmap);
			splashView.setBackgroundDrawable(dr);
			splashBitmap = null;
			
			
		}
		mDbHelper = new YoContentProviderEN.DatabaseHelper(this);
		// The file check runs before the helper first opens the database, because opening creates
		// the file and the check would then always succeed.
		boolean dbExist = checkDataBase();
		
		try {
			
			if(!dbExist){
				
				install();
			}else{
				

				// Opening runs onUpgrade when the stored version is older than DB_VERSION, and
				// that is what sets isUpgrade, so the flag must be read only after this call.
				mDbHelper.getReadableDatabase();
				boolean update = mDbHelper.isUpgrade;
				if(update){
					upgrade();
				}else if(!update){
						
					splash();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
}
	
	private void initializeView(){
		final String Splashscreen = "Splashscreen";
		final String progress_bar = "progress_bar";
		final String install = "install";
		
		// View IDs are looked up by name in the app package rather than through R.id constants.
		int resIDRelativ = getResources().getIdentifier(Splashscreen, "id","com.allezo.Yo.Korea.Lite");
		int resIDProgres = getResources().getIdentifier(progress_bar, "id","com.allezo.Yo.Korea.Lite");
		int resIDinstall = getResources().getIdentifier(install, "id","com.allezo.Yo.Korea.Lite");
		
		
		splashView = findViewById(resIDRelativ);
		mProgressBar = (ProgressBar)splashView.findViewById(resIDProgres);
		Txtinstall = (TextView)splashView.findViewById(resIDinstall);
		
		Txtinstall.setVisibility(View.INVISIBLE);
		mProgressBar.setVisibility(View.INVISIBLE);
		
		
	}
	public void intializeScreenSize(){

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		
		this.height = displaymetrics.heightPixels;
		this.width = displaymetrics.widthPixels;
		
	}

	
	
	
	/**
	 * Looks for the file DatabaseHelper opens; a first run has none yet.
	 */
	private boolean checkDataBase(){
		File data = this.getDatabasePath(YoContentProviderEN.DatabaseHelper.DB_NAME);
		return data.exists();
	
	}
	
	private void install() {
		mProgressBar.setVisibility(View.VISIBLE);
		Txtinstall.setVisibility(View.VISIBLE);
		mProgressBar.setProgress(0);
		mProgressBar.setMax(100);
		// install and upgrade share LoadTask, which opens the database and then runs the progress
		// animation.
		new Thread(new LoadTask()).start();
	}
	
	private void upgrade() {
		mProgressBar.setVisibility(View.VISIBLE);
		Txtinstall.setVisibility(View.VISIBLE);
		mProgressBar.setProgress(0);
		mProgressBar.setMax(100);
		new Thread(new LoadTask()).start();
	}
	
	private void splash() {
		Txtinstall.setVisibility(View.GONE);
		mProgressBar.setVisibility(View.GONE);
		new Thread(new EntryTask()).start();
	}
	
	

     



    /**
     * Waits one second, then opens EnMenu; the finally block makes the navigation happen even if
     * the sleep is interrupted, after the interrupt flag is restored.
     */
    class EntryTask implements Runnable {
  	  @Override
		public void run() {
			try {
				Thread.sleep(1000);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
            } finally {
            	
            	Intent intent = new Intent(Splash.this, EnMenu.class);
        		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        		startActivity(intent);
        		finish();
			}	
		}
 }
	
	
class LoadTask implements Runnable {
	@Override
	public void run() {
		try{
	// On a first run this call creates the table, and the dictionary load then continues on its
	// own thread.
	mDbHelper.getReadableDatabase();
	
	// Progress follows the timer only: 101 steps of 150 ms take about 15 s, and a further 1 s
	// pause follows before EnMenu opens.
	for(int i = 0; i<=100;i++) {
	try {
           Thread.sleep(150);
       } catch (InterruptedException e) {
           e.printStackTrace();
       }
		
       mProgressBar.setProgress(i);
	}
		}finally{
	try {
        Thread.sleep(1000);
    } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
    } finally {
    	
    	Intent intent = new Intent(Splash.this, EnMenu.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		startActivity(intent);
		finish();
	}
	
}
	}
}
	
    
@Override
protected void onPause() {
	super.onPause();
	// Detaches the background drawable from the view before the collector is asked to run.
	splashView.getBackground().setCallback(null);
	System.gc();
}


@Override
protected void onStop() {
	super.onStop();
}


/**
 * Returns false without calling super, so Activity's default key handling is skipped while the
 * splash is showing.
 */
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
    return false;
}
@SuppressLint("NewApi")
private void Destroyapi16() {
	
	splashView.setBackground(null);
}
@Override
protected void onDestroy() {
	super.onDestroy();
	// Clears the background with the call that matches the API level, as onCreate set it.
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
		
		Destroyapi16();
	}
	
	else {
		splashView.setBackgroundDrawable(null);
	}
	mDbHelper.close();
	mDbHelper = null;
    mProgressBar = null;
	Txtinstall = null;
	splashView = null;
	System.gc();
}

}
