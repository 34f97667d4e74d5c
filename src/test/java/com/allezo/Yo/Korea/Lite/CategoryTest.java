/*
 * Robolectric tests that call Wait.forPhrases and open a fresh menu activity before every test,
 * then drive its pager, its lists, the favourite check boxes, the phrase card and the locked pages
 * through real views and the content provider. The helpers list and text read a page's ListView
 * and a row's TextView. Wait.until is used for states that do not hold at once after a click, such
 * as a row's check box or the card fragment, while dialogs and toasts are checked directly.
 */
package com.allezo.Yo.Korea.Lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The category pager, its lists, the favourite toggle, the phrase card, locked pages. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

	private EnMenu menu;

	@Before
	public void open() throws Exception {
		Wait.forPhrases();
		menu = Robolectric.buildActivity(EnMenu.class).setup().get();
	}

	private static ListView list(ListFragment page) {
		return page.getListView();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void pagerShowsFourteenTabsWithTransformedPages() throws Exception {
		// The indicator's first child holds one tab view per page, so index 13 is the last of the
		// 14 tabs, and it must carry a left compound drawable.
		assertEquals(14, menu.pager.getAdapter().getCount());
		TextView lastTab = (TextView) ((ViewGroup) menu.indicator.getChildAt(0)).getChildAt(13);
		assertEquals("xXx", lastTab.getText().toString());
		assertNotNull(lastTab.getCompoundDrawables()[0]);
		// Page 1 lies one place right of the current page 0, so the transformer scales it to its
		// floor: max(0.85, 1 - |1|) = 0.85.
		View second = Wait.page(menu, 1).getView();
		assertEquals(0.85f, second.getScaleX(), 0.001f);
		assertTrue(Wait.page(menu, 0) instanceof Enlist);

		// Page 6 is selected first so that its fragment exists when Wait.page looks for it.
		menu.pager.setCurrentItem(6);
		ListFragment food = Wait.page(menu, 6);
		assertTrue(food instanceof EnlistFree);
		assertEquals(2, food.getListAdapter().getCount());
		assertEquals("I'm hungry", text(list(food).getChildAt(0), R.id.phrase));
	}

	@Test
	public void listShowsTheCategoryRowsWithTheirFavouriteState() throws Exception {
		ListView basics = list(Wait.page(menu, 0));
		// The first page lists 28 rows and the second 3, and the first row is expected unticked.
		assertEquals(28, basics.getAdapter().getCount());
		assertEquals("Hello", text(basics.getChildAt(0), R.id.phrase));
		assertFalse(((CheckBox) basics.getChildAt(0).findViewById(R.id.check)).isChecked());
		ListView greetings = list(Wait.page(menu, 1));
		assertEquals(3, greetings.getAdapter().getCount());
		assertEquals("How are you?", text(greetings.getChildAt(0), R.id.phrase));
	}

	@Test
	public void tickingARowTogglesOnlyThatRow() throws Exception {
		final ListView basics = list(Wait.page(menu, 0));
		// Clicking the second row's check box must tick that row only, and the favourites URI must
		// then return that single row with its en text.
		basics.getChildAt(1).findViewById(R.id.check).performClick();
		Wait.until(() -> ((CheckBox) basics.getChildAt(1).findViewById(R.id.check)).isChecked());
		assertFalse(((CheckBox) basics.getChildAt(0).findViewById(R.id.check)).isChecked());
		Cursor fav = menu.getContentResolver().query(YoContentProviderEN.URI_FAV,
				new String[] { "_id", "en" }, null, null, null);
		assertEquals(1, fav.getCount());
		fav.moveToFirst();
		assertEquals("Goodbye (you are leaving)", fav.getString(1));

		// A second click must untick the same row, so the check box toggles both ways.
		basics.getChildAt(1).findViewById(R.id.check).performClick();
		Wait.until(() -> !((CheckBox) basics.getChildAt(1).findViewById(R.id.check)).isChecked());
	}

	/** Taps the first row of a page and gives the view of the card it opens. */
	private View openCard(int page) throws Exception {
		// A click on position 0 adds a DialogBox fragment tagged dialog; the fragment is awaited,
		// then its view, since the fragment can exist before its view is created.
		ListView rows = list(Wait.page(menu, page));
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		final DialogBox card = (DialogBox) Wait.until(() -> menu.getSupportFragmentManager().findFragmentByTag("dialog"));
		return Wait.until(card::getView);
	}

	@Test
	public void tappingARowOpensItsCardThatPlaysAndCopies() throws Exception {
		// Taken before the card opens; Wait.playing later checks this list for the clip named k1f.
		List<MediaPlayer> players = Wait.players();

		View view = openCard(0);
		assertEquals("Hello", text(view, R.id.tvv));
		assertEquals("안녕하세요", text(view, R.id.tvv2));
		// assertSame holds because Font.get returns the one Typeface object it cached for that
		// file name.
		assertSame(Font.get(menu, "UhBee-dami.ttf"), ((TextView) view.findViewById(R.id.tvv2)).getTypeface());
		assertEquals("Polite greeting for any time of day.", text(view, R.id.tip));
		// The first page's card has no slow-play button, while the card of page 1 has one, as the
		// next test shows.
		assertNull(view.findViewById(R.id.plays));

		view.findViewById(R.id.play).performClick();
		Wait.playing(players, "k1f");

		// Copy must put the Korean text on the clipboard as the primary clip and show a toast
		// naming it.
		view.findViewById(R.id.Copy).performClick();
		ClipboardManager clipboard = (ClipboardManager) menu.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("안녕하세요", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("Copied to clipboard - 안녕하세요", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cardOfAnOtherPagePlaysTheSlowClipToo() throws Exception {
		List<MediaPlayer> players = Wait.players();

		View view = openCard(1);
		assertEquals("How are you?", text(view, R.id.tvv));
		view.findViewById(R.id.plays).performClick();
		Wait.playing(players, "k29");
	}

	@Test
	public void lockedCategoryOffersThePurchasePageAndNeverACard() throws Exception {
		// Page 4 is locked: its rows are still listed, but a tap opens AlertDialogPurshass instead
		// of a card.
		menu.pager.setCurrentItem(4);
		ListView locked = list(Wait.page(menu, 4));
		assertEquals("Look at this", text(locked.getChildAt(0), R.id.phrase));

		locked.performItemClick(locked.getChildAt(0), 0, 0);
		AlertDialogPurshass offer = (AlertDialogPurshass) ShadowDialog.getLatestDialog();
		// No closes the offer and starts no activity.
		offer.no.performClick();
		assertFalse(offer.isShowing());
		assertNull(shadowOf(menu).getNextStartedActivity());

		// Yes on a second offer starts a view intent for the publisher's page and closes the
		// dialog, while no card opens and both rows stay, since nothing unlocks the page.
		locked.performItemClick(locked.getChildAt(1), 1, 1);
		offer = (AlertDialogPurshass) ShadowDialog.getLatestDialog();
		offer.yes.performClick();
		Intent page = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://www.publisher.example", page.getDataString());
		assertFalse(offer.isShowing());
		assertNull(menu.getSupportFragmentManager().findFragmentByTag("dialog"));
		assertEquals(2, locked.getAdapter().getCount());
	}

	@Test
	public void cardHidesTheTipWhenItIsNull() throws Exception {
		// The card is built straight from a one-row MatrixCursor whose tip is null, positioned on
		// its row before DialogBox.newInstance gets it.
		MatrixCursor row = new MatrixCursor(new String[] { "en", "suggest_text_2", "tip", "mp3", "mp3f" });
		row.addRow(new Object[] { "Yes", "네", null, "k5", "k5f" });
		row.moveToFirst();
		DialogBox.newInstance(row, 1).show(menu.getSupportFragmentManager(), "dialog");
		View view = Wait.until(() -> ((DialogBox) menu.getSupportFragmentManager().findFragmentByTag("dialog")).getView());
		// A null tip must hide the tip view with GONE rather than show it empty.
		assertEquals(View.GONE, view.findViewById(R.id.tip).getVisibility());
	}

	@Test
	public void adapterPicksTheFragmentAndSelectionPerPosition() {
		// Pages 0 to 3 must use Enlist and 4 to 13 EnlistFree; each page gets its own position,
		// and Source is 1 only for page 0, 2 for the rest.
		EnMenuAdapter adapter = new EnMenuAdapter(menu.getSupportFragmentManager());
		for (int position = 0; position < 14; position++) {
			android.support.v4.app.Fragment page = adapter.getItem(position);
			assertEquals(position < 4 ? Enlist.class : EnlistFree.class, page.getClass());
			assertEquals(position, page.getArguments().getInt("position"));
			assertEquals(position == 0 ? 1 : 2, page.getArguments().getInt("Source"));
		}
		assertEquals("cat='bas'", adapter.getItem(0).getArguments().getString("selection"));
		assertEquals("cat='sex'", adapter.getItem(13).getArguments().getString("selection"));
		// A position past the last page, 14, falls back to the first page's selection.
		assertEquals("cat='bas'", adapter.getSelection(14));
	}
}
