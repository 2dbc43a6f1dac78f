package com.k1.games.MemoPathDemo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/*
 * Level	- {5,5,1000,2,0},	// {Level,RoundLimit,ShowPeriod,TRY,ProgressOffset}
 */
public class Game extends Activity
{
	//Variables and objects defirnition
	final int[][] levelDetails   	= {{5,5,1000,2,0},{6,5,1000,2,5},{7,4,1500,2,10},{8,4,2000,2,14},{9,3,2500,2,17},{10,3,3000,2,20},{11,5,1000,2,25},{12,5,1000,2,30},{13,4,1500,2,34},{14,4,2000,2,38},{15,4,2500,2,42},{16,4,3000,2,46}};

	/**
	 * Shared with BestScores. The keys used are "Progress", "UPTO" and "Sound".
	 */
	final String MYSHAREDPREF     	= "LOCKED_LEVEL";
	AlertDialog.Builder myAlertBox;
	LinearLayout.LayoutParams prams;
	LinearLayout alertLayout,alertTextLayout,alertImageLayout; // used for custom alert box
	Vibrator vib;
	SharedPreferences mySharedPref;
	SharedPreferences.Editor mySharedPrefEditor;
	SoundManager mSoundManager;
	
	/**
	 * W and H give the 6x9 grid; LEVEL minus 4 is the level number shown to the player.
	 */
	int W,H,ROUND,indexForShow,ROUNDLIMIT,SHOW_EACH_BTT,SHOW_PERIOD,usersAnswer,userAnswerIndex,TRY,levelDetailsIndex,LEVEL;	
	// Handler, Runnable
	final Handler mHandler =  new Handler();
	
	/**
	 * Posted from timerForHide so that view changes happen on the UI thread.
	 */
	final Runnable showNextBtt = new Runnable(){
		public void run(){
			// show the next button of the path
		    showOneBtt();
		  }
	};
	
	/**
	 * Only after the path is hidden does matchStarted turn true, so taps during the show are
	 * ignored.
	 */
	final Runnable hidePath = new Runnable(){
		public void run(){
			// hide the path and let the player answer
		    hideAllMap();
		    indexForShow = 0;
		    matchStarted = true;
		  }
	};
	
	Btt screen[];
	boolean  matchStarted,muteSound;
	ArrayList<Btt> map; // computer path
	ArrayList<ArrayList<Integer>> rows;
	LinearLayout ll;
	TextView debugText;
		
	// method to show the button one by one
	private void showOneBtt(){
		if(!muteSound)
			mSoundManager.playSound(0);
		
		map.get(indexForShow).setBgDrawable();
		// checkUserInput accepts only cells with this flag set, so a cell must have been shown to
		// count.
		map.get(indexForShow).setMap(true); // computer detail the path it picked by set the attr true for that button 
		indexForShow++;
	}
	 
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		fullscreen();
		setContentView(R.layout.game);
	
		// Row index into levelDetails, 0 by default. A value of 12 or more is out of range for the
		// table.
		levelDetailsIndex = this.getIntent().getIntExtra("L" , 0); // take the Level index
		
		mySharedPref = this.getSharedPreferences(MYSHAREDPREF, MODE_PRIVATE);
		mySharedPrefEditor = mySharedPref.edit();
		muteSound = mySharedPref.getBoolean("Sound", false);
		//attaching the main layout of this activity
		ll=findViewById(R.id.ll);
		ll.setGravity(Gravity.CENTER);
		
		// Default Values
		W=6; // width
		H=9; // height
		ROUND=1; // Current Round
		indexForShow=0;
		SHOW_EACH_BTT = 50; //how fast it will display the Map
		
		LEVEL = levelDetails[levelDetailsIndex][0] ;
		if (LEVEL>16) {
			LEVEL = LEVEL%17;
		} 
		
		// we set the first level Value here //
		ROUNDLIMIT = levelDetails[levelDetailsIndex][1]; //get the level limit from the array
		SHOW_PERIOD = levelDetails[levelDetailsIndex][2]; //get how long the path stays visible
		TRY =  levelDetails[levelDetailsIndex][3]; //get Try Times
		// we set the first level Value here //

		mSoundManager = new SoundManager();
		mSoundManager.initSounds(getBaseContext());
		// Sound 0 is the step sound and 1 is the error sound; see showOneBtt and checkUserInput.
		mSoundManager.addSound(0, R.raw.poop);
		mSoundManager.addSound(1, R.raw.buzzer);
		
				
		//Set Default
		matchStarted=false;
		
