/*
 * Shows a checkbox for the "Sound" flag, which lives in the same preferences file Start uses. The
 * box's state is written back only when the save button is pressed.
 */
package com.k1.games.MemoPathDemo;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;

public class Options extends Activity{

	final String MYSHAREDPREF = "LOCKED_LEVEL";
	Button saveSettings;
	CheckBox muteSounds;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fullscreen();
		setContentView(R.layout.options);        
		SharedPreferences mySharedPref = getSharedPreferences(MYSHAREDPREF, MODE_PRIVATE);
		final SharedPreferences.Editor mySharedPrefEditor = mySharedPref.edit();
		saveSettings = findViewById(R.id.Button01);
		muteSounds	 = findViewById(R.id.CheckBoxMute);
		// A true "Sound" value means muted, matching Start's mute icon, and with nothing stored
		// the box starts unchecked.
		muteSounds.setChecked( mySharedPref.getBoolean("Sound", false) );

		saveSettings.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(muteSounds.isChecked())mySharedPrefEditor.putBoolean("Sound", true);
				else mySharedPrefEditor.putBoolean("Sound", false);
				
				// Without commit the put stays in the editor and is never saved.
				mySharedPrefEditor.commit();
			}
		});
	}
	

	private void fullscreen() {
		// Hide the window title.
		Window win = getWindow();
	 	win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
	 			   	 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// This runs before setContentView because window features can only be requested before
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_PROGRESS);        
	}


}
