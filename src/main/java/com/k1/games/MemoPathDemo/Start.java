/*
 * Main menu that opens level select, the instructions, a progress dialog and an app-store search,
 * and toggles a mute flag. fullscreen() reads the screen size used below, so it must run before
 * those views are sized, and before setContentView so its window features apply. Mute state is
 * kept both in the "Sound" preference and in the icon's tag, and the click handler keeps the two
 * in step.
 */
package com.k1.games.MemoPathDemo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class Start extends Activity{
	Button mStart, mBestScores, mIntro, mAbout;
	ImageView muteSounds;
	ImageView imgview;
	LinearLayout ll2;
	final String MYSHAREDPREF = "LOCKED_LEVEL";
	int screenHeight;
	int screenWidth;
	int myProgress;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fullscreen();
		setContentView(R.layout.start);        
		SharedPreferences mySharedPref = getSharedPreferences(MYSHAREDPREF, MODE_PRIVATE);
		final SharedPreferences.Editor mySharedPrefEditor = mySharedPref.edit();
		mStart 	= findViewById(R.id.ButtonStart);
		mBestScores 	= findViewById(R.id.ButtonBestScores);
		mIntro 	= findViewById(R.id.ButtonIntro);
		mAbout 	= findViewById(R.id.ButtonAbout);
		imgview        = findViewById(R.id.ImageView01);
		muteSounds = findViewById(R.id.ImageViewMbtt);
		
		
		ll2 		= findViewById(R.id.LinearLayout02);
		// Width leaves a 70 px margin, so a 480 px screen gives 410.
		ll2.setLayoutParams(new LinearLayout.LayoutParams(screenWidth-70, LinearLayout.LayoutParams.WRAP_CONTENT));
   
        imgview.setAdjustViewBounds(true);
        // Capping the height at half the screen with adjusted bounds keeps the aspect ratio, so on
        // an 800 px screen the image is at most 400 px tall.
        imgview.setMaxHeight(screenHeight/2);
	
		muteSounds.setImageResource(mySharedPref.getBoolean("Sound", false)?R.drawable.m2:R.drawable.m1);
		// The tag mirrors the stored flag ("mute" when "Sound" is true, empty otherwise), so the
		// first tap flips away from the saved state.
		muteSounds.setTag(mySharedPref.getBoolean("Sound", false)?"mute":"");
		muteSounds.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// The tag flips first, and then the saved flag and the icon are both taken from
				// the new tag so that all three agree.
				if(muteSounds.getTag().equals("mute")) muteSounds.setTag("");
				else 								   muteSounds.setTag("mute");
						
				if(muteSounds.getTag().equals(""))	 {
					mySharedPrefEditor.putBoolean("Sound", false);
					muteSounds.setImageResource(R.drawable.m1);
				}
				else{
					mySharedPrefEditor.putBoolean("Sound", true);
					muteSounds.setImageResource(R.drawable.m2);
				}
				mySharedPrefEditor.commit();
			}
		});
		
		mStart.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				launchStartChallenge(Levels.class);
			}
		});
		mBestScores.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				showProg();
			}
		});
		mIntro.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				launchStartChallenge(Ins.class);
			}
		});
		mAbout.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW,
				        Uri.parse("market://search?q=pub:\"Sample Publisher\""));
				startActivity(i);
			}
		});
	}
	
	
	private void showProg()
	{
		// "Progress" defaults to 1, so with nothing saved the bar shows 1 of 50, and a stored 25
		// fills half.
		myProgress = getSharedPreferences(MYSHAREDPREF, MODE_PRIVATE).getInt("Progress" , 1);
		ProgressDialog pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL );
		pd.incrementProgressBy(myProgress);
		pd.setMax(50);
		pd.setButton("Ok",new DialogInterface.OnClickListener() {
		       public void onClick(DialogInterface dialog, int which) {
		           
		       }
		 });
		pd.setTitle("Progress");
		pd.setMessage("Here is your progress so far :");
		pd.show();
	}
	
	/**
	 * Any Activity class can be passed, so the start and instructions buttons share one launch
	 * path.
	 */
	private void launchStartChallenge(Class activityClass)
	{
		Intent i;
		i = new Intent(this,activityClass);
		startActivity(i);
	}

	private void fullscreen() {
		// Hide the window title.
		Window win = getWindow();
		screenHeight = win.getWindowManager().getDefaultDisplay().getHeight();
	    screenWidth = win.getWindowManager().getDefaultDisplay().getWidth();
	 	win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
	 			   	 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_PROGRESS);        
	}

	
	
}
