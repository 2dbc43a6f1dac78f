/*
 * Supplies what the other tests build on: launch, which JobsTest uses as the main menu, and words,
 * which turns any screen into a comparable string. The start test only prints that string.
 */
package com.k1.games.MemoPathDemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app the way Android's launcher does, with Robolectric as the host: the manifest's
 * MAIN/LAUNCHER activity is found through the package manager, launched, and the words of its
 * screen are printed. Run it with: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	static Activity launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		// Takes the first match. With no launcher declared the list is empty and get(0) throws.
		ActivityInfo info = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo;
		// Names the resolved class explicitly, so the intent handed to buildActivity matches the
		// activity built.
		main.setClassName(info.packageName, info.name);
		return Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), main)
				.setup().get();
	}

	/** The texts of the views under v, in screen order, with "[image]" for each image. */
	static String words(View v) {
		// Hidden or gone views, and everything under them, add nothing.
		if (v.getVisibility() != View.VISIBLE) return "";
		// Buttons and check boxes are TextViews, so they print their labels.
		if (v instanceof TextView) return "[" + ((TextView) v).getText() + "] ";
		if (v instanceof ImageView) return "[image] ";
		String out = "";
		// Children are walked depth first in child order, which gives the screen order of each
		// group.
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				out += words(((ViewGroup) v).getChildAt(i));
		return out;
	}

	@Test
	public void start() throws Exception {
		Activity start = launch();
		System.out.println(start.getClass().getSimpleName() + ": " + words(start.getWindow().getDecorView()));
	}
}
