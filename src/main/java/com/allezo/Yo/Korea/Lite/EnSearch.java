/*
 * Entry point for searches. An ACTION_SEARCH intent shows an EnSlist for the query text inside the
 * search layout. An ACTION_VIEW intent forwards its data URI to EnSearchResult and finishes this
 * activity. onNewIntent sends later intents through the same handling.
 */
package com.allezo.Yo.Korea.Lite;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

public class EnSearch extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	getSupportActionBar().setTitle("");
	handleIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
	// Stores the newer intent, so later getIntent calls return it rather than the one that started
	// the activity.
	setIntent(intent);
	handleIntent(intent);
	}

	private void handleIntent(Intent intent) {
	if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
	setContentView(R.layout.search);
	String query = intent.getStringExtra(SearchManager.QUERY);
	EnSlist ens = EnSlist.newInstance(query);
	// Each search intent replaces the EnSlist in R.id.contlst with one for its query.
	getSupportFragmentManager().beginTransaction().replace(R.id.contlst, ens).commit();
	} else if (Intent.ACTION_VIEW.equals(intent.getAction())) {
	Intent recordIntent = new Intent(this, EnSearchResult.class);
	recordIntent.setData(intent.getData());
	startActivity(recordIntent);
	finish();
		}
	}
}
