/*
 * Robolectric tests that tick rows 1 and 52 through the provider before each test, open the menu
 * activity, and reach the favourites activity through its options menu. They check the favourites
 * list with its card and unticking, the clear-all dialog, the menu's site, mail and quit items
 * with the back key, and the audio, input method and window manager helpers.
 */
package com.allezo.Yo.Korea.Lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.support.v4.app.ListFragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.allezo.Yo.Korea.Lite.Utils.InputMethodManagerHelper;
import com.allezo.Yo.Korea.Lite.Utils.WindowManagerHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Favourites, clearing them, EnMenu's options menu, the helpers. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

	private EnMenu menu;

	@Before
	public void open() throws Exception {
		Wait.forPhrases();
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		// An update with toggle=1 on a row id flips that row's is_checked, so the favourites list
		// starts with two rows.
		for (String id : new String[] { "1", "52" }) {
			resolver.update(YoContentProviderEN.URI_BAS.buildUpon().appendPath(id).appendQueryParameter("toggle", "1").build(), null, null, null);
		}
		menu = Robolectric.buildActivity(EnMenu.class).setup().get();
	}

	private Enfavori favourites() {
		// Under Robolectric the menu item only records the started intent, so that intent is used
		// to build Enfavori by hand.
		shadowOf(menu).clickMenuItem(R.id.itemfavori);
		return Robolectric.buildActivity(Enfavori.class, shadowOf(menu).getNextStartedActivity()).setup().get();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void favouritesListTheTickedRowsThatOpenAndUntick() throws Exception {
		final Enfavori fav = favourites();
		final ListView rows = Wait.page(fav, 0).getListView();
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals("I love you", text(rows.getChildAt(1), R.id.phrase));

		// Cards opened from favourites are tagged time_dialog, unlike the dialog tag used on
		// category pages.
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		DialogBox card = (DialogBox) Wait.until(() -> fav.getSupportFragmentManager().findFragmentByTag("time_dialog"));
		assertEquals("사랑해요", text(Wait.until(card::getView), R.id.tvv2));

		rows.getChildAt(0).findViewById(R.id.check).performClick();
		Wait.until(() -> rows.getAdapter().getCount() == 1);
		assertEquals("I love you", text(rows.getChildAt(0), R.id.phrase));
	}

	@Test
	public void clearAllAsksThenUnticksEveryRow() throws Exception {
		Enfavori fav = favourites();
		final ListFragment list = Wait.page(fav, 0);
		// The first clear-all is refused: no closes the dialog and both rows stay.
		shadowOf(fav).clickMenuItem(R.id.itemsupp);
		AlertDialogFAV ask = (AlertDialogFAV) ShadowDialog.getLatestDialog();
		assertSame(Font.get(fav, "Lato-Reg.ttf"), ask.txt.getTypeface());
		ask.no.performClick();
		assertFalse(ask.isShowing());
		assertEquals(2, list.getListAdapter().getCount());

		shadowOf(fav).clickMenuItem(R.id.itemsupp);
		// The main looper is idled so pending main-thread tasks run before the newest dialog is
		// taken.
		shadowOf(Looper.getMainLooper()).idle();
		((AlertDialogFAV) ShadowDialog.getLatestDialog()).yes.performClick();
		// Yes unticks every row, leaving the list empty and showing its empty view's text.
		Wait.until(() -> list.getListAdapter().getCount() == 0);
		assertEquals("No list Loaded", ((TextView) list.getListView().getEmptyView()).getText().toString());
	}

	@Test
	public void optionsMenuOpensSiteMailAndQuitDialog() {
		// Option 4 starts a view intent for the publisher's site.
		shadowOf(menu).clickMenuItem(R.id.option4);
		Intent site = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals("http://www.publisher.example", site.getDataString());

		shadowOf(menu).clickMenuItem(R.id.option5);
		// Option 5 starts an intent whose EXTRA_INTENT holds the mail, as a chooser does: type
		// message/rfc822, one recipient, the Feedback subject and a body with the API level, 35 in
		// this run.
		Intent mail = shadowOf(menu).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", mail.getType());
		assertEquals("feedback@publisher.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Api version: 35"));

		// Option 6 shows the quit dialog; no closes it, and onPause also closes a showing one,
		// neither finishing the activity.
		shadowOf(menu).clickMenuItem(R.id.option6);
		menu.quitDialog.no.performClick();
		assertFalse(menu.quitDialog.isShowing());
		shadowOf(menu).clickMenuItem(R.id.option6);
		menu.onPause();
		assertFalse(menu.quitDialog.isShowing());
		assertFalse(menu.isFinishing());

		// The back key is consumed and moves the task to the back instead of finishing.
		assertTrue(menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(shadowOf(menu).isTaskMovedToBack());
		assertFalse(menu.isFinishing());

		// Only yes on the quit dialog finishes the activity.
		shadowOf(menu).clickMenuItem(R.id.option6);
		menu.quitDialog.yes.performClick();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void helpersDriveTheirServices() {
		Context app = RuntimeEnvironment.getApplication();
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// The static field is cleared first so no service from an earlier test is held when Init
		// runs.
		ReflectionHelpers.setStaticField(AudioManagerHelper.class, "audioManager", null);
		AudioManagerHelper.Init(app);
		// Reglage must turn the speakerphone on and set MODE_IN_COMMUNICATION; Reglagehead then
		// returns to MODE_NORMAL.
		AudioManagerHelper.Reglage();
		assertTrue(audio.isSpeakerphoneOn());
		assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
		AudioManagerHelper.Reglagehead();
		assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
		// From music volume 5, down gives 4 and up gives 5 again, one step each.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		AudioManagerHelper.down();
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		AudioManagerHelper.up();
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		// The field is added under the pager's parent so the input method has an attached view to
		// show and hide for.
		EditText field = new EditText(menu);
		((android.view.ViewGroup) menu.findViewById(R.id.pager).getParent()).addView(field);
		InputMethodManager ime = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
		InputMethodManagerHelper.showSoftInput(menu, field, 0);
		assertTrue(shadowOf(ime).isSoftInputVisible());
		InputMethodManagerHelper.hideSoftInput(menu, field, 0);
		assertFalse(shadowOf(ime).isSoftInputVisible());

		// The window manager helper must give the activity's own WindowManager and, from the
		// application, a default display.
		assertSame(menu.getWindowManager(), WindowManagerHelper.getWindowManager(menu));
		assertNotNull(WindowManagerHelper.getDefaultDisplay(app));
	}
}