		// Initializing screen, ArrayList 
		screen 		= new Btt[W*H];
		rows 		= new ArrayList<ArrayList<Integer>>();
		map 		= new ArrayList<Btt>();
		// Moves in step with ROUND: both go up in correctAns and back to 1 in wrongAns.
		usersAnswer	= 1;
		vib = (Vibrator)getSystemService(VIBRATOR_SERVICE);
		userAnswerIndex = 1; // indicates the next button/clicked that we expect player to pick/click
		
		// screen must be filled before runLevel, because resetBtts walks every entry.
		fillTheScreenArrayWithBtts();
		//Add Each button to screen
		
		//start the level 
		runLevel();
	
	} 

	//OnCreateDialog
	protected Dialog onCreateDialog(int id)
	{
		
	    Dialog dialog; // this will vbe returned

	    
	    switch(id) {
	    // Created once for id 1 and reused; onPrepareDialog repaints it before each later show.
	    case 1: // round progress box
	    	
	    	alertLayout = new LinearLayout(getBaseContext());
	    	alertLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
	    	alertLayout.setGravity(Gravity.CENTER);
	    	alertLayout.setMinimumWidth(300);
	    	alertLayout.setOrientation(LinearLayout.VERTICAL);

	        // set the layout parameters for images 
	       prams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
	       prams.setMargins(10, 10, 10, 10);
	    	
	    	
	    	alertTextLayout = new LinearLayout(getBaseContext());
	    	alertTextLayout.setOrientation(LinearLayout.HORIZONTAL);
	    	alertTextLayout.setGravity(Gravity.CENTER);
		   
		    	{	
		    	 //Add round Image
		    		 alertImageLayout =  new LinearLayout(getBaseContext());
		    		 alertImageLayout.setOrientation(LinearLayout.HORIZONTAL);
		    		 alertImageLayout.setGravity(Gravity.CENTER);
		    		 
		    		// add the Round Text
		    		 TextView tv = new TextView(this);
		    			tv.setText("Level "+(LEVEL-4));
		    			tv.setTextSize(20);	
		    			tv.setTextColor(Color.parseColor("#FFFFFF"));
		    			 alertTextLayout.addView(tv);
		    		 
		    		 // filling the Image Layout
		    		 int i;
		    		 // ROUND images in c3, the rest in c1. For example, ROUND 2 with a limit of 5
		    		 // gives 2 + 3 images, ROUNDLIMIT in total.
		    		 for ( i=0; i<ROUND; i++) {		    			 
		    			 	ImageView im = new ImageView(this);
		    				im.setLayoutParams(prams);
		    				im.setBackgroundResource(R.drawable.c3);
		    				alertImageLayout.addView(im);	
		    		 }
		    		 for (i=ROUND; i<ROUNDLIMIT; i++) {
		    			 	ImageView im = new ImageView(this);
		    				im.setLayoutParams(prams);
		    				im.setBackgroundResource(R.drawable.c1);
		    				alertImageLayout.addView(im);
		    		 }
		    	 
	    
	    		 // Make alert box,
	    		 AlertDialog.Builder myAlertBox = new AlertDialog.Builder(this);
		        myAlertBox
		        .setPositiveButton("Next", new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int which) {
		                	
		                	// correctAns records progress, moves to the next round and starts it.
		                	correctAns();
		                }
		            });
	
		        
		        //Making the dialog box by merging textLayout, imageLayout
		        alertLayout.addView(alertTextLayout);
		        alertLayout.addView(alertImageLayout);
			        
		        myAlertBox.setView(alertLayout);        

		        dialog = myAlertBox.create();
		        
		        break;
		    	}
	    // checkUserInput shows this only after the final round of a level with LEVEL below 7.
	    case 2: // If the last round, this will show up (to pass level)


	    	 if (LEVEL==16) {
			AlertDialog.Builder gameFinishedBox = new AlertDialog.Builder(this);
	    	gameFinishedBox.setMessage("Congratulation, You finnish the game. please look for new updates and aditional levels");

	        gameFinishedBox.setPositiveButton("Back", new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                		nextLevel();
	                }
	            });
	        dialog = gameFinishedBox.create();
	        
	        break;
	        
		    	 }
		    	 else
		    	 {
	    	AlertDialog.Builder levelUnlockedBox = new AlertDialog.Builder(this);
		        levelUnlockedBox.setMessage("Congratulation, You unlocked next level.");

		        levelUnlockedBox.setPositiveButton("Next Level", new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int which) {
		                		nextLevel();
		                }
		            });

		        dialog = levelUnlockedBox.create();
		        break;
		    	 }
	    case 3: //If Error is occured to finnish the round by the user
	    	AlertDialog.Builder wrongAnswerBox = new AlertDialog.Builder(this);
	    	wrongAnswerBox.setMessage("You did it wrong.");
	    	 
	    	wrongAnswerBox.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
	    			 public void onClick(DialogInterface dialog, int which) {
	                		wrongAns();
	                }
	            });

	         dialog = wrongAnswerBox.create();
	        break;
	        
	        // for the demo, Game is over
	    case 4:
			 AlertDialog.Builder demoOverBox = new AlertDialog.Builder(this);
			 demoOverBox.setMessage("Thank you for trying MemoPath Demo. Please support us by purchasing the full version from android market.");
	    	 
			 demoOverBox.setPositiveButton("Go to Market", new DialogInterface.OnClickListener() {
		    			 public void onClick(DialogInterface dialog, int which) {
		    				 
		    				
		    				 Intent i = new Intent(Intent.ACTION_VIEW, 
		    						 Uri.parse("market://details?id=com.k1.games.MemoPath"));
		    						 startActivity(i); 
		    			 }
		    });

			 demoOverBox.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					nextLevel();
					
				}
			});
			 
        dialog = demoOverBox.create();
	        break;
	        
	        
	    default: 
	            dialog = null;
	    }
	    return dialog;
	}

	//OnPrepareDialog
	@SuppressWarnings("deprecation")
	protected void onPrepareDialog(int id, Dialog dialog){//when you are going to show it again, This function will be  call
	 
	switch(id) {
	    case 1: // this case is for the step by step alert box 
	    	{

	    		int i;
	    		AlertDialog ad = (AlertDialog) dialog;
	    		
	    		for (i=0; i<alertImageLayout.getChildCount(); i++) { // find all the childs that are images
	    			
	    			ImageView img = (ImageView)alertImageLayout.getChildAt(i);
	    			
	    			if (i<ROUND) {
	    				img.setBackgroundResource(R.drawable.c3); //change all yellow sticks
	    			} else {
	    				img.setBackgroundResource(R.drawable.c1); // change that correspond to round color to white
	    			}
	    		}
	    		if (usersAnswer==ROUNDLIMIT) { // if it is about to finnish the level, then change the button
	    			String btText = "Level "+(LEVEL -3) ;
	    			ad.setMessage(btText);
	    			ad.setButton(AlertDialog.BUTTON_POSITIVE,btText, new DialogInterface.OnClickListener() {
			                public void onClick(DialogInterface dialog, int which) {
			             		nextLevel();
			             }
	    			});
	    			
	    			
	    		}
	    		
	    		break;
	    	}
		
		default: 

		}
	}

	// make all boxes in Alert to white (after dissmiss)
	private void clearAlertBox() {
		
		// Every ROUNDLIMIT in the table is 3 or more, and reaching a level's end needs dialog 1
		// first, so alertImageLayout exists by then.
		if (ROUNDLIMIT>1) {
			
			for (int i=0; i<ROUNDLIMIT; i++) {
				ImageView img =(ImageView)alertImageLayout.getChildAt(i);
				img.setBackgroundResource(R.drawable.c1); //change the color to white
			}
		}
			
	}
	
	// It will create all buttons and put them in the ArrayList "screen", attach listener them and save them in ArrayList
	private void fillTheScreenArrayWithBtts(){ //Fill the Screen Array with Btts
		int index=0;
		
		// setting a text for debuging purposes
		debugText = new TextView(getBaseContext());
		LinearLayout ll2 = new LinearLayout(getBaseContext());
		ll2.addView(debugText);
		ll.addView(ll2);
		
		for (int i=0; i<H; i++) { // creating rows
			      LinearLayout llRow=new LinearLayout(getBaseContext());
			      llRow.setOrientation(LinearLayout.HORIZONTAL);
			      llRow.setMinimumWidth(ll.getWidth());
			      llRow.setGravity(Gravity.CENTER); // this makes each row to be exactly center of the screen
			      ll.addView(llRow);
			    
			    rows.add(new ArrayList<Integer>());
			    for (int j=0; j<W; j++) { // creating each column in 1 row
			    	screen[index] 		= new Btt(getBaseContext(),index,calcNeighbors(index));
			    		Button cButton = screen[index];
		    			
			    		//check for fancy shape for button
		    			cButton.setBackgroundResource(LEVEL<11?R.drawable.empty:R.drawable.tp);
			    			cButton.setOnTouchListener(new View.OnTouchListener() { // this controll the event handling
								
								@Override
								public boolean onTouch(View v, MotionEvent event) {
									switch (event.getAction()) {
									case MotionEvent.ACTION_DOWN:
										// Touches count only after hidePath sets matchStarted;
										// the event is never consumed.
										if (matchStarted){
											checkUserInput(v);
										}
										 break;
									}
									return false;
								}
							});
							llRow.addView(cButton); // add current created button to the row
							
			    		rows.get(i).add(index); // save the index of each Btt in ArrayList "rows"
			    		index++; //increase the index by 1 
			    	
			    }
			    
			}
	}
	

	/**
	 * resetBtts runs before hideAllMap, so the old start cell has direction -1 and is blanked too.
	 * hideAllMap must also run before map is cleared.
	 */
	private void runLevel(){
		
		resetBtts();
		
		matchStarted=false;
		hideAllMap();
		map.removeAll(map);
		userAnswerIndex = 1;
		// The try count is reset to 2 every round.
		TRY = 2; //change Try to start value for each Round;
		
		createMap();
		// A new thread each round. With 10 path cells on row 0 that is 10 x 50 ms of reveal, then
		// 1000 ms before hiding.
		timerForHide t = new timerForHide();	// this class will take care of show one BTT at a time
		t.start();
	}
	
	
	
	/**
	 * Saves ROUND plus the level's offset before ROUND goes up. For example, row 1, round 3 stores
	 * 8. Lower values never overwrite.
	 */
	private void correctAns() //When pressed ok on dialog
	{
		this.usersAnswer++ ; // level for user increases by 1 /
		int lastProg = levelDetails[levelDetailsIndex][4];
		int storedProg = mySharedPref.getInt("Progress",0);

		
		if ( ROUND+lastProg > storedProg)
		{
			mySharedPrefEditor.putInt("Progress", ROUND+lastProg);
			mySharedPrefEditor.commit();
		}
		
		this.ROUND++;  // Round level +1
		runLevel();
	}
	
	private void wrongAns() //If answer is wrong
	{
		// A failed level starts again from round 1.
		this.usersAnswer =1 ;
		this.ROUND = 1 ;
		runLevel();
	}
	
	private void fullscreen() {
    	Window win = getWindow();		
    	win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
    	WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	requestWindowFeature(Window.FEATURE_NO_TITLE); //Remove the window title
    	requestWindowFeature(Window.FEATURE_PROGRESS);
	}
	
	private void resetBtts() { //When level or round changes
		for (Btt b : screen) 
		{
			b.reset();
		}
	}
	
	class timerForHide extends Thread{ // shows the path one button at a time, then hides it after SHOW_PERIOD
	    public void run(){			
	        try {			                    
	                int i;
	            
	                for(i=0;i<map.size();i++) {
	                    Thread.sleep(SHOW_EACH_BTT);
	                    mHandler.post(showNextBtt);
	                }
	                
	                Thread.sleep(SHOW_PERIOD);
		  			mHandler.post(hidePath);
	        } catch (InterruptedException e) {
	                e.printStackTrace();
	        }
	    }
    }
	
	public Game(){
	}
	
	/**
	 * "UPTO" keeps the highest unlocked level number (LEVEL-4) and is never lowered. For example,
	 * LEVEL 5 becomes 6 and stores 2.
	 */
	private void nextLevel() {
		if (this.LEVEL<7)
			LEVEL++;
		
		clearAlertBox();
		
		// unlock the next level
		if ( (LEVEL-4) > mySharedPref.getInt("UPTO", 1) ) {
			mySharedPrefEditor.putInt("UPTO", LEVEL-4);
			mySharedPrefEditor.commit();
		}

		Intent intent = new Intent(this,Levels.class);
		startActivity(intent);
	}

	/**
	 * The cells above, left, below and right that lie on the grid. For example, i=0 gives [6,1]
	 * and i=53 gives [47,52].
	 */
	private ArrayList<Integer> calcNeighbors(int i) { // Defines who are neighboring the Btt

		ArrayList<Integer> Neighbors = new ArrayList<Integer>();
	
		if ((i-W)>=0) {
			Neighbors.add(i-W);
			if (i%W != 0)
				Neighbors.add(i-1);
		} else {
			
			if (( i-1)>=0) {
				Neighbors.add(i-1);
			} 
			
		} 
		
		if ((i+W)<(W*H)) {
			Neighbors.add(i+W);
			if (i%W != W-1)
				Neighbors.add(i+1);
		} else {
			
			if (( i+1)<(W*H)) {
				Neighbors.add(i+1);
			} 
			
		} 
		
		return Neighbors;
	}
	
	private void createMap()
	{
		int i=H-1,counter;
		int index1;
		// One pick per row, starting from the bottom. LEVEL 5 uses rows 8..5 (four picks), LEVEL
		// 10 uses all nine rows, and LEVEL 11 again uses four.
		for (i=H-1; i>H-(LEVEL>10? LEVEL-6 :LEVEL );i--) // level 11 is 5 map-> 15 is 9map 
		{
			// Column 0..W-2, so the rightmost column is never a pick.
			index1 = (int) (Math.random()*(W-1)); //positon in that row
			int pickedNumberForBtt = rows.get(i).get(index1); // get real number;
			Btt pickedBtt = screen[pickedNumberForBtt]; // take a button from that position
			map.add(pickedBtt); // add it to the selected Array of buttons
		}
		
		ArrayList<Btt> temp = new ArrayList<Btt>();
		
		int d;
		// Joins consecutive picks. Each walk starts directly above the previous pick and runs
		// along the new pick's row. With W=6, 50 then 45 walks 44 (up) and 45 (right); 50 then 42
		// walks 44 (up), 43 and 42 (left).
		for ( i = 0;i<map.size(); i++) {
			if (i==0) {
				
				temp.add(map.get(i));
				map.get(i).setDirection(0);
			} else { // compare the current button with the one above the previous button
				
				if (map.get(i-1).getIndex()-W > map.get(i).getIndex() ) {
					counter=0;
					for (int j=map.get(i-1).getIndex()-W; j>=map.get(i).getIndex(); j--) {
						temp.add(screen[j]);
						
						if (counter == 0) {
							screen[j].setDirection(1);
							counter++;
						} else {
							screen[j].setDirection(4);
						}
					}
					
				} else {
					if (map.get(i-1).getIndex()-W < map.get(i).getIndex() ) {
						counter=0;
						for (int j=map.get(i-1).getIndex()-W; j<=map.get(i).getIndex(); j++) {
							temp.add(screen[j]);
							
							if (counter == 0) {
								screen[j].setDirection(1);
								counter++;
							} else {
								screen[j].setDirection(2);
							}
						}
					} else if (map.get(i-1).getIndex()-W == map.get(i).getIndex()) {
						d = map.get(i).getIndex();
						screen[d].setDirection(1);
						temp.add(screen[d]);
					}
				}
			}
		}
		// map becomes the full walked path in tap order.
		map.removeAll(map);
		map.addAll(temp);
		
	}
	
	/**
	 * The start cell (direction 0) stays visible as the player's starting point.
	 */
	private void hideAllMap() {
		for (Btt b : map) {
			if(b.getDirection() != 0)
				
				b.setBackgroundResource(LEVEL<11?R.drawable.empty:R.drawable.tp); // levels from 11 use the tp background
		}
		

	}

	//method to check the input of user
