/*
 * Shows the favourites list. A CursorLoader reads URI_FAV from YoContentProviderEN, and each
 * result is swapped into an EnFCursorAdapter while the scroll position is kept. The loader starts
 * in onActivityCreated and is restarted on every onResume, so toggles made elsewhere appear when
 * the fragment returns. Clicking a row opens a DialogBox for that row's cursor under the tag
 * "time_dialog", and the itemsupp option opens an AlertDialogFAV.
 */
package com.allezo.Yo.Korea.Lite;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

public class EnFavorilist extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor>{

/**
 * onCreateLoader and restart both use this id, so restarting replaces the same loader.
 */
private static final int LOADER_ID2 = 2;
private LoaderManager.LoaderCallbacks<Cursor> mCallbacks;
private EnFCursorAdapter mfAdapter;
private AlertDialogFAV dFav;
	
	public static EnFavorilist newInstance() {
	EnFavorilist fragmentfav = new EnFavorilist();
    return fragmentfav;
	}

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View v = super.onCreateView(inflater, container, savedInstanceState);
        ListView l = (ListView)v.findViewById(android.R.id.list);
        l.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        l.setTextFilterEnabled(false);
        l.setVerticalScrollBarEnabled(false);
        return v;
	}
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        setEmptyText("No list Loaded");
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
}
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    mCallbacks = this;
    LoaderManager lm = getLoaderManager();
    lm.initLoader(LOADER_ID2, null, mCallbacks);
    // The adapter starts without a cursor; onLoadFinished swaps one in. onDetach nulls the field,
    // so the next onActivityCreated builds a fresh adapter.
    if (mfAdapter == null) {
		mfAdapter = new EnFCursorAdapter(getActivity(),null);
		}
    setListAdapter(mfAdapter);
    }
	
    @Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
	CursorLoader loader = null;
	switch (id) {
        case LOADER_ID2:
        	
            // Besides "en", "is_checked" and "_id" (used by EnFCursorAdapter), this projection
            // carries the columns that the row cursor takes into DialogBox.
            loader =new CursorLoader(getActivity(), YoContentProviderEN.URI_FAV,new String[]{"_id","en","suggest_text_2","is_checked","mp3","mp3f","tip"}, null, null, null);
        }
        return loader;
	}

    @Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// Only a visible fragment swaps in the new cursor and restores the scroll position;
		// otherwise this result is not applied here.
		if (isVisible()) {
		// Get the currently selected item's Y coordinate first
		// so we can restore it after the new cursor is swapped
		int index = 0;
		View topItemView = getListView().getChildAt(index);
		// With no selection, the y offset comes from the first visible child, so a partly
		// scrolled-off top row keeps its offset after the swap.
		int topItemY = (topItemView == null ? 0 : topItemView.getTop());

		int pos = getSelectedItemPosition();
		
		if (pos >= 0) {
		index = pos;
		View selView = getListView().getSelectedView();
		for (int i = 0; i < getListView().getChildCount(); i++) {
		View currentView = getListView().getChildAt(i);
		if (currentView == selView) {
		break;
		}
		// Adds the height of each child above the selected one, plus one divider each. For
		// example: first child top -10, rows 60 px tall, divider 2 px, selected view is the third
		// child; that gives -10 + 62 + 62 = 114.
		topItemY += (currentView == null ? 0 : (currentView.getHeight() + getListView().getDivider()
		.getBounds().height()));
		}
		}
		else {
		// Without a selection, the first visible adapter position is restored instead.
		index = Math.max(0,getListView().getFirstVisiblePosition());
		}
		
		mfAdapter.swapCursor(data);
		
		if (isResumed()) {
            setListShown(true);
        } else {
            setListShownNoAnimation(true);
        }
		
	// Places row index at topItemY pixels from the list top, matching where it sat before the
	// swap.
	getListView().setSelectionFromTop(index,topItemY);
		}
	}

    @Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Releases the old cursor before the loader closes it, so the list never reads a closed
		// cursor.
		mfAdapter.swapCursor(null);
		setListAdapter(null);
		
	}
    
    @Override
    public void onListItemClick(ListView lv, View v, int position, long id) {
    super.onListItemClick(lv, v, position, id);
    int Source;
    int d;
    Cursor curpo = (Cursor) lv.getItemAtPosition(position);
    d = curpo.getInt(curpo.getColumnIndex("_id"));
    // Row ids below 29 use source 1 and all others source 2; for example _id 28 gives 1 and _id 29
    // gives 2.
    if ( d < 29 ){ Source = 1; }else { Source = 2; }
    FragmentTransaction transationfa = getFragmentManager().beginTransaction();
    // Any dialog already shown under "time_dialog" is removed in the same transaction, so only one
    // stays open.
    DialogBox tPrev = (DialogBox) getFragmentManager().findFragmentByTag("time_dialog");
       if (tPrev != null) {
           transationfa.remove(tPrev);
           }
       DialogBox.newInstance(curpo, Source).show(transationfa, "time_dialog");
    }
    
 // restart the loader to reload the favourites
    @Override
	public void onResume() {
	// mCallbacks is set in onActivityCreated, which runs before onResume, so the restart has
	// callbacks to report to.
	restart(null);
	 super.onResume();
	}
    
    /**
     * Discards the old favourites result and runs the query again; it always returns true.
     */
    public boolean restart(String newText) {
    getLoaderManager().restartLoader(LOADER_ID2, null, mCallbacks);
	return true;
	}
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
    case R.id.itemsupp:
    	dFav = new AlertDialogFAV(getActivity());
    	dFav.show();
    	break;
    	}
	// Returns true for every item, including ones this switch does not handle.
	return true;
	}
    @Override
	public void onDetach() {
	super.onDetach();
	mfAdapter = null;
	}
	@Override
	public void onDestroyView() {
	super.onDestroyView();
	// Detaches the adapter from the ListView that is being destroyed.
	setListAdapter(null);
	}
	
}
