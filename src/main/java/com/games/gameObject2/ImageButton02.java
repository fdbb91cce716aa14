/*
 * Draws four round buttons (special, attack, right, left) on a strip near the bottom of a frame
 * object and tracks which ones are held by up to three touch pointers at once. eventAction sends
 * each pointer of a MotionEvent through hitAction into per-pointer flag arrays. update then folds
 * those arrays into the four public booleans that callers read. draw reads the same booleans to
 * pick a pressed or released image for each button, so eventAction should run before draw for the
 * images to match the touches.
 */
package com.games.gameObject2;

import android.view.MotionEvent;

import com.beldavan.stage.Graphics;

public class ImageButton02 extends RectangleGameObject{

	private CircleGameObject special_button;
	private CircleGameObject attack_button;
	private CircleGameObject right_button;
	private CircleGameObject left_button;
	
	/**
	 * Combined pressed state of each button across all tracked pointers; update rebuilds these
	 * from scratch on every call.
	 */
	public  boolean left;
	public  boolean right;
	public  boolean attack;
	public  boolean special;
	/**
	 * Pointer count of the last event given to eventAction; update reuses it as its loop bound.
	 */
	public  int     pointer_size;
	private final int    MAX_POINTER_SIZE = 3;
	
	/**
	 * Indexed by pointer id, not pointer index, so a finger keeps its slot while other fingers go
	 * down or up; ids 3 and above are never stored.
	 */
	private boolean[] special_flg;
	private boolean[] attack_flg;
	private boolean[] right_flg;
	private boolean[] left_flg;
	
	public ImageButton02(GameObject  game_frame,
						 float       imgh       ){
		
		// The strip's y is one and a half strip heights above the frame's getImageh() value; for
		// imgh 100 and getImageh() 1000 the y is 1000 - 50 - 100 = 850.
		super(game_frame.getImagex() + game_frame.getw()/2,
				game_frame.getImageh()-imgh/2 - imgh,
				game_frame.getw(),
				imgh);
		
		// Each button is a circle one strip height across, with two at the right end and two at
		// the left end; the 1.2 factor on the hit radius lets touches slightly outside the drawn
		// circle still count.
		special_button = new CircleGameObject(
							this.getImagew() - 2.5f * this.geth(),
							this.gety(),
							this.geth(),
							this.geth());
		special_button.setImageId(203);
		special_button.setHitr(special_button.getHitr()*1.2f);
		
		attack_button  = new CircleGameObject(
								this.getImagew() - this.geth(),
								this.gety(),
								this.geth(),
								this.geth());
		attack_button.setImageId(205);
		attack_button.setHitr(attack_button.getHitr()*1.2f);
		
		right_button  = new CircleGameObject(
								this.getImagex() + 2.5f * this.geth(),
								this.gety(),
								this.geth(),
								this.geth());
		right_button.setImageId(207);
		right_button.setHitr(right_button.getHitr()*1.2f);
		
		left_button   = new CircleGameObject(
								this.getImagex() + this.geth(),
								this.gety(),
								this.geth(),
								this.geth());
		left_button.setImageId(209);
		left_button.setHitr(left_button.getHitr()*1.2f);
		
		left  =  false;
		right =  false;
		attack=  false;
		special= false;
		
		this.special_flg = new boolean[MAX_POINTER_SIZE];
		this.attack_flg  = new boolean[MAX_POINTER_SIZE];
		this.right_flg   = new boolean[MAX_POINTER_SIZE];
		this.left_flg    = new boolean[MAX_POINTER_SIZE];
	};
	
	public void eventAction(MotionEvent  event){
		
		int id;
		
		this.pointer_size = event.getPointerCount();
		
		for(int i = 0 ; i < this.pointer_size ; i++){
			id = event.getPointerId(i);
			// Pointer ids of 3 and above are skipped because each flag array holds only three
			// slots.
			if(id < MAX_POINTER_SIZE){
				// A pointer outside the strip releases its buttons, so sliding a finger off the
				// bar lets go.
				if(isHit(event.getX(i),event.getY(i))){
					hitAction(event,i);
				} else{
					hitUpAction(event,i);
				}
			}
		}
		update(event);
	}

