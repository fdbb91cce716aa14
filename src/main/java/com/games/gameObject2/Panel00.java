/*
 * Shows a menu panel with ten stacked item rows and a back button, and hands control back to play
 * once the back button is touched. The constructor sizes the panel to 95% of a home object and
 * cuts its height into ten equal rows. eventAction forwards touches inside the panel to handlers
 * that set or clear a pressed flag per row and a back flag. draw turns each row flag into an image
 * id and paints text labels. update turns the back flag into a scene change written into the
 * caller's array.
 */
package com.games.gameObject2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.beldavan.stage.Graphics;
import com.beldavan.stage.StageView;

public class Panel00 extends RectangleGameObject{

	private RectangleGameObject item_button00;
	private RectangleGameObject item_button01;
	private RectangleGameObject item_button02;
	private RectangleGameObject item_button03;
	private RectangleGameObject item_button04;
	private RectangleGameObject item_button05;
	private RectangleGameObject item_button06;
	private RectangleGameObject item_button07;
	private RectangleGameObject item_button08;
	private RectangleGameObject item_button09;
	private RectangleGameObject back_button00;

	/**
	 * One pressed flag per item row, with the index matching the row number; after a down event at
	 * most one is true.
	 */
	private	boolean[]  button_on_flg;
	
	/**
	 * Set by a touch on the back button and read by update; nothing in this class clears it.
	 */
	private boolean back_flg;
	
	public Panel00(GameObject  home,Context  context01){

		super(home.getx(),
			  home.gety(),
			  home.getw()*0.95f,
			  home.geth()*0.95f);
		
		this.setImageId(28);
		
		final int BUTTON_ROW = 10;
		// The ten rows share the panel height; for a panel 900 high, each row is 90 high.
		float imgh   = this.geth()/BUTTON_ROW;
		this.button_on_flg = new boolean[BUTTON_ROW];
		for(int i=0;i<button_on_flg.length;i++){
			button_on_flg[i] = false;
		}
		
		// The first row's y is the panel's getImagey() plus half a row, and each later row sits
		// one row height lower, so row n is at getImagey() + imgh/2 + n*imgh.
		this.item_button00 = new RectangleGameObject(getx(),getImagey()+imgh/2,getw(),imgh);
		
		this.item_button01 = new RectangleGameObject(
				getx(),item_button00.gety()+imgh,
				getw(),imgh);
		
		this.item_button02 = new RectangleGameObject(getx(),item_button01.gety()+imgh,getw(),imgh);
		this.item_button03 = new RectangleGameObject(getx(),item_button02.gety()+imgh,getw(),imgh);
		this.item_button04 = new RectangleGameObject(getx(),item_button03.gety()+imgh,getw(),imgh);
		this.item_button05 = new RectangleGameObject(getx(),item_button04.gety()+imgh,getw(),imgh);
		this.item_button06 = new RectangleGameObject(getx(),item_button05.gety()+imgh,getw(),imgh);
		this.item_button07 = new RectangleGameObject(getx(),item_button06.gety()+imgh,getw(),imgh);
		this.item_button08 = new RectangleGameObject(getx(),item_button07.gety()+imgh,getw(),imgh);
		this.item_button09 = new RectangleGameObject(getx(),item_button08.gety()+imgh,getw(),imgh);
		
		// Built from item_button08's y plus one row, which is the same y as item_button09, so the
		// back button shares the last row's rectangle; a touch there can set both button_on_flg[9]
		// and back_flg.
		this.back_button00 = new RectangleGameObject(getx(),item_button08.gety()+imgh,getw(),imgh);
		this.back_button00.setImageId(213);
		
		this.back_flg = false;
		
	}

	public void eventAction(MotionEvent   event,
							Player        player,
			   				Context       context){
	
		if(this.isHit(event.getX(),event.getY())){
			
			// getAction() is compared without ACTION_MASK, so events whose high bits carry a
			// pointer index, such as a second finger going down, match no case and are ignored.
			switch(event.getAction()){
			
			case MotionEvent.ACTION_DOWN: hitDownAction(event);
				break;
			case MotionEvent.ACTION_UP:   hitUpAction(event);
				break;
			case MotionEvent.ACTION_MOVE: hitMoveAction(event);
				break;
			case MotionEvent.ACTION_CANCEL: hitCancelAction(event);
				break;	
			default:
				break;
			}
			
		}
		
	}

