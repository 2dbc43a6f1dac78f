/*
 * Reads the best progress from the private "LOCKED_LEVEL" preferences and shows it both as text
 * and on a progress bar. The reset button only plays a buzzer sound and releases its player once
 * playback ends; it changes no stored value.
 */
package com.k1.games.MemoPathDemo;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

public class BestScores extends Activity {

	TextView tv;
	ProgressBar progress;
	Button resetBtt;
	
	/**
	 * Same file name Game uses, so the "Progress" value that Game commits after each round is what
	 * this screen reads.
	 */
	final String MYSHAREDPREF = "LOCKED_LEVEL";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fullscreen();
		setContentView(R.layout.bestscores);
		
		tv = findViewById(R.id.TextViewScores);
		resetBtt = findViewById(R.id.ButtonReset);
		progress = findViewById(R.id.ProgressBar01);
		
		SharedPreferences mySharedPref;
		
		mySharedPref = this.getSharedPreferences(MYSHAREDPREF, MODE_PRIVATE);
		// Falls back to 1 when no progress has been saved yet, so a fresh install shows 1 and a
		// bar at 1.
		int bestProgress = mySharedPref.getInt("Progress", 1);
		tv.setText(""+bestProgress);
		
		progress.setProgress(bestProgress);
		
		resetBtt.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				
				// A new player is created on every tap; the completion listener releases each one
				// so players do not pile up.
				MediaPlayer mp = MediaPlayer.create(getBaseContext(), R.raw.buzzer);
			    mp.start();
			        
			        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						
						@Override
						public void onCompletion(MediaPlayer mp) {
							mp.release();
							
						}
					});
			}
		});
		
    } 
	
	private void fullscreen() {
    	Window win = getWindow();
    	// Must run before setContentView, because window features cannot be requested after
    	// content exists.
    	win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
    	WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	requestWindowFeature(Window.FEATURE_NO_TITLE); //Remove the window title
    	requestWindowFeature(Window.FEATURE_PROGRESS);
	}


}
