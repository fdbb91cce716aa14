package com.beldavan.stage;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.beldavan.billing.BillingRequestService;
import com.beldavan.samuraivssamurai.MainActivity;
import com.beldavan.samuraivssamurai.PreferenceKeys;
import com.games.gameObject2.Background;
import com.games.gameObject2.Enemy01;
import com.games.gameObject2.Enemys;
import com.games.gameObject2.ImageButton01;
import com.games.gameObject2.ImageButton02;
import com.games.gameObject2.Panel01;
import com.games.gameObject2.Panel02;
import com.games.gameObject2.Player;
import com.games.gameObject2.PlayerBullet01;
import com.games.gameObject2.PolygonGameObject;
import com.games.gameObject2.Shop01;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The stage: creates and joins the game objects and runs the game loop on its own thread while
 * the surface exists. Each frame updates, then draws into the locked canvas.
 */
public class StageView implements SurfaceHolder.Callback, Runnable {

	/** scene_flg[0]: play, the status panel (Panel01) or the shop (Panel02). */
	public static final int PLAY = 0;
	public static final int SHOP = 2;
	public static final int STATUS = 3;

	private static final long FRAME_TIME = 40;

	private StageActivity activity;
	private SurfaceHolder holder;
	private Thread thread;
	private volatile boolean running = false;
	private boolean end_flg = false;

	private Graphics g;
	PolygonGameObject frame;
	Background bg;
	Player player;
	Enemys enemys;
	ImageButton02 ib02;
	ImageButton01 ib01;
	Panel01 p01;
	Panel02 p02;
	private MeterManager meter;
	LevelManager level;
	Point point;
	private BillingRequestService billing;

	int[] scene_flg = {PLAY};
	/** Defeated enemies in [0], the stage's quota in [1]. */
	int[] rest_enemy = {0, 10};
	int stage = 1;

	public StageView(StageActivity activity, SurfaceView sv){
		this.activity = activity;
		holder = sv.getHolder();
		holder.addCallback(this);
		g = new Graphics(activity);

		// The frame is the display width and the height above the ad strip.
		float frame_w = activity.getDispWidth();
		float frame_h = activity.getDispHeight() * 6 / 7;
		frame = new PolygonGameObject(frame_w / 2, frame_h / 2, frame_w, frame_h, 0);
		// The stage info bars, the status bar and the control strip are each a seventh of the
		// width high, so the four controls along the bottom stay apart.
		float sth = frame.getWidthMul(1, 7);
		bg = new Background(frame);
		player = new Player(frame, sth);
		enemys = new Enemys(frame);
		ib02 = new ImageButton02(frame, sth);
		ib01 = new ImageButton01(frame, sth, sth);
		p01 = new Panel01(frame, activity);
		p02 = new Panel02(frame, activity);
		meter = new MeterManager(g);
		level = new LevelManager(activity.getSharedPreferences(PreferenceKeys.PREFERENCE, Activity.MODE_PRIVATE));
		point = new Point();

		billing = new BillingRequestService();
		billing.setContext(activity);
	}

	public synchronized void touchEvent(MotionEvent event){
		ib01.eventAction(event);
		switch(scene_flg[0]){
		case PLAY:
			ib02.eventAction(event);
			break;
		case STATUS:
			p01.eventAction(event, activity);
			break;
		case SHOP:
			p02.eventAction(event, scene_flg, player, activity);
			break;
		}
	}

	/**
	 * One frame's update.
	 */
	public synchronized void update(){
		if(end_flg) return;
		if(scene_flg[0] == PLAY){
			player.update(frame, bg, ib02);
			bg.update(frame, player);
			enemys.update(frame, bg, player, level, point, rest_enemy);
			hit();
			ib01.shop_in_flg = false;
			for(Shop01 s : bg.getShop01s()){
				if(player.isHit(s)) ib01.shop_in_flg = true;
			}
			if(rest_enemy[0] >= rest_enemy[1]){
				// Stage clear
				bg.clear_flg = true;
				stage++;
				rest_enemy[0] = 0;
				rest_enemy[1] = 10 * stage;
				enemys.setInFrameEnemys(stage + 1);
			}
		}
		ib01.update(scene_flg, p01);
		if(scene_flg[0] == STATUS){
			p01.update(player, scene_flg, activity);
		}else if(scene_flg[0] == SHOP){
			p02.update(player, scene_flg, activity);
		}
		if(p02.bill_flg){
			billing.doRequestPurchase("137_point_100_200", null);
			p02.bill_flg = false;
		}
		meter.getMeter().setW(meter.getMeterBack().getW()
				* (level.getExp() - level.getExpMin()) / (level.getExpMax() - level.getExpMin()));
		if(player.action == Player.DEAD && player.getw() < 1) gameOver();
	}

