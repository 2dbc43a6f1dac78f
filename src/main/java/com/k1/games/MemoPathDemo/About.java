/*
 * Shows the about screen in a full-screen window with no title bar. Its one button builds an
 * ACTION_VIEW intent for a market: search URI and starts whatever activity handles it.
 */
package com.k1.games.MemoPathDemo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

public class About extends Activity {

	Button market;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// fullscreen() requests window features, and Android only accepts those before content is
		// added, so it must run before setContentView.
		fullscreen();
		setContentView(R.layout.about);

		market = findViewById(R.id.Button01);
		
		market.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent i = new Intent( Intent.ACTION_VIEW,
					     Uri.parse("market://search?q=pub:\"Sample Studio\""));
				About.this.startActivity(i);
				
			}
		});
		
    } 
	private void fullscreen() {
    	Window win = getWindow();		
    	win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
    	WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	
    	
    	// The title is removed here and the progress feature requested, both before the layout is
    	// set.
    	requestWindowFeature(Window.FEATURE_NO_TITLE); //Remove the window title
    	requestWindowFeature(Window.FEATURE_PROGRESS);
	}

}
