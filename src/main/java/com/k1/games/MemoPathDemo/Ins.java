/*
 * Shows the instructions layout in a full-screen window without a title bar.
 */
package com.k1.games.MemoPathDemo;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class Ins extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fullscreen();
		setContentView(R.layout.ins);
	} 
	
	private void fullscreen() {
    	Window win = getWindow();
    	win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
    	WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	// These requests happen inside onCreate before setContentView, since window features must
    	// be set before content is added.
    	requestWindowFeature(Window.FEATURE_NO_TITLE); //Remove the window title
    	requestWindowFeature(Window.FEATURE_PROGRESS);
	}

}
