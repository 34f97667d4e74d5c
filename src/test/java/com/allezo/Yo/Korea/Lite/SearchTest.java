/*
 * Robolectric tests of search: the menu's SearchView asking the provider for suggestions, EnSearch
 * listing matches for a query and staying one list after a new query and recreation, and a picked
 * suggestion that EnSearch forwards to EnSearchResult, which shows, plays and copies one phrase or
 * closes at once when the row is missing. Wait.forPhrases runs before each test.
 */
package com.allezo.Yo.Korea.Lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.xmlpull.v1.XmlPullParser;

/** Suggestions in EnMenu's SearchView, the results list, a picked suggestion. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void load() throws Exception {
		Wait.forPhrases();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void searchViewSuggestsPhrasesFromTheManifestsSearchable() throws Exception {
		PackageManager pm = app.getPackageManager();
		ComponentName menuName = new ComponentName(app, EnMenu.class);
		// The default_searchable meta-data holds a name that is appended to the package name to
		// form the searchable component.
		String searchable = pm.getActivityInfo(menuName, PackageManager.GET_META_DATA).metaData.getString("android.app.default_searchable");
		ComponentName searchName = new ComponentName(app.getPackageName(), app.getPackageName() + searchable);
		ActivityInfo search = pm.getActivityInfo(searchName, PackageManager.GET_META_DATA);
		// What SearchManager.getSearchableInfo(EnMenu) gives on a device; Robolectric's answers null.
		SearchableInfo info = ReflectionHelpers.callStaticMethod(SearchableInfo.class, "getActivityMetaData",
				ClassParameter.from(Context.class, app),
				ClassParameter.from(XmlPullParser.class, search.loadXmlMetaData(pm, "android.app.searchable")),
				ClassParameter.from(ComponentName.class, searchName));

		final EnMenu menu = Robolectric.buildActivity(EnMenu.class).setup().get();
		// Waits until the menu's searchView field is set before giving it the searchable info.
		Wait.until(() -> menu.searchView);
		menu.searchView.setSearchableInfo(info);
		// Robolectric never tells the window that it shows, and the suggestions wait for that.
		ReflectionHelpers.callInstanceMethod(menu.getWindow().getDecorView().getViewRootImpl(),
				"dispatchAppVisibility", ClassParameter.from(boolean.class, true));
		// Expanding the search item shows the SearchView; the wait holds until it is shown and its
		// window counts as visible.
		MenuItemCompat.expandActionView(shadowOf(menu).getOptionsMenu().findItem(R.id.itemsearch));
		Wait.until(() -> menu.searchView.isShown() && menu.searchView.getWindowVisibility() == View.VISIBLE);
		// What the SearchView's filter asks of its adapter as the user types HEL.
		Cursor suggestions = menu.searchView.getSuggestionsAdapter().runQueryOnBackgroundThread("HEL");
		// HEL gives three suggestions with Hello first; a picked one sends ACTION_VIEW with the
		// records URI as data, to which the suggestion's id is appended.
		assertEquals(3, suggestions.getCount());
		suggestions.moveToFirst();
		assertEquals("Hello", suggestions.getString(suggestions.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
		assertEquals(Intent.ACTION_VIEW, info.getSuggestIntentAction());
		assertEquals("content://com.allezo.Yo.Korea.Lite.yocoreaen/records", info.getSuggestIntentData());
	}

	@Test
	public void searchListsMatchesThatTickAndOpenACard() throws Exception {
		// EnSearch reads the query from the QUERY extra; lower-case hel gives the same three
		// matches as HEL.
		Intent query = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "hel");
		final EnSearch search = Robolectric.buildActivity(EnSearch.class, query).setup().get();
		final ListView rows = Wait.page(search, 0).getListView();
		assertEquals(3, rows.getAdapter().getCount());
		assertEquals("Help!", text(rows.getChildAt(1), R.id.phrase));

		// Ticking the second match, Help!, makes the first favourite id 17.
		rows.getChildAt(1).findViewById(R.id.check).performClick();
		Wait.until(() -> ((CheckBox) rows.getChildAt(1).findViewById(R.id.check)).isChecked());
		Cursor fav = app.getContentResolver().query(YoContentProviderEN.URI_FAV, new String[] { "_id" }, null, null, null);
		fav.moveToFirst();
		assertEquals(17, fav.getInt(0));

		// Search results open a DialogBox2 tagged time_dialog, and its card has a slow-play
		// button.
		rows.performItemClick(rows.getChildAt(2), 2, 2);
		final DialogBox2 card = (DialogBox2) Wait.until(() -> search.getSupportFragmentManager().findFragmentByTag("time_dialog"));
		View view = Wait.until(card::getView);
		assertEquals("Hello? (on the phone)", text(view, R.id.tvv));
		assertEquals("여보세요?", text(view, R.id.tvv2));
		view.findViewById(R.id.Copy).performClick();
		assertEquals("Copied to clipboard - 여보세요?", ShadowToast.getTextOfLatestToast());
		assertTrue(view.findViewById(R.id.plays) != null);
	}

	@Test
	public void aNewSearchReplacesTheListAlsoAfterRecreation() {
		// After a new query and a recreation, exactly one EnSlist fragment must remain, not one
		// per query or a restored copy beside a new one.
		ActivityController<EnSearch> controller = Robolectric.buildActivity(EnSearch.class,
				new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "hel")).setup();
		controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "yes"));
		controller.recreate();
		int lists = 0;
		for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
			if (f instanceof EnSlist) lists++;
		}
		assertEquals(1, lists);
	}

	@Test
	public void pickedSuggestionOpensItsCard() throws Exception {
		// A picked suggestion arrives as ACTION_VIEW on record 50; EnSearch must forward that URI
		// to EnSearchResult and finish.
		Uri record = Uri.withAppendedPath(YoContentProviderEN.CONTENT_URI, "50");
		EnSearch search = Robolectric.buildActivity(EnSearch.class, new Intent(Intent.ACTION_VIEW, record)).setup().get();
		Intent forwarded = shadowOf(search).getNextStartedActivity();
		assertEquals(EnSearchResult.class.getName(), forwarded.getComponent().getClassName());
		assertEquals(record, forwarded.getData());
		assertTrue(search.isFinishing());

		List<MediaPlayer> players = Wait.players();
		EnSearchResult card = Robolectric.buildActivity(EnSearchResult.class, forwarded).setup().get();
		assertEquals("Hello? (on the phone)", text(card.getWindow().getDecorView(), R.id.tvv));
		assertEquals("여보세요?", text(card.getWindow().getDecorView(), R.id.tvv2));
		// On this card play gives clip k50f and plays gives k50.
		card.findViewById(R.id.play).performClick();
		Wait.playing(players, "k50f");
		card.findViewById(R.id.plays).performClick();
		Wait.playing(players, "k50");
		card.findViewById(R.id.Copy).performClick();
		assertEquals("Copied to clipboard - 여보세요?", ShadowToast.getTextOfLatestToast());
		// Back finishes the result activity.
		card.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(card.isFinishing());
	}

	@Test
	public void pickedRowThatIsGoneClosesAtOnce() {
		// For an id with no row, EnSearchResult finishes at once, and the provider returns null
		// for that record.
		Intent gone = new Intent(app, EnSearchResult.class).setData(Uri.withAppendedPath(YoContentProviderEN.CONTENT_URI, "999"));
		assertTrue(Robolectric.buildActivity(EnSearchResult.class, gone).setup().get().isFinishing());
		assertNull(app.getContentResolver().query(Uri.withAppendedPath(YoContentProviderEN.CONTENT_URI, "999"), null, null, null, null));
	}
}
