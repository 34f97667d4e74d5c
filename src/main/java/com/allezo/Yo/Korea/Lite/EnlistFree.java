/*
 * Lists rows of the URI_BAS table that match a SQL selection string, with the "position" argument
 * serving as loader id. On first creation the arguments, or the saved state after recreation, fill
 * KEY, Source and selection, and only then is the loader started, because onCreateLoader reads
 * those fields. Finished loads go into an EnCursorAdapterfree while the list keeps its scroll
 * spot. Tapping any row shows an AlertDialogPurshass rather than row details. The query reruns on
 * every resume.
 */
package com.allezo.Yo.Korea.Lite;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

public class EnlistFree extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor> {

	// This is the Adapter being used to display the list's data.
	private CursorAdapter mAdapter;
	private String selection;
	/**
	 * Loader id; onCreateLoader builds a loader only for this value.
	 */
	private int KEY;
	private int Source =0;
	/**
	 * Holds the last purchase dialog shown; it is cleared in onDetach.
	 */
	AlertDialogPurshass ap;
	public static EnlistFree newInstance(int Source, int position, String selection) {
		EnlistFree EnlistFrees = new EnlistFree();
		// Supply Source, position, selection  input as an argument.
		Bundle args = new Bundle();
		args.putInt("Source", Source);
		args.putInt("position", position);
		args.putString("selection", selection);
		EnlistFrees.setArguments(args);
		return EnlistFrees;
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Lets onActivityCreated rebuild the query after the fragment is recreated.
		savedInstanceState.putInt("KEY", KEY);
		savedInstanceState.putInt("Source", Source);
		savedInstanceState.putString("selection", selection);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		ListView l = (ListView) v.findViewById(android.R.id.list);
		//permit multiselection
		l.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		l.setTextFilterEnabled(false);
		l.setVerticalScrollBarEnabled(false);
		return v;
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (savedInstanceState != null) {
			KEY  = savedInstanceState.getInt("KEY");
			Source  = savedInstanceState.getInt("Source");
			selection  = savedInstanceState.getString("selection");
			// After recreation the loader is restarted so the query runs again; on first start
			// initLoader reuses any existing loader with this id.
			getLoaderManager().restartLoader(KEY, null, this);			
		}
		else 
		{ 
			KEY = getArguments().getInt("position");
			Source = getArguments().getInt("Source");
			selection = getArguments().getString("selection");
			getLoaderManager().initLoader(KEY, null, this);
		}
		// Create an empty adapter we will use to display the loaded data.
		if (mAdapter == null) {
			// Created once per attachment, because only onDetach resets it to null.
			mAdapter = new EnCursorAdapterfree(getActivity(), null);
		}
		setListAdapter(mAdapter);

	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		CursorLoader loader = null;
		if (id == KEY) {
			// The selection string is used as the WHERE clause with no arguments, and an unknown
			// id returns null.
			loader = new CursorLoader(getActivity(),
						YoContentProviderEN.URI_BAS, 
						new String[] { "_id", "en", "suggest_text_2", "is_checked", "mp3", "mp3f", "tip"  },
						selection,
						null, null);
		}
		return loader;
	}


	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		if (isVisible()) {
			// Preserve selection and its position.
			final View v0 = getListView().getChildAt(0);
			// Example: first child top 0, selected view second, first row 80 high with a 1-pixel
			// divider; offset becomes 81, and setSelectionFromTop puts the selected row back at 81
			// pixels.
			int offset = v0 == null? 0 : v0.getTop();
			int position = getSelectedItemPosition();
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
				// If nothing is selected, the first visible row keeps its current top.
				position = Math.max(0, getListView().getFirstVisiblePosition());
			}
			mAdapter.swapCursor(data);
			getListView().setSelectionFromTop(position, offset);
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// This is called when the last Cursor provided to onLoadFinished()
		// above is about to be closed.  We need to make sure we are no
		// longer using it.
		mAdapter.swapCursor(null);
		setListAdapter(null);
	}

	@Override
	public void onListItemClick(ListView listView, View v, int position, long id) {
		super.onListItemClick(listView,v,position,id);
	      // The same dialog appears whichever row is tapped; position and id are not used.
	      ap = new AlertDialogPurshass(getActivity());
		  ap.show();
	}

	
	@Override
	public void onDetach() {
		super.onDetach();
		mAdapter = null;
		ap = null;
		
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		setListAdapter(null);
	}

	@Override
	public void onResume() {
		restart(null);
		super.onResume();
	}

	public boolean restart(String newText) {
		// Ignores newText and reruns the query for the current KEY.
		getLoaderManager().restartLoader(KEY, null, this);
		return true;
	}


}
