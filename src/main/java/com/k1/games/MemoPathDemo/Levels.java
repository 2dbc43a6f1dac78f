/*
 * Builds the level-select screen: it reads how many levels are open from the shared preferences
 * file and fills four rows with twelve buttons, three per row. Open levels show their number and
 * start the game when tapped. The rest show a lock image and have no listener. The chosen level
 * reaches the game as an intent extra.
 */
package com.k1.games.MemoPathDemo;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

public class Levels extends Activity{
	int screenHeight;
	int screenWidth;
	final String MYSHAREDPREF = "LOCKED_LEVEL";
	Button muteSounds;
	LinearLayout layout1, layout2, layout3, layout4;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fullscreen();
		setContentView(R.layout.levels);        
		SharedPreferences mySharedPref = getSharedPreferences(MYSHAREDPREF, MODE_PRIVATE);
		SharedPreferences.Editor mySharedPrefEditor = mySharedPref.edit();
		// "UPTO" counts the unlocked levels, so only the first button opens when nothing is
		// stored. With UPTO = 4, buttons 0 to 3 unlock and read 1 to 4.
		int levelUpTo = mySharedPref.getInt("UPTO", 1);
		Button b;
		layout1 = findViewById(R.id.LinearLayout01);
		layout2 = findViewById(R.id.LinearLayout02);
		layout3 = findViewById(R.id.LinearLayout03);
		layout4 = findViewById(R.id.LinearLayout04);
		
		for(int i=0; i<12; i++)
		{	b= new Button(getBaseContext());
			b.setLayoutParams(new LinearLayout.LayoutParams(
	                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1));
			// The click listener sends this zero-based tag on, so the button labelled "1" starts
			// level 0.
			b.setTag(i);
			if(i < levelUpTo) {
				b.setBackgroundResource(R.drawable.unlock);
				b.setText((i+1)+"");
				b.setOnClickListener(new myOnClickListener());
			}
			else b.setBackgroundResource(R.drawable.lock);
			b.setTextColor(Color.parseColor("#FFFFFF"));
			b.setTextSize(TypedValue.COMPLEX_UNIT_PX, 42);
	        // These ranges put indexes 0–2, 3–5, 6–8 and 9–11 in rows one to four, and the equal
	        // weights split each row evenly.
	        if(i< 3) layout1.addView(b);
	        else if(i< 6) layout2.addView(b);
	        else if(i< 9) layout3.addView(b);
	        else if(i<12) layout4.addView(b);
	    }
	}
	

	private void fullscreen() {
		// Hide the window title.
		Window win = getWindow();
		screenHeight = win.getWindowManager().getDefaultDisplay().getHeight();
	    screenWidth = win.getWindowManager().getDefaultDisplay().getWidth();
	 	win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
	 			   	 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Window features must be requested before setContentView, which is why onCreate calls
		// this first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_PROGRESS);        
	}
	
	class myOnClickListener implements View.OnClickListener{
		
		public void onClick(View v) {

			int intL = ((Integer)v.getTag() );
			Intent i = new Intent( getBaseContext() , Game.class).putExtra("L", intL);
			startActivity(i);
		}
	}
}
