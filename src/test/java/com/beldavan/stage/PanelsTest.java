/*
 * Opens the stage's status and shop panels by tapping the top bar ib01 and checks what buying,
 * equipping and healing change in the item and user tables. setUp builds a started stage through
 * Play; the helpers open a panel, confirm the latest AlertDialog and read item counts through
 * U2iDao. Panel cells are picked by index in Play's 5 × 3 grid, three per row, so cell 14 is the
 * bottom right.
 */
package com.beldavan.stage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.beldavan.billing.BillingConsts;
import com.beldavan.billing.BillingRequestService;
import com.beldavan.billing.PurchaseObserver;
import com.beldavan.billing.ResponseHandler;
import com.games.database.U2iDao;
import com.games.database.UserDao;
import com.games.database.dto.U2i;
import com.games.gameObject2.Shop01;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The status and shop panels as the stage opens them, and the item database.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelsTest {

	private Play play;
	private StageView view;

	@Before
	public void setUp(){
		play = new Play();
		view = play.view;
	}

	private void openShop(){
		// A shop placed where the player stands; update lets the view see it before the tap.
		view.bg.getShop01s().add(new Shop01(view.player.getx(), view.player.gety(), 50, 50));
		view.update();
		// A tap one bar height in from ib01's right end opens the shop, but only at a shop.
		play.tap(view.ib01.getImagew() - view.ib01.geth(), view.ib01.gety());
		assertEquals(StageView.SHOP, view.scene_flg[0]);
	}

	private void openStatus(){
		// A tap one bar height in from ib01's left end opens the status panel.
		play.tap(view.ib01.getImagex() + view.ib01.geth(), view.ib01.gety());
		assertEquals(StageView.STATUS, view.scene_flg[0]);
	}

	private void ok(String title){
		// Checks the title, presses OK, runs the looper so the click handler runs, then updates
		// one frame so the view applies the result.
		AlertDialog dialog = (AlertDialog)ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		view.update();
	}

	private int count(long rowid){
		// How many of item rowid the player holds.
		return new U2iDao(play.activity).load(rowid).getU2iNumber();
	}

	@Test
	public void theShopSellsItemsForCredit(){
		openShop();
		// The player starts with 100 credit.
		List<String> texts = play.texts();
		assertTrue(texts.contains("Credit:"));
		assertTrue(texts.contains("100 point"));
		play.tapCell(view.p02, 3);
		// Cells 3 and 6 together cost 60, leaving 40 on the panel.
		play.tapCell(view.p02, 6);
		assertTrue(play.texts().contains("40 point"));
		// Cell 14 confirms; afterwards credit is 60 and one each of items 1 and 4 is held, so cell
		// 3 sells item 1 and cell 6 item 4.
		play.tapCell(view.p02, 14);
		ok("Check ?        ");
		assertEquals(60, new UserDao(play.activity).load(0L).getUserPoint01());
		assertEquals(1, count(1));
		assertEquals(1, count(4));
		assertTrue(play.texts().contains("60 point"));
		// Cell 2 closes the shop and returns to play.
		play.tapCell(view.p02, 2);
		assertEquals(StageView.PLAY, view.scene_flg[0]);
	}

	@Test
	public void theShopOpensOnlyAtAShop(){
		view.update();
		play.tap(view.ib01.getImagew() - view.ib01.geth(), view.ib01.gety());
		assertEquals(StageView.PLAY, view.scene_flg[0]);
	}

	@Test
	public void aSelectionPastTheCreditAsksNothing(){
		openShop();
		// Cells 3 to 7 together pass the 100 credit, so confirming opens no dialog.
		for(int i = 3; i <= 7; i++) play.tapCell(view.p02, i);
		assertTrue(play.texts().contains("110 point"));
		play.tapCell(view.p02, 14);
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void thePaidChoiceRequestsTheTitlesProductUnpaid(){
		final List<String> answers = new ArrayList<String>();
		// Records each billing callback, so the answer to the request can be checked.
		ResponseHandler.register(new PurchaseObserver(play.activity, new android.os.Handler()){
			public void onBillingSupported(boolean supported){}
			public void onPurchaseStateChange(BillingConsts.PurchaseState state, String itemId, int quantity, long time, String payload){
				answers.add("state");
			}
			public void onRequestPurchaseResponse(BillingRequestService.RequestPurchase request, BillingConsts.ResponseCode code){
				answers.add(request.mProductId + " " + code);
			}
			public void onRestoreTransactionsResponse(BillingRequestService.RestoreTransactions request, BillingConsts.ResponseCode code){}
		});
		openShop();
		// Cell 11 is the paid choice, shown as "$ 1.3(pay)".
		play.tapCell(view.p02, 11);
		assertTrue(play.texts().contains("$ 1.3(pay)"));
		play.tapCell(view.p02, 14);
		view.update();
		shadowOf(Looper.getMainLooper()).idle();
		// The request for the title's product comes back RESULT_USER_CANCELED with no purchase
		// state change, and the credit stays 100.
		assertEquals("[137_point_100_200 RESULT_USER_CANCELED]", answers.toString());
		assertEquals(100, new UserDao(play.activity).load(0L).getUserPoint01());
	}

	@Test
	public void theStatusPanelChangesArmsAndHeals(){
		U2iDao dao = new U2iDao(play.activity);
		// One of item 1 and two of item 11.
		dao.save(new U2i(1L, 1));
		dao.save(new U2i(11L, 2));
		openStatus();
		assertTrue(play.texts().contains(" × 2"));
		// Cell 4 is item 1; confirming sets arms to 3 and uses up the item.
		play.tapCell(view.p01, 4);
		ok("Change the weapon ?");
		assertEquals(3, view.player.arms);
		assertEquals(0, count(1));

		// From life 10, the first use of item 11 gives 30 but the second only 40, ten more, so
		// healing stops at 40 here.
		view.player.setLife(10);
		play.tapCell(view.p01, 10);
		ok("Use a item ?");
		assertEquals(30, view.player.getLife(), 0);
		play.tapCell(view.p01, 10);
		ok("Use a item ?");
		assertEquals(40, view.player.getLife(), 0);
		assertEquals(0, count(11));

		// Cell 14 closes the status panel.
		play.tapCell(view.p01, 14);
		assertEquals(StageView.PLAY, view.scene_flg[0]);
	}

	@Test
	public void anItemNotHeldAsksNothing(){
		openStatus();
		// Item 1 is not held, so tapping it asks nothing.
		play.tapCell(view.p01, 4);
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void theDaoLoadsNothingForAMissingRowAndKeepsAChangedOne(){
		U2iDao dao = new U2iDao(play.activity);
		// Row 7 is absent and loads null, while row 12 and user 0 exist without being saved by the
		// test.
		assertNull(dao.load(7L));
		U2i u2i = dao.load(12L);
		u2i.setU2iNumber(3);
		dao.save(u2i);
		assertEquals(3, count(12));
		UserDao users = new UserDao(play.activity);
		assertNull(users.load(1L));
		com.games.database.dto.User user = users.load(0L);
		user.setUserPoint01(5);
		users.save(user);
		assertEquals(5, users.load(0L).getUserPoint01());
	}
}
