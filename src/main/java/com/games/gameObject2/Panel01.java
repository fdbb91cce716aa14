/*
 * Draws and drives an equipment and item panel that fills the top five sevenths of a frame as a
 * grid of five rows by three columns of cells, showing the remaining enemy count, the user's
 * credit and how many of each weapon or item is stored. A touch-down on a stocked item cell marks
 * that item in use_flg and opens a confirm dialog; pressing Ok only sets use_flg[0]. The next
 * update() then spends one unit in U2iDao, changes the player's arms or life, and reloads the
 * counts. The close cell, index 14, sends the scene back to PLAY.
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
import com.games.database.U2iDao;
import com.games.database.UserDao;
import com.games.database.dto.U2i;
import com.games.database.dto.User;

public class Panel01 extends RectangleGameObject {
	
	//==================================================
    // 変数宣言.
    //==================================================
	//ボタン用
	private RectangleGameObject[]	item_button;
	/**
	 * Number of rows in the grid; cells are indexed row by row, three per row, so 5 rows give
	 * indices 0 to 14.
	 */
	private int						nbRows = 5;//行の長さ
	/**
	 * Per-cell pressed state, set on touch-down and cleared on touch-up; draw() highlights pressed
	 * cells and update() reads index 14 as the close request.
	 */
	private boolean[]				button_on_flg;

	//ユーザ用
	private	User					user = null;
	//
	private int[]					item_num;
	/**
	 * Kept after construction so update() can decrement and save counts and reload them.
	 */
	private	U2iDao					u2idao = null;
	/**
	 * Scratch record reused by update() for each load, decrement and save.
	 */
	private	U2i						u2i = null;
	//
	private boolean[]				use_flg;
	/**
	 * Set after an item is spent so the same update() call re-reads the user and all counts from
	 * storage.
	 */
	boolean							reload_flg;
	//
	private RectangleGameObject		item_icon01;
	/**
	 * Icons for item ids 1 to 5, 11 and 12, each drawn in its own cell with its count beside it.
	 */
	private RectangleGameObject		item_icon02;
	private RectangleGameObject		item_icon03;
	private RectangleGameObject		item_icon04;
	private RectangleGameObject		item_icon05;
	private RectangleGameObject		item_icon06;
	private RectangleGameObject		item_icon11;
	private RectangleGameObject		item_icon12;
	
	//==================================================
    // コンストラクタ.
    //==================================================
	public Panel01(GameObject frame,Context context) {
		// Keeps the frame's x, y and width but uses 5/7 of its height, e.g. a frame 700 high gives
		// a panel 500 high and rows 100 high.
		super(frame.getx(),frame.gety(),frame.getw(),frame.geth()*5.0f/7.0f);

		setImageId(28);
		
		//ボタン位置を算出
		float	button_h = geth()/nbRows;
		//ボタン
		item_button	 	= new RectangleGameObject[nbRows*3];
		//左上
		item_button[0] 	= new RectangleGameObject(getImagex()+getw()/6.0f,getImagey()+button_h/2.0f,getw()/3.0f,button_h);
		//中上
		item_button[1] 	= new RectangleGameObject(getx(),getImagey()+button_h/2.0f,getw()/3.0f,button_h);
		//右上
		item_button[2] 	= new RectangleGameObject(getImagew()-getw()/6.0f,getImagey()+button_h/2.0f,getw()/3.0f,button_h);
		//2行目以降 (左・中・右)
		for(int i=3; i < nbRows*3; i++){
			// Each cell of a new row takes its y from item_button[i-1], [i-2] and [i-3] after the
			// manual increments, which in every case is the last cell of the previous row, then
			// adds one row height. Because i is advanced twice inside the body, the loop's own i++
			// lands on the first cell of the next row.
			item_button[i] = new RectangleGameObject(getImagex()+getw()/6.0f,item_button[i-1].gety()+button_h,getw()/3.0f,button_h);
			i++;
			item_button[i] = new RectangleGameObject(getx(),item_button[i-2].gety()+button_h,getw()/3.0f,button_h);
			i++;
			item_button[i] = new RectangleGameObject(getImagew()-getw()/6.0f,item_button[i-3].gety()+button_h,getw()/3.0f,button_h);
		}
		//初期化
		button_on_flg = new  boolean[nbRows*3];
		for(int i=0;i<nbRows*3;i++){
			button_on_flg[i] = false;
		}
		//初期化
    	UserDao userdao = new UserDao(context);
    	// The user with id 0 supplies the credit shown in draw().
    	user = userdao.load(0L);
    	//個数登録
    	item_num = new int[20];
    	for(int i=0;i<item_num.length;i++){
    		item_num[i] = 0;
    	}
		//初期化
    	u2idao = new U2iDao(context);
    	// Only ids 1 to 5, 11 and 12 are read here; every other slot of item_num stays 0.
    	item_num[1] = u2idao.load(1L).getU2iNumber().intValue();
    	item_num[2] = u2idao.load(2L).getU2iNumber().intValue();
    	item_num[3] = u2idao.load(3L).getU2iNumber().intValue();
    	item_num[4] = u2idao.load(4L).getU2iNumber().intValue();
    	item_num[5] = u2idao.load(5L).getU2iNumber().intValue();
    	item_num[11] = u2idao.load(11L).getU2iNumber().intValue();
    	item_num[12] = u2idao.load(12L).getU2iNumber().intValue();
    	
    	reload_flg = false;
    	
    	//装備変更ボタン登録
    	float	icon_size = geth()/nbRows;
    	// Icons are 90 percent of a row height and sit at getImagex() of their cell plus half a
    	// row height, with the same y as the cell, so the count text drawn at the icon's
    	// getImagew() follows it inside the cell.
    	item_icon01 = new RectangleGameObject(item_button[4].getImagex()+icon_size/2.0f,item_button[4].gety(),0.9f*icon_size,0.9f*icon_size);
		item_icon02 = new RectangleGameObject(item_button[5].getImagex()+icon_size/2.0f,item_button[5].gety(),0.9f*icon_size,0.9f*icon_size);
		item_icon03 = new RectangleGameObject(item_button[6].getImagex()+icon_size/2.0f,item_button[6].gety(),0.9f*icon_size,0.9f*icon_size);
		item_icon04 = new RectangleGameObject(item_button[7].getImagex()+icon_size/2.0f,item_button[7].gety(),0.9f*icon_size,0.9f*icon_size);
		item_icon05 = new RectangleGameObject(item_button[8].getImagex()+icon_size/2.0f,item_button[8].gety(),0.9f*icon_size,0.9f*icon_size);
		item_icon11 = new RectangleGameObject(item_button[10].getImagex()+icon_size/2.0f,item_button[10].gety(),0.9f*icon_size,0.9f*icon_size);
		item_icon12 = new RectangleGameObject(item_button[11].getImagex()+icon_size/2.0f,item_button[11].gety(),0.9f*icon_size,0.9f*icon_size);
		item_icon01.setImageId(191);
		item_icon02.setImageId(193);
		item_icon03.setImageId(192);
		item_icon04.setImageId(196);
		item_icon05.setImageId(197);
		item_icon11.setImageId(194);
		item_icon12.setImageId(195);
		
		//効果発動フラグ
		use_flg = new boolean[20];
		for(int i=0; i< 20; i++){
			use_flg[i] = false;
		}
	}

	//==================================================
    // タッチエベント.
    //==================================================
    public void eventAction(MotionEvent event,Context context){

    	//ヒットテスト
    	if(this.isHit(event.getX(), event.getY())){
	    	// Events are dispatched only when the touch lies inside the panel, so a touch-up
	    	// outside it leaves button_on_flg unchanged.
	    	switch (event.getAction()){
	    		//タッチ
	    		case MotionEvent.ACTION_DOWN:
	    			hitDownAction(event,context);
	    			break;
	    		case MotionEvent.ACTION_UP:
	    			hitUpAction(event);
	    			break;
	    		case MotionEvent.ACTION_MOVE:
	    			hitMoveAction(event);
	    			break;
	    		case MotionEvent.ACTION_CANCEL:
	    			hitCancelAction(event);
	    			break;
	    	}
    	}
    }
	//==================================================
    // タッチエベント.
    //==================================================
	public void hitDownAction(MotionEvent event,Context context) {
		
		//ボタン用
		for(int i=0;i<nbRows*3;i++){
			// Clears every pressed flag first, so only the cells under the current touch count as
			// pressed.
			button_on_flg[i] = false;
		}
		for(int i=0;i<nbRows*3;i++){
			//ヒットテスト
			if(item_button[i].isHit(event.getX(), event.getY())){
				button_on_flg[i] = true;
			}
		}
		
		//各ボタン
		for(int i=0;i<use_flg.length;i++){
			// Clearing use_flg here also drops a confirmation from the dialog that update() has
			// not yet used.
			use_flg[i] = false;
		}
		//武器交換・アイテム使用
		if(item_button[4].isHit(event.getX(), event.getY())&&item_num[1]>0){
			use_flg[1] = true;
			openAlertDialog(context,1);
		}else if(item_button[5].isHit(event.getX(), event.getY())&&item_num[2]>0){
			use_flg[2] = true;
			openAlertDialog(context,2);
		}else if(item_button[6].isHit(event.getX(), event.getY())&&item_num[3]>0){
			use_flg[3] = true;
			openAlertDialog(context,3);
		}else if(item_button[7].isHit(event.getX(), event.getY())&&item_num[4]>0){
			use_flg[4] = true;
			openAlertDialog(context,4);
		}else if(item_button[8].isHit(event.getX(), event.getY())&&item_num[5]>0){
			use_flg[5] = true;
			openAlertDialog(context,5);
		}else if(item_button[10].isHit(event.getX(), event.getY())&&item_num[11]>0){
			use_flg[11] = true;
			openAlertDialog(context,11);
		}else if(item_button[11].isHit(event.getX(), event.getY())&&item_num[12]>0){
			use_flg[12] = true;
			openAlertDialog(context,12);
		}
	}

	//==================================================
    // タッチエベント.
    //==================================================
	public void hitUpAction(MotionEvent event) {
		
		//ボタン用
		for(int i=0;i<nbRows*3;i++){
			button_on_flg[i] = false;
		}
	}

	public void hitMoveAction(MotionEvent event) {
	}

	public void hitCancelAction(MotionEvent event) {
	}
	
	//==================================================
    // 描画系.
    //==================================================
	public void draw(Graphics g,Context context,int[] rest_enemy){
		// Pressed cells are drawn with image 29 over the panel background; unpressed cells are not
		// drawn at all.
		super.draw(g);
		//ボタン用
		for(int i=0;i<nbRows*3;i++){
			if(button_on_flg[i]){
				item_button[i].setImageId(29);
				item_button[i].draw(g);
			}
		}

		Paint paint = new Paint();
        Canvas canvas = g.canvas;
        paint.setColor(Color.argb(255, 0xff,0xff, 0));
        // Two yellow lines run from x 0 to the right column's getImagew(): one at the first cell's
        // getImagey(), the other at the last cell's getImageh().
        canvas.drawLine(0,item_button[0].getImagey(), item_button[2].getImagew(),item_button[0].getImagey(),paint);
        canvas.drawLine(0,item_button[nbRows*3-1].getImageh(), item_button[2].getImagew(),item_button[nbRows*3-1].getImageh(),paint);

    	//残り数
		int i = 0;
        paint.setColor(Color.argb(255, 0xff,0xff, 0));
        // Text is half a row high, with its baseline one third of a row above the cell's
        // getImageh().
        paint.setTextSize(item_button[i].geth()*0.5f);
		canvas.drawText("Rest enemys:",item_button[i] .getImagex()+1.0f,item_button[i] .getImageh()-item_button[i] .geth()/3.0f,paint);
		// Shows rest_enemy[1] minus rest_enemy[0], e.g. 10 and 3 give 7.
		canvas.drawText(""+(rest_enemy[1]-rest_enemy[0]),item_button[i+1] .getImagex()+1.0f,item_button[i+1] .getImageh()-item_button[i+1] .geth()/3.0f,paint);
		//credit
		i = 12;
        paint.setColor(Color.argb(255, 0xff,0xff, 0));
        paint.setTextSize(item_button[i].geth()*0.5f);
        canvas.drawText("Credit:",item_button[i] .getImagex()+5.0f,item_button[i] .getImageh()-item_button[i] .geth()/3.0f,paint);
        // Shows the credit of the user loaded with id 0 in the constructor or in the last reload.
        canvas.drawText(""+user.getUserPoint01(),item_button[i+1] .getImagex()+1.0f,item_button[i+1] .getImageh()-item_button[i+1] .geth()/3.0f,paint);
        //装備
        paint.setColor(Color.argb(255, 0xff,0xff, 0));
        i = 3;
        paint.setColor(Color.argb(255, 0xff,0xff, 0));
        paint.setTextSize(item_button[2].geth()*0.5f);
        canvas.drawText("Arms:",item_button[i].getImagex()+1.0f,item_button[i].getImageh()-item_button[i].geth()/3.0f,paint);
        // The label layout is: row 0 has the enemy count in cells 0 and 1, row 1 starts with Arms
        // in cell 3, row 3 starts with Items in cell 9, and row 4 has the credit in cells 12 and
        // 13.
        canvas.drawText("",item_button[i] .getx()+1.0f,item_button[i].getImageh()-item_button[i].geth()/3.0f,paint);
        //アイテム
        i = 9;
        paint.setColor(Color.argb(255, 0xff,0xff, 0));
        paint.setTextSize(item_button[8].geth()*0.5f);
        canvas.drawText("Items:",item_button[i].getImagex()+1.0f,item_button[i].getImageh()-item_button[i].geth()/3.0f,paint);
        canvas.drawText("",item_button[i] .getx()+1.0f,item_button[i].getImageh()-item_button[i].geth()/3.0f,paint);
        //アイテム
		item_icon01.draw(g);
		item_icon02.draw(g);
		item_icon03.draw(g);
		item_icon04.draw(g);
		item_icon05.draw(g);
		item_icon11.draw(g);
		item_icon12.draw(g);
		canvas.drawText(" × "+item_num[1],item_icon01.getImagew(),item_icon01.getImageh()-item_icon01.geth()/3.0f,paint);
		canvas.drawText(" × "+item_num[2],item_icon02.getImagew(),item_icon02.getImageh()-item_icon02.geth()/3.0f,paint);
		canvas.drawText(" × "+item_num[3],item_icon03.getImagew(),item_icon03.getImageh()-item_icon03.geth()/3.0f,paint);
		canvas.drawText(" × "+item_num[4],item_icon04.getImagew(),item_icon04.getImageh()-item_icon04.geth()/3.0f,paint);
		canvas.drawText(" × "+item_num[5],item_icon05.getImagew(),item_icon05.getImageh()-item_icon05.geth()/3.0f,paint);
		canvas.drawText(" × "+item_num[11],item_icon11.getImagew(),item_icon11.getImageh()-item_icon11.geth()/3.0f,paint);
		canvas.drawText(" × "+item_num[12],item_icon12.getImagew(),item_icon12.getImageh()-item_icon12.geth()/3.0f,paint);
	   //閉じるボタン
	   if(button_on_flg[14]){
		   // The close cell swaps between image 214 while pressed and 213 otherwise. It is drawn
		   // last, so it covers the image-29 highlight drawn for it above.
		   item_button[14].setImageId(214);
	   }else{
		   item_button[14].setImageId(213);
	   }
	   item_button[14].draw(g);
	}
	

	//==================================================
    // updata.
    //==================================================
	public void update(Player player,int[] scene_flg,Context context){
        //効果判定
        if(use_flg[0]){
        	//武器変更
        	if(use_flg[1]){
        	    // Each confirmed choice removes one unit from the stored count, saves it, then
        	    // applies its effect. Only one use_flg item is set per touch, so one effect runs.
        	    u2i = u2idao.load(1L);
        		u2i.setU2iNumber(u2i.getU2iNumber() - 1);
        		u2idao.save(u2i);
        		player.arms = Player.GROVE;
        	}
        	if(use_flg[2]){
        	    u2i = u2idao.load(2L);
        		u2i.setU2iNumber(u2i.getU2iNumber() - 1);
        		u2idao.save(u2i);
        		player.arms = Player.STICK;
        	}
        	if(use_flg[3]){
        	    u2i = u2idao.load(3L);
        		u2i.setU2iNumber(u2i.getU2iNumber() - 1);
        		u2idao.save(u2i);
        		player.arms = Player.GUN;
        	}
        	if(use_flg[4]){
        	    u2i = u2idao.load(4L);
        		u2i.setU2iNumber(u2i.getU2iNumber() - 1);
        		u2idao.save(u2i);
        		player.arms = Player.BAZOOKA;
        	}
        	if(use_flg[5]){
        	    u2i = u2idao.load(5L);
        		u2i.setU2iNumber(u2i.getU2iNumber() - 1);
        		u2idao.save(u2i);
        		player.arms = Player.KATANA;
        	}
        	//回復薬 (半分回復)
        	if(use_flg[11]){
        	    u2i = u2idao.load(11L);
        		u2i.setU2iNumber(u2i.getU2iNumber() - 1);
        		u2idao.save(u2i);
        		// Adds half of the maximum life to the current life, e.g. 30 of 100 becomes
        		// setLife(80).
        		player.setLife(player.life.getPoint()+player.life.getMaxPoint()/2.0f);
        	}
        	//回復薬 (全回復)
        	if(use_flg[12]){
        	    u2i = u2idao.load(12L);
        		u2i.setU2iNumber(u2i.getU2iNumber() - 1);
        		u2idao.save(u2i);
        		player.setLife(player.life.getMaxPoint());
        	}
        	

    		//効果発動フラグ
    		for(int i=0; i< use_flg.length; i++){
    			// Clearing every flag, including use_flg[0], makes each confirmation apply just
    			// once.
    			use_flg[i] = false;
    		}
    		reload_flg = true;
        }//各ボタン
       //閉じるボタン
       if(button_on_flg[14]){
           // scene_flg is an array, so the caller sees the new scene. The flag is cleared so the
           // request is not repeated on the next update().
           scene_flg[0] = StageView.PLAY;
           button_on_flg[14] = false;
       }
       
     //再読込
       if(reload_flg){
    	   //初期化
    	    UserDao userdao = new UserDao(context);
    	   	// Re-reads the credit and every displayed count so draw() shows the values just saved.
    	   	user = userdao.load(0L);
    	   	//個数登録
    	   	for(int i=0;i<item_num.length;i++){
    	   		item_num[i] = 0;
    	   	}
    	   	//個数登録
    	   	item_num[1] = u2idao.load(1L).getU2iNumber().intValue();
    	   	item_num[2] = u2idao.load(2L).getU2iNumber().intValue();
    	   	item_num[3] = u2idao.load(3L).getU2iNumber().intValue();
    	   	item_num[4] = u2idao.load(4L).getU2iNumber().intValue();
    	   	item_num[5] = u2idao.load(5L).getU2iNumber().intValue();
    	   	item_num[6] = u2idao.load(6L).getU2iNumber().intValue();
    	   	item_num[11] = u2idao.load(11L).getU2iNumber().intValue();
        	item_num[12] = u2idao.load(12L).getU2iNumber().intValue();
    		reload_flg = false;
    	
       }
    }
    
  //==================================================
    // 確認ダイアログ.
    //==================================================
    private void openAlertDialog(Context context,int item_id){
        AlertDialog alertDialog;
        String message = "Change the weapon ?";
        // Ids below 10 are weapons and the rest are items; this only changes the dialog title.
        if(item_id<10){
            message = "Change the weapon ?";
        }else{
            message = "Use a item ?";
        }
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
         
        // アラートダイアログのタイトルを設定します
        alertDialogBuilder.setTitle(message);
         
        // アラートダイアログのPositiveButtonを設定します
        alertDialogBuilder.setPositiveButton(" Ok ", new DialogInterface.OnClickListener() {
             
            @Override
            public void onClick(DialogInterface dialog, int which) {
				// Ok only sets the flag; the item is spent and its effect applied on the next
				// update() call. Cancel leaves use_flg[0] false, so nothing is spent.
				use_flg[0] = true;
            	
            }
        });
         
        // アラートダイアログのNegativeButtonを設定します
        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
             
            @Override
            public void onClick(DialogInterface dialog, int which) {
                
            }
        });
                 
        // アラートダイアログのその他の設定
        alertDialogBuilder.setCancelable(true);
         
        // アラートダイアログの生成
        alertDialog = alertDialogBuilder.create();
         
        // アラートダイアログを表示
        alertDialog.show();
    }
}
