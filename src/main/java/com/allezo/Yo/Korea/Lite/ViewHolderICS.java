package com.allezo.Yo.Korea.Lite;

import android.util.SparseArray;
import android.view.View;

/**
 * Row view holder: the child views of a list row, found once by id and kept in the row's tag.
 */
public class ViewHolderICS {

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			view.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		if (childView == null) {
			childView = view.findViewById(id);
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}
}
