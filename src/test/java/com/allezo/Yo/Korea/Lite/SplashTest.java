/*
 * Robolectric tests start the Splash launcher activity against three states of Yo.db (none,
 * already current, and one version too old) and check whether the install views show and that
 * EnMenu is opened next. Each wait goes through Wait, which idles the main looper while the app's
 * own threads work.
 */
package com.allezo.Yo.Korea.Lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	/**
	 * Builds the same MAIN/LAUNCHER intent the home screen uses, so Splash runs as it does at app
	 * start.
	 */
	private static Intent launcher() {
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
	}

	@Test
	public void firstRunInstallsThePhrasesThenOpensTheMenu() throws Exception {
		// Precondition: no database exists yet, so Splash must take the install path.
		assertFalse(RuntimeEnvironment.getApplication().getDatabasePath("Yo.db").exists());
		final Splash splash = Robolectric.buildActivity(Splash.class, launcher()).setup().get();
		assertEquals(View.VISIBLE, splash.findViewById(R.id.install).getVisibility());
		assertEquals(View.VISIBLE, splash.findViewById(R.id.progress_bar).getVisibility());

		Intent next = Wait.until(() -> shadowOf(splash).getNextStartedActivity());
		assertEquals(EnMenu.class.getName(), next.getComponent().getClassName());
		Cursor bas = splash.getContentResolver().query(YoContentProviderEN.URI_BAS,
				new String[] { "_id", "en" }, "cat='bas'", null, null);
		// The 'bas' category holds 28 of the 57 rows that Wait.forPhrases counts in eng.
		assertEquals(28, bas.getCount());
		bas.moveToFirst();
		assertEquals("Hello", bas.getString(1));
	}

	@Test
	public void laterRunWaitsOneSecondThenOpensTheMenu() throws Exception {
		// Builds a complete database first, so Splash finds it current and hides the install view.
		Wait.forPhrases();
		final Splash splash = Robolectric.buildActivity(Splash.class, launcher()).setup().get();
		assertEquals(View.GONE, splash.findViewById(R.id.install).getVisibility());
		long start = System.currentTimeMillis();
		Intent next = Wait.until(() -> shadowOf(splash).getNextStartedActivity());
		assertEquals(EnMenu.class.getName(), next.getComponent().getClassName());
		assert System.currentTimeMillis() - start < 5000;
	}

	@Test
	public void olderDatabaseIsRebuiltOnTheUpgradePath() throws Exception {
		// Fakes an old install: a stub eng table stamped DB_VERSION - 1, so the helper's upgrade
		// path runs instead of its create path.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(RuntimeEnvironment.getApplication().getDatabasePath("Yo.db"), null);
		old.execSQL("CREATE TABLE eng (_id)");
		old.setVersion(YoContentProviderEN.DatabaseHelper.DB_VERSION - 1);
		old.close();
		final Splash splash = Robolectric.buildActivity(Splash.class, launcher()).setup().get();
		assertEquals(View.VISIBLE, splash.findViewById(R.id.install).getVisibility());
		// Waits until eng is refilled to the full count before checking navigation.
		Wait.forPhrases();
		Intent next = Wait.until(() -> shadowOf(splash).getNextStartedActivity());
		assertEquals(EnMenu.class.getName(), next.getComponent().getClassName());
	}
}