	public void hitAction(MotionEvent  event,int i){
		
		// The action is read for the whole event, not for pointer i, so one ACTION_POINTER_DOWN or
		// ACTION_MOVE re-tests every tracked pointer inside the strip; ACTION_POINTER_UP falls to
		// default and leaves the flags unchanged.
		switch(event.getAction() & MotionEvent.ACTION_MASK){
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN: hitDownAction(event,i);
			break;
		case MotionEvent.ACTION_UP:   hitUpAction(event,i);
			break;
		case MotionEvent.ACTION_MOVE: hitMoveAction(event,i);
			break;
		case MotionEvent.ACTION_CANCEL: hitCancelAction(event,i);
			break;	
		default:
			break;
		}
	}
	
	public void hitDownAction(MotionEvent  event,int i){
		
		int id = event.getPointerId(i);
		
		// Each later test clears the other three flags, so a pointer holds at most one button;
		// where hit circles overlap, the one tested last takes the press, with left checked last
		// of all.
		special_flg[id] = attack_flg[id] = right_flg[id] = left_flg[id] = false;
		
		// special button
		if(special_button.isHit(event.getX(i), event.getY(i))){
			special_flg[id] = true;
			attack_flg[id]  = right_flg[id] = left_flg[id] = false;
		}
		// attack button
		if(attack_button.isHit(event.getX(i), event.getY(i))){
			attack_flg[id] = true;
			special_flg[id]= right_flg[id] = left_flg[id] = false;
		}
		// right button
		if(right_button.isHit(event.getX(i), event.getY(i))){
			right_flg[id] = true;
			special_flg[id]= attack_flg[id] = left_flg[id] = false;
		}
		// left button
		if(left_button.isHit(event.getX(i), event.getY(i))){
			left_flg[id] = true;
			special_flg[id]= attack_flg[id] = right_flg[id]  = false;
		}
		
		
	};
	
	public void hitUpAction(MotionEvent  event,int i){

		int id = event.getPointerId(i);
		
		special_flg[id] = attack_flg[id] = right_flg[id] = left_flg[id] = false;
		
	};
	
	public void hitMoveAction(MotionEvent  event,int i){
		// A move re-runs the down test, so a finger sliding from one button onto another switches
		// which button is held.
		hitDownAction(event,i);
	};
	
	public void hitCancelAction(MotionEvent  event,int i){
		hitUpAction(event,i);
	};
		
	public void update(MotionEvent  event){
		
		int id;
		
		// The booleans are cleared first and then ORed over the current pointers, so a button
		// stays on while any tracked pointer is on it; with pointer 0 on left and pointer 1 on
		// attack, both left and attack end true.
		left = right = attack = special = false;
		
		for(int i = 0 ; i < this.pointer_size ; i++){
			id = event.getPointerId(i);
			if(id < MAX_POINTER_SIZE){
				special = special || special_flg[id];
				attack  = attack || attack_flg[id];
				right   = right  || right_flg[id];
				left    = left   || left_flg[id];
			}
		}
		
	};
	
	@Override
	public void draw(Graphics g){
		
		// Each button switches between its released and pressed image ids based on the combined
		// flags.
		if(special){
			special_button.setImageId(204);
		}else{
			special_button.setImageId(203);
		}
		if(attack){
			attack_button.setImageId(206);
		}else{
			attack_button.setImageId(205);
		}
		if(right){
			right_button.setImageId(208);
		}else{
			right_button.setImageId(207);
		}
		if(left){
			left_button.setImageId(210);
		}else{
			left_button.setImageId(209);
		}
		
		special_button.draw(g);
		attack_button.draw(g);
		right_button.draw(g);
		left_button.draw(g);
		
	};
	
}
