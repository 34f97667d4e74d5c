package com.allezo.Yo.Korea.Lite;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

/**
 * List of search results for the query passed to newInstance, loaded through loader id 3.
 */
public class EnSlist extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor> {

	EnSearchAdapter msAdapter;

	public static EnSlist newInstance(String query) {
		EnSlist EnSlists = new EnSlist();
		// Supply ms input as an argument.
		Bundle args = new Bundle();
		args.putString("query", query);
		EnSlists.setArguments(args);
		return EnSlists;
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		getListView().setVerticalScrollBarEnabled(false);

		// Prepare the loader.  Either re-connect with an existing one,
		// or start a new one.
		getLoaderManager().initLoader(3, null, this);

		// Create an empty adapter we will use to display the loaded data.
		if (msAdapter == null) {
			msAdapter = new EnSearchAdapter(getActivity(), null);
		}
		setListAdapter(msAdapter);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int KEY, Bundle args) {
		String query = getArguments().getString("query");
		// The query goes in as the only selection argument with a null selection, so the provider
		// decides how to match it.
		return new CursorLoader(getActivity(),
				YoContentProviderEN.CONTENT_URI,
				null, null, new String[] { query }, null);
	}

	// To display the list
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor dataS) {
		// The new cursor is swapped in only while the fragment is visible.
		if (isVisible()) {
			// Preserve selection and its position.
			final View v0 = getListView().getChildAt(0);
			int offset = v0 == null? 0 : v0.getTop();
			int position = getSelectedItemPosition();
			// With a selected item, the offset is the first child's top plus each earlier child's
			// height and divider. Without one, the first visible position is used, never below 0.
			if (position >= 0) {
				// Figure out the scroll offset of the selected element.
				final View v = getListView().getSelectedView();
				for (int i = 0; i < getListView().getChildCount(); i++) {
					final View cv = getListView().getChildAt(i);
					if (cv == v) {
						break;
					}
					offset += cv == null? 0 : cv.getHeight() + getListView().getDivider().getBounds().height();
				}
			} else {
				position = Math.max(0, getListView().getFirstVisiblePosition());
			}
			msAdapter.swapCursor(dataS);

			if (isResumed()) {
				setListShown(true);
			} else {
				setListShownNoAnimation(true);
			}
			getListView().setSelectionFromTop(position, offset);
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// This is called when the last Cursor provided to onLoadFinished()
		// above is about to be closed.  We need to make sure we are no
		// longer using it.
		msAdapter.swapCursor(null);
		setListAdapter(null);
	}

	@Override
	public void onListItemClick(ListView lv, View v, int position, long id) {
		super.onListItemClick(lv, v, position, id);
		int Source;
		Cursor curpo  = (Cursor) lv.getItemAtPosition(position);
		// _ID below 29 gives Source 1 and all others give 2. For example, 28 gives 1 and 29 gives
		// 2.
		if (curpo.getInt(curpo.getColumnIndex(BaseColumns._ID)) < 29) { Source = 1; }
		else { Source = 2; }

		getLoaderManager().restartLoader(3,null,this);
		FragmentTransaction transationS = getFragmentManager().beginTransaction();
		// Any earlier "time_dialog" is removed in the same transaction, so only one dialog shows.
		DialogBox2 tPrev = (DialogBox2)getFragmentManager().findFragmentByTag("time_dialog");
		if(tPrev != null) {
			transationS.remove(tPrev);
		}
		DialogBox2 tFragment = DialogBox2.newInstance(curpo, Source);
		tFragment.show(transationS, "time_dialog");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		msAdapter = null;
		try {
			finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		setListAdapter(null);
	}

	@Override
	public void onResume() {
		// The list is reloaded every time the fragment resumes.
		restart(null);
		super.onResume();
	}

	public boolean restart(String newText) {
		getLoaderManager().restartLoader(3, null, this);
		return true;
	}
}