	/**
	 * Bullets that hit take their power from the life of the one hit and turn to HIT.
	 */
	private void hit(){
		for(Enemy01 e : enemys.getEnemys()){
			for(PlayerBullet01 b : player.getBullet()){
				if(b.action != PlayerBullet01.HIT && e.getLife() > 0 && b.isHit(e)){
					e.setLife(e.getLife() - b.getPower());
					player.setCharge(player.getCharge() + 1);
					b.action = PlayerBullet01.HIT;
				}
			}
			for(PlayerBullet01 b : e.getBullet()){
				if(b.action != PlayerBullet01.HIT && b.isHit(player)){
					player.setLife(player.getLife() - b.getPower());
					b.action = PlayerBullet01.HIT;
				}
			}
		}
	}

	/**
	 * Stores the results, the top ten and today's record, sets the scene to RESULT and finishes.
	 */
	private void gameOver(){
		end_flg = true;
		SharedPreferences pref = activity.getSharedPreferences(PreferenceKeys.PREFERENCE, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		long score = point.getPoint();
		editor.putLong(PreferenceKeys.SCORE_CURRENT, score);
		level.save(editor);

		// A slot not yet stored reads -1, so any score beats it.
		long[] scores = new long[11];
		int n = 0;
		for(int i = 0; i < 10; i++){
			long s = pref.getLong(PreferenceKeys.SCORE + i, -1);
			if(s < 0) break;
			scores[n++] = s;
		}
		boolean best = n == 0 || score > scores[0];
		editor.putBoolean(PreferenceKeys.BEST_FLAG, best);
		int i = n;
		while(i > 0 && scores[i - 1] < score){
			scores[i] = scores[i - 1];
			i--;
		}
		scores[i] = score;
		for(i = 0; i < Math.min(n + 1, 10); i++){
			editor.putLong(PreferenceKeys.SCORE + i, scores[i]);
		}

		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		boolean daily = !today.equals(pref.getString(PreferenceKeys.DAILY_TIME, ""))
				|| score > pref.getInt(PreferenceKeys.DAILY_RECORD, 0);
		if(daily){
			editor.putInt(PreferenceKeys.DAILY_RECORD, (int)score);
			editor.putString(PreferenceKeys.DAILY_TIME, today);
		}
		// A new best is shown and sent as the best, not as today's record.
		editor.putBoolean(PreferenceKeys.DAILY_FLAG, daily && !best);
		editor.putInt(PreferenceKeys.SCENE, MainActivity.RESULT);
		editor.commit();

		activity.runOnUiThread(new Runnable(){
			public void run(){
				activity.finish();
			}
		});
	}

	/**
	 * One frame's drawing into the given canvas.
	 */
	public synchronized void draw(Canvas canvas){
		g.canvas = canvas;
		bg.draw(g);
		enemys.draw(g, player, frame);
		player.drawSt(g, stage);
		bg.logoDraw(g);
		meter.draw();
		ib02.draw(g);
		ib01.draw(g);
		if(scene_flg[0] == STATUS){
			p01.draw(g, activity, rest_enemy);
		}else if(scene_flg[0] == SHOP){
			p02.draw(g, activity);
		}
	}

	public void run(){
		while(running){
			update();
			Canvas canvas = holder.lockCanvas();
			if(canvas != null){
				draw(canvas);
				holder.unlockCanvasAndPost(canvas);
			}
			try{
				Thread.sleep(FRAME_TIME);
			}catch(InterruptedException e){
			}
		}
	}

	public void surfaceCreated(SurfaceHolder holder){
		running = true;
		thread = new Thread(this);
		thread.start();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height){
	}

	public void surfaceDestroyed(SurfaceHolder holder){
		running = false;
		try{
			thread.join();
		}catch(InterruptedException e){
		}
	}
}