	public void hitDownAction(MotionEvent event){
		
		// All rows are cleared before testing, so a new press replaces the previous one.
		for(int i =0 ; i<button_on_flg.length;i++){
			button_on_flg[i] = false;
		}
		
		// The else-if chain stops at the first row that reports a hit, so one touch presses at
		// most one row.
		if(item_button00.isHit(event.getX(), event.getY())){
			button_on_flg[0] = true;
		}else 
		if(item_button01.isHit(event.getX(), event.getY())){
			button_on_flg[1] = true;
		}else 
		if(item_button02.isHit(event.getX(), event.getY())){
			button_on_flg[2] = true;
		}else 
		if(item_button03.isHit(event.getX(), event.getY())){
			button_on_flg[3] = true;
		}else 
		if(item_button04.isHit(event.getX(), event.getY())){
			button_on_flg[4] = true;
		}else 		
		if(item_button05.isHit(event.getX(), event.getY())){
			button_on_flg[5] = true;
		}else
		if(item_button06.isHit(event.getX(), event.getY())){
			button_on_flg[6] = true;
		}else
		if(item_button07.isHit(event.getX(), event.getY())){
			button_on_flg[7] = true;
		}else 
		if(item_button08.isHit(event.getX(), event.getY())){
			button_on_flg[8] = true;
		}else 
		if(item_button09.isHit(event.getX(), event.getY())){
			button_on_flg[9] = true;
		}

		
		// Tested outside the chain, so the back button is checked even when a row was hit;
		// hitUpAction does not reset its pressed image.
		if(back_button00.isHit(event.getX(), event.getY())){
			this.back_button00.setImageId(214);
			back_flg = true;
		}
		
	}

	public void hitUpAction(MotionEvent event){

		// Only the row flags are cleared; once the back button has been pressed, back_flg stays
		// set.
		for(int i =0 ; i<button_on_flg.length;i++){
			button_on_flg[i] = false;
		}
		
	}
	
	public void hitMoveAction(MotionEvent event){
		
	}
	
	public void hitCancelAction(MotionEvent event){
		
	}
	
	/**
	 * Maps a row's pressed flag to one of two image ids; the released id is the same one the panel
	 * uses for itself.
	 */
	private int  getImageId(boolean flg){
		
		int  image_id = 28;
		
		if(flg){
			image_id = 29;
		}
		
		return  image_id;
		
	};
	
