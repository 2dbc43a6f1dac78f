/*
 * Activity that only calls the base onCreate and sets no content.
 */
package com.k1.games.MemoPathDemo;

import android.app.Activity;
import android.os.Bundle;

public class testPage extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
