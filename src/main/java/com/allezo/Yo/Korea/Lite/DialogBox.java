/*
 * Shows one phrase from a cursor row as a frameless dialog fragment. It displays the English text,
 * the Korean text in a custom font, an optional tip, up to two buttons that play raw audio clips,
 * and a copy button that puts the Korean text on the clipboard. newInstance copies the row's
 * columns into the arguments bundle, onCreate reads them into fields, and onCreateView binds them
 * to views. Each play click starts a new thread, and all threads share one MediaPlayer under the
 * fragment's monitor; onDestroy takes that monitor before releasing the player and clearing views.
 */
package com.allezo.Yo.Korea.Lite;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

public class DialogBox extends DialogFragment implements View.OnClickListener{
	private View tv1;
	private View tv2;
	private View tv3;
	private ImageButton btnP;
	private ImageButton btnPs;
	private ImageButton btnC;
	/**
	 * Created in onCreate and released in onDestroy; playback threads touch it only inside
	 * synchronized(DialogBox.this).
	 */
	private MediaPlayer mP = null;
	private String en;
	private String kor;
	private String tip;
	private String mp3f;
	private String mp3;
	/**
	 * A value of 1 selects layout diagfr01a, and any other value selects diagfr01.
	 */
	private int source;
	private View rootView;
	private View relat;

	    /**
	     * Reads the cursor's current row, so the caller must first move the cursor onto a row.
	     * getColumnIndexOrThrow throws IllegalArgumentException if any of the five columns is
	     * missing. Values are copied into a Bundle, so the fragment keeps no reference to the
	     * cursor.
	     */
	    public static DialogBox newInstance(Cursor curpo, int Source) {
	    	DialogBox frag = new DialogBox(); 
	    	
	    	int ColKor = curpo.getColumnIndexOrThrow(Config.KEY_KO);
     		final String korI = curpo.getString(ColKor);
     		
	    	int ColTip = curpo.getColumnIndexOrThrow(Config.KEY_TIP);
     		final String tipI = curpo.getString(ColTip);
     		
	    	int ColEn = curpo.getColumnIndexOrThrow(Config.KEY_EN2);
     		final String enI = curpo.getString(ColEn);
     		
	    	int ColMp3 = curpo.getColumnIndexOrThrow(Config.KEY_MP3);
     		final String mp3I = curpo.getString(ColMp3);
     		
	    	int ColMp3f = curpo.getColumnIndexOrThrow(Config.KEY_MP3F);
     		final String mp3fI = curpo.getString(ColMp3f);
     		
	        Bundle args = new Bundle();
	        args.putInt("Source", Source);
	        
	        args.putString(Config.KEY_EN2, enI);
	        args.putString(Config.KEY_TIP, tipI);
	        // These keys must match the getString keys in onCreate and prepare. For example,
	        // KEY_MP3F is "mp3f", which prepare(0) reads.
	        args.putString("kor", korI);
	        args.putString(Config.KEY_MP3, mp3I);
	        args.putString(Config.KEY_MP3F, mp3fI);

	     	frag.setArguments(args);

	     	return frag;

	    }