	public void draw(Graphics	g,
					 Context    context){
		
		// The panel image is drawn first so the rows and text land on top of it.
		super.draw(g);
		

		// Row images are refreshed from the flags on every draw, so a row shows as pressed from
		// the down event until the up event.
		this.item_button00.setImageId(getImageId(this.button_on_flg[0]));
		this.item_button01.setImageId(getImageId(this.button_on_flg[1]));
		this.item_button02.setImageId(getImageId(this.button_on_flg[2]));
		this.item_button03.setImageId(getImageId(this.button_on_flg[3]));
		this.item_button04.setImageId(getImageId(this.button_on_flg[4]));
		this.item_button05.setImageId(getImageId(this.button_on_flg[5]));
		this.item_button06.setImageId(getImageId(this.button_on_flg[6]));
		this.item_button07.setImageId(getImageId(this.button_on_flg[7]));
		this.item_button08.setImageId(getImageId(this.button_on_flg[8]));
		this.item_button09.setImageId(getImageId(this.button_on_flg[9]));


		this.item_button00.draw(g);
		this.item_button01.draw(g);
		this.item_button02.draw(g);
		this.item_button03.draw(g);
		this.item_button04.draw(g);
		this.item_button05.draw(g);
		this.item_button06.draw(g);
		this.item_button07.draw(g);
		this.item_button08.draw(g);
		this.item_button09.draw(g);
		this.back_button00.draw(g);
		
		// A new Paint is created on each draw; the text is opaque yellow at half a row height.
		Paint paint = new Paint();
		Canvas canvas = g.canvas;
		
		paint.setColor(Color.argb(255,255,255,0));
		paint.setTextSize(this.item_button01.geth()*0.5f);
		// Each labelled row gets a State text starting one pixel right of the row's getImagex()
		// and a param text starting one pixel right of its getx(), with the baseline a third of a
		// row above the row's getImageh(); only rows 01 to 08 get labels, so rows 00 and 09 stay
		// blank.
		canvas.drawText("State01",
				this.item_button01.getImagex()+1,
				this.item_button01.getImageh()-this.item_button01.geth()/3,
				paint);
		
		canvas.drawText("param01",
				this.item_button01.getx()+1,
				this.item_button01.getImageh()-this.item_button01.geth()/3,
				paint);
		
		paint.setColor(Color.argb(255,255,255,0));
		paint.setTextSize(this.item_button02.geth()*0.5f);
		canvas.drawText("State02",
				this.item_button02.getImagex()+1,
				this.item_button02.getImageh()-this.item_button02.geth()/3,
				paint);
		
		canvas.drawText("param02",
				this.item_button02.getx()+1,
				this.item_button02.getImageh()-this.item_button02.geth()/3,
				paint);

		paint.setColor(Color.argb(255,255,255,0));
		paint.setTextSize(this.item_button03.geth()*0.5f);
		canvas.drawText("State03",
				this.item_button03.getImagex()+1,
				this.item_button03.getImageh()-this.item_button03.geth()/3,
				paint);
		
		canvas.drawText("param03",
				this.item_button03.getx()+1,
				this.item_button03.getImageh()-this.item_button03.geth()/3,
				paint);
		
		paint.setColor(Color.argb(255,255,255,0));
		paint.setTextSize(this.item_button04.geth()*0.5f);
		canvas.drawText("State04",
				this.item_button04.getImagex()+1,
				this.item_button04.getImageh()-this.item_button04.geth()/3,
				paint);
		
		canvas.drawText("param04",
				this.item_button04.getx()+1,
				this.item_button04.getImageh()-this.item_button04.geth()/3,
				paint);
		
		paint.setColor(Color.argb(255,255,255,0));
		paint.setTextSize(this.item_button05.geth()*0.5f);
		canvas.drawText("State05",
				this.item_button05.getImagex()+1,
				this.item_button05.getImageh()-this.item_button05.geth()/3,
				paint);
		
		canvas.drawText("param05",
				this.item_button05.getx()+1,
				this.item_button05.getImageh()-this.item_button05.geth()/3,
				paint);
		
		paint.setColor(Color.argb(255,255,255,0));
		paint.setTextSize(this.item_button06.geth()*0.5f);
		canvas.drawText("State06",
				this.item_button06.getImagex()+1,
				this.item_button06.getImageh()-this.item_button06.geth()/3,
				paint);
		
		canvas.drawText("param06",
				this.item_button06.getx()+1,
				this.item_button06.getImageh()-this.item_button06.geth()/3,
				paint);
		
		paint.setColor(Color.argb(255,255,255,0));
		paint.setTextSize(this.item_button07.geth()*0.5f);
		canvas.drawText("State07",
				this.item_button07.getImagex()+1,
				this.item_button07.getImageh()-this.item_button07.geth()/3,
				paint);
		
		canvas.drawText("param07",
				this.item_button07.getx()+1,
				this.item_button07.getImageh()-this.item_button07.geth()/3,
				paint);
		
		paint.setColor(Color.argb(255,255,255,0));
		paint.setTextSize(this.item_button08.geth()*0.5f);
		canvas.drawText("State08",
				this.item_button08.getImagex()+1,
				this.item_button08.getImageh()-this.item_button08.geth()/3,
				paint);
		
		canvas.drawText("param08",
				this.item_button08.getx()+1,
				this.item_button08.getImageh()-this.item_button08.geth()/3,
				paint);
		
	};	
	
	public void update(Player   player,
					   int[]    scene_flg,
					   Context  context){
		
		if(back_flg){
			// scene_flg is an array, so this write reaches the caller; while back_flg stays true,
			// every call sets it to StageView.PLAY again.
			scene_flg[0] = StageView.PLAY;
		}
		
	};
	
	
	private void openAlertDialog(Context  context){
		
		// Builds a confirm dialog whose OK and Cancel listeners do nothing beyond the dialog's own
		// dismissal; setCancelable(true) also lets the back key close it.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setTitle("Check ?        ");
		alertDialogBuilder.setPositiveButton(" Ok ", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int which){
			}
		});
		
		alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int which){
			}
			
		});
		
		alertDialogBuilder.setCancelable(true);
		
		AlertDialog alertDialog  =  alertDialogBuilder.create();
		alertDialog.show();
		
	}
	
}
