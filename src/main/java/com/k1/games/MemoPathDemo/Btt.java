package com.k1.games.MemoPathDemo;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;

// Button Class For Memony Path
class Btt extends Button {
	/**
	 * One grid cell. index is its slot in Game.screen, numbered row-major, so index = row*W +
	 * column.
	 */
	int index;// position number
	/**
	 * -1 none, 0 start, 1 up, 2 right, 3 down, 4 left, matching setBgDrawable.
	 */
	int direction;// the direction of next button according to current button
	boolean demo;// demo mode flag

	ArrayList<Integer> neighbors;
	/**
	 * True once the cell has been revealed as part of the shown path.
	 */
	boolean map;

	public Btt(Context context, int index, ArrayList<Integer> neighbors) {
		super(context);
		this.index = index;
		this.neighbors = neighbors;
		this.map = false;
		this.direction = -1;
		this.demo = false;
	}

	// make this button to white state
	public void reset() {
		map = false;
		direction = -1;
	}

	// replace the on touch listener with one that does nothing
	public void resetListener() {
		// Returning false leaves the touch unconsumed, so the Button's own handling still runs.
		this.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
	}

	// set the drawable according to the direction
	public void setBgDrawable() {
		switch (this.getDirection()) {
		case 0:
			this.setBackgroundResource(R.drawable.start);
			break;
		case 1:
			this.setBackgroundResource(R.drawable.up);
			break;
		case 2:
			this.setBackgroundResource(R.drawable.right);
			break;
		case 3:
			this.setBackgroundResource(R.drawable.down);
			break;
		case 4:
			this.setBackgroundResource(R.drawable.left);
			break;
		default:
			break;
		}
	}

	// demo mode
	public void demo(){
		
	}
	
	public int getIndex() {
		return index;
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public boolean isMap() {
		return map;
	}

	public void setMap(boolean map) {
		this.map = map;
	}

}
