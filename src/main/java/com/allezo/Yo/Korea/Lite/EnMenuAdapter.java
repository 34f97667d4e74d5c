/*
 * Supplies the category pages for the main pager. Each position takes its title from CONTENT, its
 * tab icon from ICONS, and a selection string (cat='...') and source number from the arrays at the
 * same index. Positions 0–3 get Enlist fragments and all later positions get EnlistFree. Live
 * fragments are tracked by position with weak references: instantiateItem adds them and
 * destroyItem removes them, so getItem can reuse one still held in that table.
 */
package com.allezo.Yo.Korea.Lite;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.viewpagerindicator.IconPagerAdapter;

import java.lang.ref.WeakReference;

class EnMenuAdapter extends FragmentStatePagerAdapter implements IconPagerAdapter {

	public EnMenuAdapter(FragmentManager fm) {
		super(fm);
		}

    /**
     * CONTENT, ICONS, selection and Source are parallel arrays of 14 entries; index i in each
     * describes the same page. A new page needs an entry in all four, since getIconResId indexes
     * ICONS without wrapping.
     */
    protected static final String[] CONTENT = new String[] { "Let's begin", "Greetings", "Got a minute?", "What?", "Look at this", "Coming and going", "Food & Drink", "I like it", "Insults" ,
    														   "Party time talk" ,"On the phone","Lover's talk"," In the bedroom","xXx"};
    
    protected static final int[] ICONS = new int[] {
			R.drawable.ic_1,
			R.drawable.ic_2,
			R.drawable.ic_3,
			R.drawable.ic_4,
			R.drawable.ic_5,
			R.drawable.ic_6,
			R.drawable.ic_7,
			R.drawable.ic_8,
			R.drawable.ic_9,
			R.drawable.ic_10,
			R.drawable.ic_11,
			R.drawable.ic_12,
			R.drawable.ic_13,
			R.drawable.ic_14,
			};
    
    protected static final String[] selection = new String[] { "cat='bas'", "cat='whp'", "cat='got'", "cat='hey'", "cat='out'", "cat='com'", "cat='eat'", "cat='lik'", "cat='ins'" ,
			                                                       "cat='par'" ,"cat='otp'","cat='lov'","cat='bed'","cat='sex'"};
    /**
     * Only page 0 uses source 1; every other page uses 2.
     */
    protected static final int[] Source = new int[] {1,2,2,2,2,2,2,2,2,2,2,2,2,2};
	
    /**
     * The page count is CONTENT.length, 14.
     */
    private int mCount = CONTENT.length;
    /**
     * A single field shared by cases 0–3 of getItem; it holds whichever reference was read last.
     */
    WeakReference<Fragment> fragmentRef;
    private SparseArray<WeakReference<Fragment>> currentFragments = new SparseArray<WeakReference<Fragment>>();
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        // Records the fragment the superclass returned, whether newly built or restored; append
        // replaces any entry already at that key.
        currentFragments.append(position, new WeakReference<Fragment>((Fragment) item));

        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed before the superclass destroys the page, so getItem no longer sees a reference
        // for this position.
        currentFragments.remove(position);
        super.destroyItem(container, position, object);
    }
    @Override
    public int getCount() {
		return mCount;
	}
    public String getSelection(int position) {
		// The modulo wraps positions past the array end, e.g. 15 gives index 1; with getCount at
		// 14 it leaves positions 0–13 unchanged.
		return selection[position % selection.length];
	}
    public int getSource(int position) {
		return Source[position % Source.length];
	}

	@Override
	public Fragment getItem(int position) {
	Fragment fragment = null;
	// Cases 0–3 build an Enlist and later positions an EnlistFree. For example, position 5 with no
	// tracked fragment gives EnlistFree.newInstance(2, 5, "cat='com'").
	switch (position) {

	case 0:
		fragmentRef = currentFragments.get(position);
        fragment = (fragmentRef == null) ?  Enlist.newInstance(getSource(position), position ,  getSelection(position)) :  fragmentRef.get();
        break;
	case 1:
		fragmentRef = currentFragments.get(position);
        fragment = (fragmentRef == null) ?  Enlist.newInstance(getSource(position), position ,  getSelection(position)) :  fragmentRef.get();
        break;
	case 2:
		fragmentRef = currentFragments.get(position);
        fragment = (fragmentRef == null) ?  Enlist.newInstance(getSource(position), position ,  getSelection(position)) :  fragmentRef.get();
        break;
	case 3:
		fragmentRef = currentFragments.get(position);
        fragment = (fragmentRef == null) ?  Enlist.newInstance(getSource(position), position ,  getSelection(position)) :  fragmentRef.get();
        break;
	default:
	WeakReference<Fragment> refer;
	refer = currentFragments.get(position);
    fragment = (refer == null) ?  EnlistFree.newInstance(getSource(position), position ,  getSelection(position)) :  refer.get();
    break;
	}
    return fragment;
	}

    @Override
	public CharSequence getPageTitle(int position) {
		return CONTENT[position % CONTENT.length];
		}
    
    @Override
	public int getIconResId(int index) {
		return ICONS[index];
		}   
}
