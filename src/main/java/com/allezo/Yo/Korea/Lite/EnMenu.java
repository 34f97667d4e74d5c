/*
 * Main screen. A ViewPager backed by EnMenuAdapter pages through the phrase categories, with a
 * TabPageIndicator tab strip bound to it. The action bar menu holds a collapsible SearchView wired
 * to this activity's searchable configuration. Other items open Enfavori, a website, a feedback
 * email chooser or an AlertDialogQuit. The back key sends the whole task to the background instead
 * of finishing the activity.
 */
package com.allezo.Yo.Korea.Lite;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.widget.AutoCompleteTextView;

import com.viewpagerindicator.TabPageIndicator;

public class EnMenu extends ActionBarActivity {
SearchView searchView;
EnMenuAdapter padapter;
PageTransformer pagerTrans;
ViewPager pager;
TabPageIndicator indicator;
AlertDialogQuit quitDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.menu);
    ActionBar actionBar = getSupportActionBar();
    actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
	actionBar.setDisplayHomeAsUpEnabled(false);
    actionBar.setDisplayShowTitleEnabled(false);
    // Hardware volume keys adjust the music stream while this activity is in front.
    setVolumeControlStream(AudioManager.STREAM_MUSIC);
    
    if (padapter == null) {
    	padapter = new EnMenuAdapter(this.getSupportFragmentManager());
    	}
    pager = (ViewPager) findViewById(R.id.pager);
    pager.setAdapter(padapter);
    // ViewPager applies page transformers only from API 11, so older devices page without one.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
    	pager.setPageTransformer(true, new PageTransformer());
    	}
    indicator = (TabPageIndicator)findViewById(R.id.indicator);
    // The indicator builds its tabs from the pager's adapter, so it is bound after setAdapter.
    indicator.setViewPager(pager);
	}

    // Creation of the menu search and setting

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	super.onCreateOptionsMenu(menu);
	MenuInflater inflater = getMenuInflater();
	inflater.inflate(R.menu.main, menu);
	SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
	final MenuItem searchItem = menu.findItem(R.id.itemsearch);
	// The SearchView is the action view of the itemsearch menu item.
	searchView = (SearchView)MenuItemCompat.getActionView(searchItem);
	if (searchManager != null) {
		// Links submitted queries to the searchable metadata declared for this component, so a
		// search launches that configuration's search activity.
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
		}
	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
	// On pre-Honeycomb devices, the appcompat query field has both its hint and its typed text
	// recoloured with R.color.blanc.
	AutoCompleteTextView searchText = (AutoCompleteTextView)searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);
	searchText.setHintTextColor(getResources().getColor(R.color.blanc));
    searchText.setTextColor(getResources().getColor(R.color.blanc));
	}
	searchView.setOnQueryTextFocusChangeListener(new OnFocusChangeListener() {
		public void onFocusChange(View view, boolean queryTextFocused) {
			// collapse the search field
			if (!queryTextFocused) {
				SearchView actionView = (SearchView)MenuItemCompat.getActionView(searchItem);
				actionView.setIconified(true);
				searchView.setQuery("",false);
				}
			}
		});
	searchView.setIconifiedByDefault(true);
	searchView.setBackgroundColor(getResources().getColor(R.color.trans));
	searchView.setQueryHint(getResources().getString(R.string.search));
	return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	// Every item handled below keeps true; only unknown ids defer to the superclass result.
	boolean flag = true;
	switch (item.getItemId()) {
	case R.id.itemsearch:
		onSearchRequested();
		break;
		case R.id.itemfavori:
			Intent intent2nd = new Intent(this, Enfavori.class);
            startActivity(intent2nd);
            break;
		case R.id.option4:
	        Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.publisher.example"));
	        startActivity(browserIntent);
	        break;
		case R.id.option5:
		String mail = "feedback@publisher.example";
		String s = "Debug information:";
		// The email body lists the device model and the API level string, with blank lines left
		// after them.
		s += "\n " + "------------------------------------";
		s += "\n Model : " + Build.MODEL;
		s += "\n Api version: " + Build.VERSION.SDK;
		s += "\n" + "";
		s += "\n" + "";
		Intent email = new Intent(Intent.ACTION_SEND);
		email.putExtra(Intent.EXTRA_EMAIL, new String[]{mail});
		email.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
		email.putExtra(Intent.EXTRA_TEXT, s);
		// The message/rfc822 type limits the chooser to apps that handle email.
		email.setType("message/rfc822");
		startActivity(Intent.createChooser(email, "Choose an Email client :"));
		break;
		case R.id.option6:
		quitDialog = new AlertDialogQuit(this);
		quitDialog.show();
        break;
	default:
	flag = super.onOptionsItemSelected(item);
		}
	return flag;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	boolean flag = true;
	switch (keyCode) {
	case KeyEvent.KEYCODE_BACK:
	// Back never finishes this activity; the task is moved behind other tasks, so returning
	// resumes the same pager state.
	moveTaskToBack(true);
	break;
	default:
	// Other keys return false without calling the superclass, so they are reported as not handled.
	flag = false;
	}
	return flag;
	}
    @Override
    public void onPause() {
    	super.onPause();
    	// Closes the quit dialog when the activity pauses, so its window is not left attached to a
    	// paused activity.
    	if (quitDialog != null){
    		quitDialog.dismiss();
    		}
    	}
    @Override
	protected void onDestroy() {
	super.onDestroy();
	pagerTrans = null;
	System.gc();
	}
}
