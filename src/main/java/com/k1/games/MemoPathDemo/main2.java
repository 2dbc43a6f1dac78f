/*
 * Runs a path-memory game on a 6 by 9 grid of Btt2 buttons. runLevel resets the grid, createMap
 * picks a connected path that climbs from the bottom row, and a background thread hides the path
 * after SHOW_PERIOD milliseconds. The hidePath runnable then sets matchStarted, which lets
 * checkUserInput compare each tap with the next cell of map. A finished path opens dialog 1 (round
 * progress), or dialog 2 after ROUNDLIMIT rounds, and running out of TRY opens dialog 3. The
 * dialog buttons call correctAns, nextLevel or wrongAns, and nextLevel stores the highest unlocked
 * level in shared preferences before opening Levels.
 */
package com.k1.games.MemoPathDemo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class main2 extends Activity {

	/**
	 * W and H are the grid's columns and rows; cell index = row*W + column, so index 13 is row 2,
	 * column 1.
	 */
	int W,H;
	int ROUND;
	int LEVEL;
	int ROUNDLIMIT;
	int SHOW_PERIOD;
	/**
	 * Wrong taps left in the current round; runLevel sets it back to 2.
	 */
	int TRY;
	/**
	 * Counts rounds from 1 alongside ROUND; it is compared with ROUNDLIMIT when a path is
	 * finished.
	 */
	int usersAnswer;
	TextView debugText;
	LinearLayout ll,alertLayout,alertTextLayout,alertImageLayout;
	LinearLayout.LayoutParams prams;
	Btt2[] screen;
	/**
	 * One list per grid row holding that row's cell indices, filled by fillTheScreenArrayWithBtts
	 * and read by createMap.
	 */
	ArrayList<ArrayList<Integer>> rows;
	/**
	 * The path in tap order; element 0 is the start cell, which stays visible.
	 */
	ArrayList<Btt2> map;
	/**
	 * Position in map of the next cell to tap; starts at 1 because map[0] is given.
	 */
	int userAnswerIndex;
	Vibrator vib;
	AlertDialog.Builder myAlertBox;
	boolean matchStarted;
	int levelDetailsIndex;
	/**
	 * Created with the activity on the main thread, so runnables posted from timerForHide run on
	 * the UI thread.
	 */
	final Handler mHandler = new Handler();
	/**
	 * Runs after the show period: hides the path and only then lets taps count.
	 */
	final Runnable hidePath = new Runnable() {
		public void run() { 
			hideAllMap();
			matchStarted=true;
		}
	};
	
	/**
	 * Each row is {LEVEL, ROUNDLIMIT, SHOW_PERIOD in ms, TRY}, chosen by the "L" intent extra; row
	 * 0 gives level 5 with 5 rounds and the path shown for 1000 ms.
	 */
	final int[][] levelDetails = {{5,5,1000,2},{6,5,1000,2},{7,5,1500,2},{8,5,2000,2},{9,4,2500,2},{10,4,3000,2},{11,4,1000,2},{12,4,1000,2},{13,3,1500,2},{14,3,2000,2},{15,3,2500,2},{16,3,3000,2}};

	final String MYSHAREDPREF = "LOCKED_LEVEL";
	SharedPreferences mySharedPref;
	SharedPreferences.Editor mySharedPrefEditor;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, so this call comes first.
		fullscreen();
		setContentView(R.layout.game);
		levelDetailsIndex = getIntent().getIntExtra("L", 0);
		
		mySharedPref = getSharedPreferences(MYSHAREDPREF, MODE_PRIVATE);
		mySharedPrefEditor = mySharedPref.edit();
	
		
		ll = findViewById(R.id.ll);
		ll.setGravity(Gravity.CENTER);
		W = 6;
		H = 9;
		ROUND=1;
		LEVEL=levelDetails[levelDetailsIndex][0];
		ROUNDLIMIT=levelDetails[levelDetailsIndex][1];
		SHOW_PERIOD=levelDetails[levelDetailsIndex][2];
		TRY=levelDetails[levelDetailsIndex][3];
		matchStarted=false;
		// screen and rows must exist before fillTheScreenArrayWithBtts fills them, and runLevel
		// needs both.
		screen = new Btt2[W * H];
		rows = new ArrayList<ArrayList<Integer>>();
		map = new ArrayList<Btt2>(); //to store buttons to be shown on Buttons Screen
	    usersAnswer=1;
		vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		userAnswerIndex = 1;
	    
	    fillTheScreenArrayWithBtts();
		runLevel();
	}
	/**
	 * Builds each dialog once per id: 3 reports a failed round and restarts at round 1, 2
	 * announces an unlocked level, 1 shows round progress as ROUNDLIMIT images with the first
	 * ROUND filled.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
	    AlertDialog dialog = null;
	    AlertDialog.Builder myAlertBox;
	    
	    switch (id) {
	    case 3:
		myAlertBox = new AlertDialog.Builder(this);
		myAlertBox.setMessage("You did it wrong.");
		myAlertBox.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int which) {
				wrongAns();
			}
		});
		dialog = myAlertBox.create();
		break;
	    
	    case 2:
		myAlertBox = new AlertDialog.Builder(this);
		myAlertBox.setMessage("Congratulation, You unlocked next level.");
		myAlertBox.setPositiveButton("Next Level", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int which) {
				nextLevel();
			}
		});
		dialog = myAlertBox.create();
		break;
	    
	    case 1:
			alertLayout = new LinearLayout(getBaseContext());
			alertLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));

				alertLayout.setGravity(Gravity.CENTER);
				alertLayout.setMinimumWidth(300);
				alertLayout.setOrientation(LinearLayout.VERTICAL);
				prams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				prams.setMargins(10, 0, 10, 0);
				
				alertTextLayout = new LinearLayout(getBaseContext());
				alertTextLayout.setOrientation(LinearLayout.HORIZONTAL);
				alertTextLayout.setGravity(Gravity.CENTER);
				alertImageLayout = new LinearLayout(getBaseContext());
				alertImageLayout.setOrientation(LinearLayout.HORIZONTAL);
				alertImageLayout.setGravity(Gravity.CENTER);
				
				
				
				TextView tv = new TextView(this);
				// LEVEL starts at 5, so LEVEL-4 shows level 5 as "Level 1".
				tv.setText("Level "+(LEVEL-4));
				tv.setTextColor(Color.parseColor("#FFFFFF"));
				alertTextLayout.addView(tv);

				// ROUND is still the round just finished, so after round 2 of 5 two c3 images and
				// three c1 images show.
				for (int i = 0; i < ROUND; i++) {
					ImageView im = new ImageView(this);
					im.setLayoutParams(prams);
					im.setBackgroundResource(R.drawable.c3);
					alertImageLayout.addView(im);
				}

				for (int i = ROUND; i < ROUNDLIMIT; i++) {
					ImageView im = new ImageView(this);
					im.setLayoutParams(prams);
					im.setBackgroundResource(R.drawable.c1);
					alertImageLayout.addView(im);
				}
				
				
				
				
				myAlertBox = new AlertDialog.Builder(this);
				myAlertBox.setPositiveButton("Next", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int which) {
						correctAns();
					}
				});
				alertLayout.addView(alertTextLayout);
				alertLayout.addView(alertImageLayout);
				myAlertBox.setView(alertLayout);
				dialog =  myAlertBox.create();	
	    }
	    
	    
		

	    return dialog;
	}
	/**
	 * The dialog built for each id is reused, so the round images are recoloured here on every
	 * show as ROUND changes.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		AlertDialog ad;
	    switch(id) {
	        case 3:
	        	break;
	        case 2:
	        	break;
	        case 1:
	        	ad = (AlertDialog) dialog;
	        	for (int i = 0; i < alertImageLayout.getChildCount(); i++) {
	    			ImageView img = (ImageView) alertImageLayout.getChildAt(i);
	    			if (i < ROUND) {
	    				img.setBackgroundResource(R.drawable.c3);
	    			} else {
	    				img.setBackgroundResource(R.drawable.c1);
	    			}
	    		}
	        	// When all rounds are done, the message and button switch to the next level number
	        	// (LEVEL-3) and the button calls nextLevel instead of correctAns.
	        	if (usersAnswer == ROUNDLIMIT) {
	        		String btText= "Level " + (LEVEL-3);
	        		ad.setMessage(btText);
	        		ad.setButton(AlertDialog.BUTTON_POSITIVE, btText, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialogInterface, int which) {
							nextLevel();
						}
					});
			
	        	}
	        	
	        	break;
	    }
	}
	
	/**
	 * Sets every round image back to c1; skipped when ROUNDLIMIT is 1 or less.
	 */
	private void clearAlertBox() {
		if(ROUNDLIMIT<=1) return;
		for (int i = 0; i < ROUNDLIMIT; i++) {
			((ImageView) alertImageLayout.getChildAt(i)).setBackgroundResource(R.drawable.c1);
		}
	}
	
	/**
	 * Adds the debug TextView, then H horizontal rows of W buttons to ll, numbering cells row by
	 * row so index = i*W + j.
	 */
	private void fillTheScreenArrayWithBtts() {
		int index = 0;
		
		debugText = new TextView(getBaseContext());
		LinearLayout debugLayout = new LinearLayout(getBaseContext());
		debugLayout.addView(debugText);
		ll.addView(debugLayout);
		
		for (int i = 0; i < H; i++) {
			LinearLayout llRow = new LinearLayout(getBaseContext());
			llRow.setOrientation(LinearLayout.HORIZONTAL);
			llRow.setMinimumWidth(ll.getWidth());
			llRow.setGravity(Gravity.CENTER);
			ll.addView(llRow);
			rows.add(new ArrayList<Integer>());
			for (int j = 0; j < W; j++) {

				screen[index] = new Btt2(getBaseContext(), index,
						calcNeighbors(index));
				Button cButton = screen[index];
				cButton.setBackgroundResource( (LEVEL<11) ? R.drawable.empty : R.drawable.tp);
				// Reacts to ACTION_DOWN only, and only once hidePath has set matchStarted;
				// returning false leaves the event to the button's default handling.
				cButton.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							if(matchStarted) checkUserInput(v);
							break;
						}
						return false;
					}
				});

				llRow.addView(cButton);
				rows.get(i).add(index);
				index++;
			}
		}
	}

	/**
	 * Clears the cells, hides the old path before emptying map, picks a new path and shows it
	 * until timerForHide fires.
	 */
	private void runLevel() {
		
		resetBtts();
		matchStarted=false;
		hideAllMap();
		map.removeAll(map);
		userAnswerIndex=1;
		TRY=2;
		createMap();
		timerForHide t = new timerForHide();
		t.start();// show btts then hide

	}
	/**
	 * Sleeps SHOW_PERIOD off the UI thread so the path stays visible, then posts hidePath to the
	 * main thread.
	 */
	class timerForHide extends Thread {
		
	
			
		public void run() {
			try {
				Thread.sleep(SHOW_PERIOD);// Btts are shown then hidden after a specific time
				mHandler.post(hidePath);

			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
	}
	
	/**
	 * Called from dialog 1's Next button: the next round of the same level.
	 */
	private void correctAns() {
		usersAnswer++;
		ROUND++;
		runLevel();

	}
	
	/**
	 * Called from dialog 3: the level starts again from round 1.
	 */
	private void wrongAns() {
		usersAnswer=1;
		ROUND=1;
		runLevel();

	}
	
	private void fullscreen() {
		// hide the status bar and title bar
		Window win = getWindow();
		win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_PROGRESS);

	}

	private void resetBtts() {
		for (Btt2 b : screen) {
			b.reset();
		}
	}
	/**
	 * UPTO keeps the highest level reached: finishing LEVEL 5 makes LEVEL 6 and stores 2 when UPTO
	 * is 1; then Levels opens.
	 */
	private void nextLevel() {
		LEVEL++;
		clearAlertBox();
		if(LEVEL-4>mySharedPref.getInt("UPTO", 1)){
			mySharedPrefEditor.putInt("UPTO", LEVEL-4);
			mySharedPrefEditor.commit();
		}
		Intent intent = new Intent(this,Levels.class);
	    startActivity(intent);
		
	}
	/**
	 * Adds up and left, then down and right, dropping cells off the grid; left is skipped in
	 * column 0 and right in the last column, except that the top row adds i-1 and the bottom row
	 * i+1 without that check. For i=7: 1, 6, 13, 8.
	 */
	private ArrayList<Integer> calcNeighbors(int i) {
		ArrayList<Integer> Neighbors = new ArrayList<Integer>();

		// 1st Neighbor
		if (i - W < 0) {
			if (i - 1 >= 0) {
				Neighbors.add(i - 1);
			}
		} else {
			Neighbors.add(i - W);
			if (i % W != 0)
				Neighbors.add(i - 1);

		}
		if (i + W < W * H) {
			Neighbors.add(i + W);
			if (i % W != W - 1)
				Neighbors.add(i + 1);
		} else {
			if (i + 1 < W * H) {
				Neighbors.add(i + 1);
			}
		}

		return Neighbors;
	}

	/**
	 * Picks one cell per row from the bottom up, then links each pick to the one before: the path
	 * steps into the cell directly above the previous pick and runs sideways to the new pick.
	 */
	private void createMap() {
		
		// Row count is LEVEL-1 up to level 10 and LEVEL-7 above it: LEVEL 5 walks rows 8 down to 5
		// (4 picks), and LEVEL 16 walks rows 8 down to 0.
		for (int i = H - 1; i > H - ((LEVEL>10) ? LEVEL-6 : LEVEL); i--) {

			// x runs from 0 to W-2, so picks fall in columns 0 to 4.
			int x = (int) (Math.random() * (W - 1));
			int pickedNumberForBtt = rows.get(i).get(x);
			Btt2 pickedBtt = screen[pickedNumberForBtt];

			map.add(pickedBtt);
		}

		ArrayList<Btt2> temp = new ArrayList<Btt2>();
		for (int i = 0; i < map.size(); i++) {
			// The start gets direction 0, which hideAllMap leaves visible.
			if (i == 0) {
				temp.add(map.get(i));
				map.get(i).setDirection(0);
				
			}
			else{
				// Pick left of the cell above: walk leftwards, the entry cell gets direction 1 and
				// the rest 4; previous 50 and pick 42 give cells 44, 43, 42.
				if(map.get(i-1).getIndex()-W >map.get(i).getIndex()){
						int counter=0;
						for(int j=map.get(i-1).getIndex()-W; j>=map.get(i).getIndex(); j--){
						temp.add(screen[j]);
						if(counter==0){
							screen[j].setDirection(1);
							counter++;
						}
						else screen[j].setDirection(4);
						
					}
				}else if (map.get(i-1).getIndex()-W <map.get(i).getIndex()){
						// Pick to the right: walk rightwards, entry cell direction 1 and the rest
						// 2; previous 50 and pick 46 give cells 44, 45, 46.
						int counter=0;
						for(int j=map.get(i-1).getIndex()-W; j<=map.get(i).getIndex(); j++){
						temp.add(screen[j]);
						if(counter==0){
							screen[j].setDirection(1);
							counter++;
						}
						else screen[j].setDirection(2);
						
					}
				}else if(map.get(i-1).getIndex()-W ==map.get(i).getIndex()){
						// Pick straight above: a single cell with direction 1.
						screen[map.get(i).getIndex()].setDirection(1);
						temp.add(screen[map.get(i).getIndex()]);
				}
				
			}

		}
		// The walked path replaces the picks, so map now lists every cell to tap in order.
		map.removeAll(map);
		map.addAll(temp);
		
		for( Btt2 b :map){
			b.setBgDrawable();
			b.setMap(true);
		}

	}

	/**
	 * Hides every path cell except the start.
	 */
	private void hideAllMap() {
		for (Btt2 b : map) {
			if (b.getDirection()!=0)
			b.setBackgroundResource((LEVEL<11)? R.drawable.empty : R.drawable.tp);
		}
	}

	/**
	 * A correct tap reveals that cell; a wrong one costs a try, vibrates for 500 ms and makes the
	 * player start the path again from index 1.
	 */
	private void checkUserInput(View v) {
		
		Btt2 clickedButton = ((Btt2) v);
		
		
		if (clickedButton.isMap() && clickedButton.equals(map.get(userAnswerIndex))) {
			userAnswerIndex++;
			
			clickedButton.setBgDrawable();
			

			// Every cell tapped: dialog 2 after the last round, otherwise dialog 1.
			if (userAnswerIndex == map.size()) {
				matchStarted = false; // the path is done: taps wait for the next round
				if(usersAnswer == ROUNDLIMIT){
					showDialog(2);
				}else{
					showDialog(1);
				}
				
			}

		} else {
			TRY--;
			vib.vibrate(500);
			userAnswerIndex=1;
			hideAllMap();
			// At zero tries dialog 3 offers a restart; before that the player retries the same
			// hidden path.
			if (TRY <= 0) {
				showDialog(3);
			}
			
			

		}

	}

}
