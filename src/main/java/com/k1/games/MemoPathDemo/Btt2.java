/*
 * A grid button that stores its cell index, its neighbour list, a path flag and a direction code.
 * setBgDrawable turns direction 0–4 into the start, up, right, down or left image, and reset
 * clears the flag and direction but leaves the current background as it is.
 */
package com.k1.games.MemoPathDemo;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;

class Btt2 extends Button {
	int index;
	ArrayList<Integer> neighbors;
	boolean map;
	int direction;

	public Btt2(Context context, int index, ArrayList<Integer> neighbors) {
		super(context);
		this.index = index;
		this.neighbors = neighbors;
		map = false;
		// -1 means no direction; setBgDrawable matches no case for it and leaves the background
		// unchanged.
		direction = -1;
	}

	public void reset() {
		map = false;
		direction = -1;
	}

	public void resetListener() {
		// Replaces any earlier touch listener; returning false leaves the event unconsumed, so the
		// button's own handling still runs.
		this.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
	}
	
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
