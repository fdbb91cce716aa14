/*
 * Shows an in-game shop panel as a grid of touch cells, where the player toggles priced items or a
 * paid option and spends stored user points on the chosen items. Touch events come through
 * eventAction, which sends down and up presses to hitDownAction and hitUpAction; both edit the
 * shared button_on_flg array, and calculationCheck turns that array into total_point. The confirm
 * dialog only sets check_flg, and the next update call does the database work: it deducts the
 * points, adds one to each bought item's count and clears the selection. draw reads the same flags
 * to highlight cells and show the balance and total.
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

public class Panel02 extends RectangleGameObject {

	boolean reload_flg;

	/**
	 * Row count of the grid, which always has three columns, so a cell's index is row * 3 +
	 * column. Row 0 holds the credit label, the credit value and BACK, the middle rows hold item
	 * cells, and the last row holds the total label, the total value and SELECT. The fixed indices
	 * up to 14 used elsewhere assume five rows.
	 */
	private int nbRows = 5;

	private User user = null; // ユーザのデータベース
	private U2iDao u2idao = null; // ユーザのアイテムデータベース Dao
	private U2i u2i = null; // ユーザのアイテムデータベース

	private RectangleGameObject[] item_button; // アイテム選択用
	/**
	 * One flag per grid cell, indexed like item_button. For item cells it means selected; for
	 * cells 0–2, 8 and 12–14 it means pressed, and it is cleared on every touch down and up.
	 */
	private boolean[] button_on_flg; // アイテムをチェックの有無
	private RectangleGameObject item_icon01; // アイテムのアイコン01
	private RectangleGameObject item_icon02; // アイテムのアイコン02
	private RectangleGameObject item_icon03; // アイテムのアイコン03
	private RectangleGameObject item_icon04; // アイテムのアイコン04
	private RectangleGameObject item_icon05; // アイテムのアイコン05
	private RectangleGameObject item_icon11; // アイテムのアイコン11
	private RectangleGameObject item_icon12; // アイテムのアイコン12
	private RectangleGameObject item_icon20; // アイテムのアイコン20
	private RectangleGameObject item_icon99; // アイテムのアイコン99

	/**
	 * Cached copy of the stored point balance, refreshed from storage only after a purchase in
	 * update.
	 */
	private int user_point; // ユーザの有するポイント
	/**
	 * Sum of the selected item prices, rebuilt from the flags by calculationCheck.
	 */
	private int  total_point; // 消費ポイント合計値

	private boolean back_flg; // 戻るボタンフラグ
	/**
	 * Set by the dialog's OK button and consumed by the next update call.
	 */
	private boolean check_flg; // チェックフラグ
	/**
	 * Set when SELECT is pressed with only the paid option chosen; within this class only the
	 * constructor sets it back to false.
	 */
	public boolean bill_flg; // ビリング処理フラグ

	// ============================コンストラクタ===============================

	public Panel02(GameObject frame, Context context) {
		// 四角形（パネル）01の生成
		super(frame.getx(),frame.gety(), frame.getw(), frame.geth() * 5 / 7);
		// The panel takes the frame's position and width but only 5/7 of its height, and every
		// cell and icon size below is derived from this height.
		this.setImageId(28);

		//--- パネルをnbRows行3列に分割し、ボタンを作成（Touch用）---//
		float button_height = this.geth() / nbRows;
		// Each cell is a third of the width and a fifth of the height; the columns use left + w/6,
		// getx(), and getImagew() − w/6, and the first row's y is the top plus half a cell.
		this.item_button = new RectangleGameObject[nbRows * 3];
		// ボタンの作成（全15個）
		this.item_button[0] = new RectangleGameObject(
				this.getImagex() + this.getw() / 6,
				this.getImagey() + button_height/2,
				this.getw() / 3,
				button_height);
		this.item_button[1] = new RectangleGameObject(
				this.getx(),
				this.getImagey() + button_height/2,
				this.getw() / 3,
				button_height);
		this.item_button[2] = new RectangleGameObject(
				this.getImagew() - this.getw() / 6,
				this.getImagey() + button_height/2,
				this.getw() / 3,
				button_height);
		// Each pass builds one whole row: i is advanced twice in the body and once by the loop, so
		// it is 3, 6, 9 and 12 at the top. The offsets i-1, i-2 and i-3 all point at the previous
		// row's last cell, whose y plus one cell height gives the new row's y. nbRows * 3 is a
		// multiple of three, so the inner increments never run past the array.
		for (int i = 3; i < nbRows * 3; i++){
			this.item_button[i] = new RectangleGameObject(
					this.getImagex() + this.getw() / 6,
					this.item_button[i - 1].gety() + button_height,
					this.getw() / 3,
					button_height);
			i++;
			this.item_button[i] = new RectangleGameObject(
					this.getx(),
					this.item_button[i - 2].gety() + button_height,
					this.getw() / 3,
					button_height);
			i++;
			this.item_button[i] = new RectangleGameObject(
					this.getImagew() - this.getw() / 6,
					this.item_button[i - 3].gety() + button_height,
					this.getw() / 3,
					button_height);
		}
		//---// パネルをnbRows行3列に分割し、ボタンを作成（Touch用）---//

		//---アイテムがON/OFF（フラグ）の配列を作成---//
		this.button_on_flg = new boolean[nbRows * 3];
		for (int i = 0; i < nbRows * 3; i++) this.button_on_flg[i] = false;
		//---アイテムがON/OFF（フラグ）の配列を作成---//

		//---アイテムを決定（アイテム一覧を参照）---//
		float size = this.geth() / nbRows;
		// Icons are squares 0.9 of a cell high, placed half a cell right of their cell's left edge
		// at the cell's y. Cells 3–7 and 9–11 hold priced or paid items; cell 8 gets the last icon
		// but is cleared on every touch, so it never stays selected.
		item_icon01 = new RectangleGameObject(
				item_button[3].getImagex() + size/2,
				item_button[3].gety(),
				size * 0.9f, size * 0.9f);
		item_icon02 = new RectangleGameObject(
				item_button[4].getImagex() + size/2,
				item_button[4].gety(),
				size * 0.9f, size * 0.9f);
		item_icon03 = new RectangleGameObject(
				item_button[5].getImagex() + size/2,
				item_button[5].gety(),
				size * 0.9f, size * 0.9f);
		item_icon04 = new RectangleGameObject(
				item_button[6].getImagex() + size/2,
				item_button[6].gety(),
				size * 0.9f, size * 0.9f);
		item_icon05 = new RectangleGameObject(
				item_button[7].getImagex() + size/2,
				item_button[7].gety(),
				size * 0.9f, size * 0.9f);
		item_icon11 = new RectangleGameObject(
				item_button[9].getImagex() + size/2,
				item_button[9].gety(),
				size * 0.9f, size * 0.9f);
		item_icon12 = new RectangleGameObject(
				item_button[10].getImagex() + size/2,
				item_button[10].gety(),
				size * 0.9f, size * 0.9f);
		item_icon20 = new RectangleGameObject(
				item_button[11].getImagex() + size/2,
				item_button[11].gety(),
				size * 0.9f, size * 0.9f);
		item_icon99 = new RectangleGameObject(
				item_button[8].getImagex() + size/2,
				item_button[8].gety(),
				size * 0.9f, size * 0.9f);
		//---アイテムを決定（アイテム一覧を参照）---//

		//---アイテムのICONを決定---//
		item_icon01.setImageId(191);
		item_icon02.setImageId(193);
		item_icon03.setImageId(192);
		item_icon04.setImageId(196);
		item_icon05.setImageId(197);
		item_icon11.setImageId(194);
		item_icon12.setImageId(195);
		item_icon20.setImageId(199);
		item_icon99.setImageId(198);
		//---// アイテムのICONを決定---//

		//--ユーザ情報、ユーザのアイテムデータベースを取得
		this.user = new UserDao(context).load(0L);
		// The user record with row id 0 is read once here, and user_point is not refreshed from
		// storage again until a purchase.
		this.user_point = this.user.getUserPoint01();
		this.total_point = 0;
		this.back_flg = false;
		this.check_flg = false;
		this.bill_flg = false;

		this.u2idao = new U2iDao(context);
		// u2i only holds the record being incremented during update.
		this.u2i = null;

	}

	// ==============================メソッドの定義================================
	public void eventAction(MotionEvent event,int[] scene_flg, Player player, Context context) {
		// どのイベントか振り分けて、各メソッドを呼び出す
		if (super.isHit(event.getX(), event.getY())) {
			// イベントの実行
			switch (event.getAction()) {
			// Only touches inside the panel reach here; a down edits the selection, an up only
			// clears the momentary press flags, and other actions such as moves are ignored.
			case MotionEvent.ACTION_DOWN:
				this.hitDownAction(event,scene_flg,player,context);
				break;
			case MotionEvent.ACTION_UP:
				this.hitUpAction(event,scene_flg);
				break;
			default:
				break;
			}
		}
	}

	// タッチされたら
	public void hitDownAction(MotionEvent event,int[] scene_flg, Player player, Context context) {

		// まず、全て0化
		for (int i = 0; i < 3; i++){
			// Cells 0–2, 8 and 12–14 are never item selections, so their press flags are cleared
			// before each new touch, while the item flags 3–7 and 9–11 persist.
			this.button_on_flg[i] = false;
		}
		this.button_on_flg[8] = false;
		for (int i = 12; i < 15; i++){
			this.button_on_flg[i] = false;
		}

		// SELECTボタンの処理
		if (this.item_button[14].isHit(event.getX(), event.getY())) {
			this.button_on_flg[14] = true;

			// The dialog opens only when something priced is chosen and the balance covers it. For
			// example, items 4 (10) and 6 (30) make a total of 40, so a balance of 35 does nothing
			// and a balance of 50 asks. With nothing priced chosen, SELECT falls through to the
			// paid option if cell 11 is on.
			if ((this.user_point >= this.total_point) && (this.total_point > 0)){
				// IF: CHECK？
				this.openAlertDialog(context);
			}
			else if (this.button_on_flg[11]) {
				// IF: ビリング処理
				this.bill_flg = true;
			}

		//
		} else if (this.item_button[2].isHit(event.getX(), event.getY())) {
			// IF: 戻るボタン
			this.button_on_flg[2] = true;
			// BACK only raises back_flg; the reset and the scene change happen in update.
			this.back_flg = true;

		//
		} else if (this.item_button[11].isHit(event.getX(), event.getY())) {
			// IF: ビリングチェックボタン
			if (this.button_on_flg[11]){
				// Turning cell 11 on clears cells 3–10, and choosing any other cell below clears
				// 11. Paid and point items are therefore never selected together, and total_point
				// is 0 whenever 11 is on.
				this.button_on_flg[11] = false;
			}else{
				this.button_on_flg[11] = true;
				for (int i = 3; i < 11; i++) this.button_on_flg[i] = false;
			}
		//
		} else {
			// Any other hit cell toggles, including the fixed cells 0, 1, 8, 12 and 13; these
			// become true only until the next touch up clears them, which gives a brief highlight.
			for (int i = 0; i < nbRows * 3; i++) {
				if (this.item_button[i].isHit(event.getX(), event.getY())) {
					if (this.button_on_flg[i]){
						this.button_on_flg[i] = false;
					}else{
						this.button_on_flg[i] = true;
						this.button_on_flg[11] = false;
					}
				}
			}
		}

		// The total is recomputed after every touch, so draw and the next SELECT see the current
		// sum.
		this.calculationCheck();

	}

	// 計算するメソッド
	private void calculationCheck(){

		// Prices are fixed here and must match the labels drawn in draw: cells 3 and 4 cost 10, 5
		// costs 20, 6 costs 30, 7 costs 40, 9 costs 10 and 10 costs 20; cells 8 and 11 add
		// nothing.
		this.total_point = 0;
		if (this.button_on_flg[3]) this.total_point += 10;
		if (this.button_on_flg[4]) this.total_point += 10;
		if (this.button_on_flg[5]) this.total_point += 20;
		if (this.button_on_flg[6]) this.total_point += 30;
		if (this.button_on_flg[7]) this.total_point += 40;
		if (this.button_on_flg[9]) this.total_point += 10;
		if (this.button_on_flg[10]) this.total_point += 20;
	}

	// タッチアップされたら
	public void hitUpAction(MotionEvent event,int[] scene_flg) {

		// まず、全て0化
		for (int i = 0; i < 3; i++){
			// Clears the same press flags as hitDownAction, so pressed buttons revert on release
			// while item selections remain.
			this.button_on_flg[i] = false;
		}
		this.button_on_flg[8] = false;
		for (int i = 12; i < 15; i++){
			this.button_on_flg[i] = false;
		}
	}

	// タッチ（移動）されたら
	public void hitMoveAction(MotionEvent event,int[] scene_flg) {
	}

	// ダウンアクションキャンセルされたら
	public void hitCancelAction(MotionEvent event,int[] scene_flg) {
	}

	// 描画メソッド
	public void draw(Graphics g, Context context) {

		// 枠及び背景の描画
		super.draw(g);

		// 枠及び背景の描画
		super.draw(g);

		// Selected or pressed cells are drawn first with highlight image 29; SELECT and BACK then
		// get their own pressed or idle image, which replaces the 29 this loop set on them.
		for (int i = 0; i < nbRows * 3; i++) {
			if ((this.button_on_flg[i])) {
				this.item_button[i].setImageId(29);
				this.item_button[i].draw(g);
			}
		}
		// SELECTボタン
		if (this.button_on_flg[14]){
			this.item_button[14].setImageId(216);
		}else{
			this.item_button[14].setImageId(215);
		}
		this.item_button[14].draw(g);

		// BACKボタン
		if (this.button_on_flg[2]){
			this.item_button[2].setImageId(218);
		}else{
			this.item_button[2].setImageId(217);
		}
		this.item_button[2].draw(g);

		// 上バー
		Paint p = new Paint();
		final Canvas canvas = g.canvas;
		p.setColor(Color.argb(255, 255, 255, 0));
		// Yellow bars span the panel at the top of row 0 and at getImageh of the last cell.
		canvas.drawLine(0, this.item_button[0].getImagey(),
				this.item_button[2].getImagew(), this.item_button[0].getImagey(), p);
		// 下バー
		canvas.drawLine(0, this.item_button[nbRows*3-1].getImageh(),
				this.item_button[2].getImagew(), this.item_button[nbRows*3-1].getImageh(), p);
		int index = 0;
		// Labels use half a cell height as text size and sit a third of a cell above each cell's
		// getImageh; the same paint is reused for the later labels.
		p.setTextSize(this.item_button[index].geth() * 0.5f);
		canvas.drawText("Credit:",
				this.item_button[index].getImagex()+1,
				this.item_button[index].getImageh() - this.item_button[index].geth()/3, p);
		index = 1;
		canvas.drawText(user_point + " point",
				this.item_button[index].getImagex()+1,
				this.item_button[index].getImageh() - this.item_button[index].geth()/3, p);

		index = 12;
		p.setColor(Color.argb(255, 255, 255, 0));
		p.setTextSize(this.item_button[index].geth() * 0.5f);
		canvas.drawText("Total price:",
			this.item_button[index].getImagex()+5,
			this.item_button[index].getImageh() - this.item_button[index].geth()/3, p);
		index = 13;
		// With the paid option on, the total cell shows its money price instead of total_point,
		// which is 0 at that point.
		if (!this.button_on_flg[11]){
			canvas.drawText(total_point + " point",
				this.item_button[index].getImagex()+1,
				this.item_button[index].getImageh() - this.item_button[index].geth()/3, p);
		}else{
			canvas.drawText("$ 1.3(pay)",
				this.item_button[index].getImagex()+1,
				this.item_button[index].getImageh() - this.item_button[index].geth()/3, p);
		}


		// アイテムのアイコン
		this.item_icon01.draw(g);
		this.item_icon02.draw(g);
		this.item_icon03.draw(g);
		this.item_icon04.draw(g);
		this.item_icon05.draw(g);
		this.item_icon11.draw(g);
		this.item_icon12.draw(g);
		this.item_icon20.draw(g);
		this.item_icon99.draw(g);

		// White price labels start at each icon's getImagew, and their numbers repeat the prices
		// in calculationCheck.
		p.setColor(Color.argb(255, 255, 255, 255));
		// アイテムのテキスト
		canvas.drawText(": " + "  10 point",
			this.item_icon01.getImagew(),
			this.item_icon01.getImageh() - this.item_icon01.geth()/3, p);
		canvas.drawText(": " + "  10 point",
			this.item_icon02.getImagew(),
			this.item_icon02.getImageh() - this.item_icon02.geth()/3, p);
		canvas.drawText(": " + "  20 point",
			this.item_icon03.getImagew(),
			this.item_icon03.getImageh() - this.item_icon03.geth()/3, p);
		canvas.drawText(": " + "  30 point",
			this.item_icon04.getImagew(),
			this.item_icon04.getImageh() - this.item_icon04.geth()/3, p);
		canvas.drawText(": " + "  40 point",
			this.item_icon05.getImagew(),
			this.item_icon05.getImageh() - this.item_icon05.geth()/3, p);
		canvas.drawText(": " + "  10 point",
			this.item_icon11.getImagew(),
			this.item_icon11.getImageh() - this.item_icon11.geth()/3, p);
		canvas.drawText(": " + "  20 point",
			this.item_icon12.getImagew(),
			this.item_icon12.getImageh() - this.item_icon12.geth()/3, p);
		canvas.drawText(": " + "$ 1.3(pay)",
			this.item_icon20.getImagew(),
			this.item_icon20.getImageh() - this.item_icon20.geth()/3, p);
		canvas.drawText(": " + "  ? ? ?   ",
			this.item_icon99.getImagew(),
			this.item_icon99.getImageh() - this.item_icon99.geth()/3, p);

	}

	// 更新メソッド
	public void update(Player player, int[] scene_flg,Context context) {

		// Carries out the purchase confirmed in the dialog: it deducts total_point, saves the
		// user, and reloads it so user_point matches storage.
		if (this.check_flg) {

			try{
				// ポイントを下げる
				this.user.setUserPoint01(this.user.getUserPoint01()-this.total_point);
				new UserDao(context).save(this.user);
				this.user = new UserDao(context).load(this.user.getRowid());
				this.user_point = this.user.getUserPoint01();

				// ユーザのアイテムデータベースに記録
				if  (this.button_on_flg[3]) {
					// Each selected priced cell maps to a U2i row id (3→1, 4→2, 5→3, 6→4, 7→5,
					// 9→11, 10→12), whose count rises by one whatever the item's price.
					this.u2i = this.u2idao.load(1L);
					this.u2i.setU2iNumber(this.u2i.getU2iNumber()+1);
					this.u2idao.save(this.u2i);
				}
				if  (this.button_on_flg[4]) {
					this.u2i = this.u2idao.load(2L);
					this.u2i.setU2iNumber(this.u2i.getU2iNumber()+1);
					this.u2idao.save(this.u2i);
				}
				if  (this.button_on_flg[5]) {
					this.u2i = this.u2idao.load(3L);
					this.u2i.setU2iNumber(this.u2i.getU2iNumber()+1);
					this.u2idao.save(this.u2i);
				}
				if  (this.button_on_flg[6]) {
					this.u2i = this.u2idao.load(4L);
					this.u2i.setU2iNumber(this.u2i.getU2iNumber()+1);
					this.u2idao.save(this.u2i);
				}
				if  (this.button_on_flg[7]) {
					this.u2i = this.u2idao.load(5L);
					this.u2i.setU2iNumber(this.u2i.getU2iNumber()+1);
					this.u2idao.save(this.u2i);
				}
				if  (this.button_on_flg[9]) {
					this.u2i = this.u2idao.load(11L);
					this.u2i.setU2iNumber(this.u2i.getU2iNumber()+1);
					this.u2idao.save(this.u2i);
				}
				if  (this.button_on_flg[10]) {
					this.u2i = this.u2idao.load(12L);
					this.u2i.setU2iNumber(this.u2i.getU2iNumber()+1);
					this.u2idao.save(this.u2i);
				}

				// All flags are cleared and calculationCheck returns total_point to 0, so a second
				// confirm cannot charge for the same selection.
				for (int i = 0; i < this.button_on_flg.length; i++){
					this.button_on_flg[i] = false;
				}
				this.calculationCheck();

				// check_flg is cleared only when every step above succeeded; an exception skips
				// this line, so the block runs again on the next update.
				this.check_flg = false;

			} catch (Exception e) {
			}
		}


		// BACK drops the whole selection and switches scene_flg[0] to the play scene within the
		// same update.
		if (this.back_flg) {

			for (int i = 0; i < this.button_on_flg.length; i++){
				this.button_on_flg[i] = false;
			}
			this.calculationCheck();

			// 前のシーンに戻す
			scene_flg[0] = StageView.PLAY;
			this.back_flg = false;

		}
	}

	/**
	 * show returns at once, and OK only sets check_flg for update to act on; Cancel or dismissing
	 * the dialog leaves the selection unchanged.
	 */
	private void openAlertDialog(Context context) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setTitle("Check ?        ");
		alertDialogBuilder.setPositiveButton(" Ok ", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//更新処理を行う
				Panel02.this.check_flg  = true;
			}
		});
		alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alertDialogBuilder.setCancelable(true);
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

}