private void checkUserInput(View v)
{	
	
	Btt clickedButton = (Btt)v ;
	// The tap must hit the next expected cell. map[0] is the visible start, so answers begin at
	// index 1.
	if (clickedButton.isMap() && clickedButton.equals(map.get(userAnswerIndex)) ) // correct passcode
	{
		userAnswerIndex++;
		clickedButton.setBgDrawable(); // show the direction of next button
		if (!muteSound)
			mSoundManager.playSound(0); // making the sound
		
		if (userAnswerIndex == map.size()) // level Completed
		{
		 matchStarted = false; // the path is done: taps wait for the next round
		 if (this.usersAnswer==this.ROUNDLIMIT){// If the last round of the level is complete
			if (this.LEVEL <7)
				showDialog(2);
			else
				showDialog(4); // no more level
		 }
		 else
		 {
			 showDialog(1);
		 }
		}
	}
	else
	{
		if (!muteSound)
			mSoundManager.playSound(1);
		// A wrong tap restarts the answer at index 1 but keeps the map flags. Two mistakes in a
		// round show dialog 3, which restarts the level.
		TRY--;
		vib.vibrate(500);

		userAnswerIndex = 1;
		hideAllMap();
		
		if (TRY <= 0)
			showDialog(3);
	}
	
	
}

}
