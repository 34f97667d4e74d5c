/*
 * Hosts the favourites list. It sets the listfa layout, hides the action bar title and up arrow,
 * routes volume keys to the music stream, adds an EnFavorilist fragment to the content view under
 * the tag "Fav", and inflates the mainfav menu.
 */
package com.allezo.Yo.Korea.Lite;

import android.annotation.SuppressLint;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;

public class Enfavori extends ActionBarActivity {

	@SuppressLint("Recycle")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	

		setContentView(R.layout.listfa);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayHomeAsUpEnabled(false); 
		actionBar.setDisplayShowTitleEnabled(false);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		FragmentTransaction transationfav = getSupportFragmentManager().beginTransaction();
		// Any fragment already tagged "Fav" is removed in the same transaction, so only the new
		// one stays attached.
		EnFavorilist tPrev = (EnFavorilist)getSupportFragmentManager().findFragmentByTag("Fav");
		if(tPrev != null) {
			transationfav.remove(tPrev);
		}
		EnFavorilist tFragment = EnFavorilist.newInstance();
		transationfav.add(android.R.id.content, tFragment, "Fav");
		transationfav.commit();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.mainfav, menu);
		return true;
	}

}