	@Override
	public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);	        
	        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.ThemeDialogCustom);

	        if (savedInstanceState != null) {
	            en = savedInstanceState.getString("en");
	                tip = savedInstanceState.getString("tip");
	                kor = savedInstanceState.getString("kor");
	                source = savedInstanceState.getInt("Source");
	        }

	        // One player per fragment instance; prepare calls reset() on it before each clip.
	        mP = new MediaPlayer();
	       
	        // Arguments are read after any saved state, so the values from newInstance are the
	        // ones the fields keep. getArguments() is non-null when the fragment was built through
	        // newInstance.
	        en = getArguments().getString("en");
        	tip = getArguments().getString("tip");
        	kor = getArguments().getString("kor");
        	source = getArguments().getInt("Source");
       
	}

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);	       
       	// en and kor are dereferenced here, so both must be non-null; tip is stored as is and may
       	// be null.
       	outState.putString("en", en.toString());
     	outState.putString("tip", tip);
     	outState.putString("kor", kor.toString());
     	outState.putInt("Source", source);
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A touch outside the dialog cancels it, and no cancel Message is attached.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelMessage(null);
        return dialog;
    }

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Both layouts need tvv, tvv2, tip, RelatiVBdiag and Copy, because those views are used
		// without null checks; play and plays are checked and may be absent.
		if (source == 1) rootView = inflater.inflate(R.layout.diagfr01a, container, false);
		else rootView = inflater.inflate(R.layout.diagfr01, container, false);
		
		tv1 = rootView.findViewById(R.id.tvv);
		tv2 = rootView.findViewById(R.id.tvv2);
		tv3 = rootView.findViewById(R.id.tip);
		relat = rootView.findViewById(R.id.RelatiVBdiag);

	    ((TextView) tv1).setText(en);
	    ((TextView) tv2).setText(kor);
	    ((TextView) tv2).setTypeface(Font.get(getActivity(), "UhBee-dami.ttf"));

	    // A null tip removes the tip view from layout; otherwise the tip text can scroll when it
	    // is long.
	    if (tip == null) 
	    	tv3.setVisibility(View.GONE);
	    else {
		    ((TextView) tv3).setText(tip);
		    ((TextView) tv3).setMovementMethod(new ScrollingMovementMethod());
	    }

		 btnP = (ImageButton) rootView.findViewById(R.id.play);
		 if (btnP != null) {
		 btnP.setOnClickListener(this);
		 }
		     
		 btnPs = (ImageButton) rootView.findViewById(R.id.plays);
		 if (btnPs != null) {
		 btnPs.setOnClickListener(this);
		 }
		 
		 btnC = (ImageButton) rootView.findViewById(R.id.Copy);
		 btnC.setOnClickListener(this);
	   return rootView;
	}    

	@Override
	public void onClick(View v) {
	
		switch (v.getId()) {
		case R.id.play:
			prepare(0);
			break;
		case R.id.plays:
			prepare(1);
			break;
		case R.id.Copy:			
			// The two version checks are complementary, so exactly one clipboard helper receives
			// the Korean text.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		         ClipboardManagerHelperN.Initialize(getActivity().getApplicationContext());
		         ClipboardManagerHelperN.setText(kor);
		    }
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				ClipboardManagerHelper.Initialize(getActivity());
				ClipboardManagerHelper.setText(kor);
			}
			Toast toast = Toast.makeText(getActivity().getApplicationContext(),"Copied to clipboard - "+ kor, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.TOP, 0, 0);
			toast.show();
		default:
			break;
		}
	}

	/**
	 * Position 0 plays the clip named by the "mp3f" argument, position 1 the clip named by "mp3",
	 * and any other value does nothing. Starting a thread keeps the blocking prepare() off the UI
	 * thread. Two quick clicks queue on the monitor, so the later thread's reset() stops the
	 * earlier clip.
	 */
	private void prepare(int position) {
		switch (position) {
		case 0:
			new Thread(new Runnable() {
				  public void run() {
			          synchronized (DialogBox.this) {
			          try {
			        	  mp3f = getArguments().getString("mp3f");
			        	  mP.reset();
							Uri clipUri = Uri.parse("android.resource://com.allezo.Yo.Korea.Lite/raw/" + mp3f);
							mP.setDataSource(getActivity().getApplicationContext(), clipUri);
							mP.prepare();
							mP.start();
			          }catch (Exception e) {
			              e.printStackTrace();
			          }
			          }
			  }
			}).start();
			break;
			
		case 1:
		new Thread(new Runnable() {
			  public void run() {
		          synchronized (DialogBox.this) {
		          try {
		        	  mp3 = getArguments().getString("mp3");
			        	  mP.reset();
								Uri clipUri = Uri.parse("android.resource://com.allezo.Yo.Korea.Lite/raw/" + mp3);
								mP.setDataSource(getActivity().getApplicationContext(), clipUri);
								mP.prepare();
								mP.start();
		          }catch (Exception e) {
		              e.printStackTrace();
		          }
		          }
		  }
		}).start();
		break;
		default:
			break;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	    // This only applies to a retained fragment; clearing the dismiss message detaches the
	    // Message the dialog holds for dismissal.
	    if (getDialog() != null && getRetainInstance()) {
	      getDialog().setDismissMessage(null);
	    }
	}
	@SuppressLint("NewApi")
	private void Destroyapi16(){
		rootView.setBackground(null);
		tv1.setBackground(null);
		relat.setBackground(null);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Using the same monitor as the playback threads keeps the player from being released
		// while a thread is between reset() and start().
		synchronized (this) {
		if (mP != null) {
			mP.release();
			mP = null;
		}
		}

		// rootView, tv1 and relat must already be set, so onCreateView has to have run before this
		// point.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) Destroyapi16();
		else {
			rootView.setBackgroundDrawable(null);
			tv1.setBackgroundDrawable(null);
			relat.setBackgroundDrawable(null);
		}
		
	    // The rootView pass empties the tree, and the later calls still clear each detached view's
	    // own background callback.
	    unbindDrawables(rootView);
	    unbindDrawables(tv1);
	    unbindDrawables(tv2);
	    unbindDrawables(tv3);
	    en = null;
	    tip = null;
	    kor = null;
	    mp3 = null;
	    mp3f = null;
		System.gc();
	}

	    private void unbindDrawables(View view) {
	        // Clearing the callback drops the drawable's link back to its view. Each child is
	        // visited before removeAllViews detaches it, so the whole subtree is covered.
	        if (view.getBackground() != null) {
	            view.getBackground().setCallback(null);
	        }
	        if (view instanceof ViewGroup) {
	            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
	                unbindDrawables(((ViewGroup) view).getChildAt(i));
	            }
	            ((ViewGroup) view).removeAllViews();
	        }
	    }
	
}
