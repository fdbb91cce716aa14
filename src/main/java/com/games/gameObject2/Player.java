/*
 * Drives the player character each frame: update reads the ImageButton02 flags, advances an action
 * state machine paced by two countdowns, and when the lag countdown hits zero it moves the sprite
 * or spawns PlayerBullet01 objects, then ages and culls those bullets. The pose image comes from
 * action, arms and direction through image_ids. draw shows the player and its bullets. drawSt
 * shows the stage banners, the stage number and the life and charge MeterObjects that the
 * getLife/setLife and getCharge/setCharge wrappers read and write.
 */
package com.games.gameObject2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.beldavan.stage.Graphics;

import java.util.ArrayList;
import java.util.Iterator;

public class Player extends RectangleGameObject {
	private static final int DIRECTIONS = 2;
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int NONE = 0;
	public static final int GUN = 1;
	public static final int STICK = 2;
	public static final int GROVE = 3;
	public static final int BAZOOKA = 4;
	public static final int KATANA = 5;
	public static final int SPECIAL = 6;
	public static final int DEAD = 8;
	private static final int IMAGE_WALK01 = 0;
	private static final int IMAGE_WALK02 = 1;
	private static final int IMAGE_PRE_ATTACK = 2;
	private static final int IMAGE_LOW_ATTACK = 3;
	private static final int IMAGE_HIGH_ATTACK = 4;
	private static final int IMAGE_PRE_SPECIAL = 5;
	private static final int IMAGE_SPECIAL = 6;
	private static final int IMAGE_DAMAGE = 7;
	private static final int IMAGE_DEAD = 8;
	private static final int ARMS = 6;
    private static final int NO_ACTION = 0;
    private static final int WALK1 = 1;
    private static final int WALK2 = 2;
    private static final int ATTACK1 = 3;
    private static final int ATTACK2 = 4;
    private static final int ATTACK3 = 5;
    private static final int DOWN = 7;
    private static final int ACTIONS = 9;
    private static final int ANIMATIONS = 9;
    /**
     * Indexed [arms][image slot][direction]: six arms rows, nine slots in IMAGE_WALK01..IMAGE_DEAD
     * order, and a LEFT/RIGHT pair per slot, so arms must stay in 0..5 and direction in 0..1.
     */
    private static final int[][][] image_ids = {
    	{{116, 109}, {117, 110}, {118, 111}, {119, 112}, {120, 113}, {121, 114}, {122, 115}, {117, 110}, {224, 224}},
    	{{116, 109}, {117, 110}, {118, 111}, {119, 112}, {120, 113}, {121, 114}, {122, 115}, {117, 110}, {224, 224}},
    	{{116, 109}, {117, 110}, {118, 111}, {119, 112}, {120, 113}, {121, 114}, {122, 115}, {117, 110}, {224, 224}},
    	{{116, 109}, {117, 110}, {118, 111}, {119, 112}, {120, 113}, {121, 114}, {122, 115}, {117, 110}, {224, 224}},
    	{{116, 109}, {117, 110}, {118, 111}, {119, 112}, {120, 113}, {121, 114}, {122, 115}, {117, 110}, {224, 224}},
    	{{116, 109}, {117, 110}, {118, 111}, {119, 112}, {120, 113}, {121, 114}, {122, 115}, {117, 110}, {224, 224}}};
    public MeterObject life;
    private MeterObject charge;
    private RectangleGameObject icon_life;
    private RectangleGameObject icon_sp;
    private RectangleGameObject stage_info;
    private RectangleGameObject stage_info2;
	/**
	 * Live bullets, shared with callers through getBullet; setBullet and setSpBullet only add
	 * while the list is small, and moveBullet removes them.
	 */
	private ArrayList<PlayerBullet01> bullets;
	/**
	 * One iterator shared by moveBullet and drawBullet, reassigned at the start of each loop.
	 */
	private Iterator it;
	public GameObject sp_filter;
	private float base_speed;
	private float speed_deff;
	private float y_speed;
	public float x_speed;
	private double move_angle;
	private boolean special;
	private boolean attack;
	public int direction;
	public int arms;
	/**
	 * Frames the current action stays locked; update picks a new action only when this is zero or
	 * below, and counts it down otherwise.
	 */
	private int act_weight;
	/**
	 * Frames until the action takes effect; it counts down only on frames where act_weight is
	 * above zero, and the effect fires on the frame it equals exactly zero.
	 */
	private int act_lag;
	public int action;
    public int animation;
    /**
     * HUD unit sizes, 8% of frame height (mh) and 30% of frame width (mw), used to lay out meters
     * and icons.
     */
    private float mh;
    private float mw;
	/**
	 * sth is the banner height: stage_info is centred at sth/2 and stage_info2 at
	 * frame.getImageh() - sth/2.
	 */
	public Player(GameObject frame, float sth){
		super(frame.getx() / 2,
				frame.getImageh() * 11 / 20,
				frame.getHeightMul(2,7),
				frame.getHeightMul(2,7));
		// The hit box is narrowed to a fifth of the sprite width and half its height.
		setHitw(getHitw() / 5);
		setHith(getHith() / 2);
		arms = NONE;
		direction = RIGHT;
		action = NO_ACTION;
		// Starting at the -100 floor means the first update goes straight into the action switch.
		act_weight = -100;
		act_lag = -100;
		mh = frame.geth() * 0.08f;
		mw = frame.getw() * 0.3f;
		// The life row sits at 0.55 mh below the frame image top and the charge row at 1.35 mh,
		// with icons at 0.7 mh from the left edge and meters starting at mw/2 + mh.
		life = new MeterObject(
				frame.getImagex() + mw / 2 + mh,
				frame.getImagey() + mh * 0.55f,
				mw * 0.8f, mh * 0.7f, 5, 0, 5);
		charge = new MeterObject(
				frame.getImagex() + mw / 2 + mh,
				frame.getImagey() + mh * 1.35f,
				mw * 0.8f, mh * 0.4f, 5, 0, 0);
		icon_life = new RectangleGameObject(
				frame.getImagex() + mh * 0.7f,
				frame.getImagey() + mh * 0.55f,
				mh * 0.7f, mh * 0.7f);
		icon_sp = new RectangleGameObject(
				frame.getImagex() + mh * 0.7f,
				frame.getImagey() + mh * 1.35f,
				mh * 0.6f, mh * 0.6f);
		icon_life.setImageId(200);
		icon_sp.setImageId(201);
		stage_info = new RectangleGameObject(
				frame.getx(),
				sth / 2,
				frame.getw(),
				sth);
		stage_info.setImageId(28);
		stage_info2 = new RectangleGameObject(
				frame.getx(),
				frame.getImageh() - sth / 2,
				frame.getw(),
				sth);
		stage_info2.setImageId(28);
		bullets = new ArrayList<PlayerBullet01>();
		sp_filter = new GameObject(frame.getx(), frame.gety(), frame.getw(), frame.geth());
		sp_filter.setImageId(28);
		base_speed = 15;
		speed_deff = 1;
		y_speed = 0;
		x_speed = 0;
		// Life runs 40 down to 0 and starts full; charge is given a max of 10, then dropped to 8,
		// so a special (which needs 10) is not available at the start.
		setLife(40, 0);
		setCharge(10, 0);
		charge.setPoint(8);
		move = false;
		attack = false;
		special = false;
	}
	/**
	 * Chooses the pose for the current action; attack and special actions show a wind-up image
	 * while act_lag is still positive, then the strike image.
	 */
	private void setImageId(){
		switch(action){
		case NO_ACTION:setImageId(getImageId(IMAGE_WALK01));
			break;
		case WALK1:setImageId(getImageId(IMAGE_WALK01));
			break;
		case WALK2:setImageId(getImageId(IMAGE_WALK02));
			break;
		case ATTACK1:
			if(act_lag > 0) setImageId(getImageId(IMAGE_PRE_ATTACK));
			else setImageId(getImageId(IMAGE_LOW_ATTACK));
			break;
		case ATTACK2:
			if(act_lag > 0)	setImageId(getImageId(IMAGE_WALK01));
			else setImageId(getImageId(IMAGE_LOW_ATTACK));
			break;
		case ATTACK3:
			if(act_lag > 0) setImageId(getImageId(IMAGE_PRE_ATTACK));
			else setImageId(getImageId(IMAGE_HIGH_ATTACK));
			break;
		case SPECIAL:
			if(act_lag > 0) setImageId(getImageId(IMAGE_PRE_SPECIAL));
			else setImageId(getImageId(IMAGE_SPECIAL));
			break;
		case DOWN:setImageId(getImageId(IMAGE_WALK02));
			break;
		case DEAD:setImageId(getImageId(IMAGE_DEAD));
			break;
		}
	}
	/**
	 * Uses the current arms and direction fields as the other two indices.
	 */
	private int getImageId(int animation){
		return image_ids[arms][animation][direction];
	}
	private boolean move;
	/**
	 * Order each frame: read input, reset speeds, choose an action or count down, apply the
	 * action's effect, check death, then age the bullets.
	 */
	public void update(GameObject frame, Background bg, ImageButton02 ib){
		move = ib.right | ib.left;
		special = ib.special;
		attack = ib.attack;
		// Speeds are reset each frame, so releasing the buttons stops movement at once.
		speed_deff = 1;
		y_speed = 0;
		x_speed = 0;
		if(ib.right) x_speed += base_speed;
		// Left overwrites rather than adds, so with both held and base_speed 15, right gives 15
		// and then left sets -15.
		if(ib.left) x_speed = -base_speed;
		// Priority in each live state is special, then attack, then move, then idle; special with
		// charge below 10 keeps the current action and ignores attack and move that frame, and a
		// granted special empties the charge.
		if(act_weight <= 0){
			switch(action){
			case NO_ACTION:
				if(special){
					if(getCharge() >= 10){
						action = SPECIAL;
						act_weight = 10;
						// Trace: chosen at frame N with weight 10, lag 4; by N+4 weight is 6 and
						// lag 0, so setSpBullet fires once; at N+11 weight is 0 and the SPECIAL
						// case adds a 5-frame recovery.
						act_lag = 4; 
						setCharge(0);
					}
				}else if(attack){
					// Weight 3, lag 1: on the next frame weight is 2 and lag 0, so setBullet fires
					// exactly once per attack action.
					action = ATTACK1;
					act_weight = 3;
					act_lag = 1;
				}else if(move){
					action = WALK1;
					act_weight = 0;
					act_lag = 0;
				}else{action = NO_ACTION;act_weight = 0; act_lag = 0;}
				break;
			case WALK1:
				if(special){
					if(getCharge() >= 10){
						action = SPECIAL;
						act_weight = 10;
						act_lag = 4; 
						setCharge(0);
					}
				}else if(attack){
					action = ATTACK1;
					act_weight = 3;
					act_lag = 1;
				}else if(move){
					action = WALK2;
					act_weight = 0;
					act_lag = 0;
				}else{action = NO_ACTION;act_weight = 0; act_lag = 0;}
				break;
			case WALK2:
				if(special){
					if(getCharge() >= 10){
						action = SPECIAL;
						act_weight = 10;
						act_lag = 4; 
						setCharge(0);
					}
				}else if(attack){
					action = ATTACK1;
					act_weight = 3;
					act_lag = 1;
				}else if(move){
					action = WALK1;
					act_weight = 0;
					act_lag = 0;
				}else{action = NO_ACTION;act_weight = 0; act_lag = 0;}
				break;
			// Holding attack chains ATTACK1 into ATTACK2 into ATTACK3; ATTACK3 has no attack
			// branch, so the combo falls back to walking or idle.
			case ATTACK1:
				if(special){
					if(getCharge() >= 10){
						action = SPECIAL;
						act_weight = 10;
						act_lag = 4; 
						setCharge(0);
					}
				}else if(attack){
					action = ATTACK2;
					act_weight = 4;
					act_lag = 2;
				}else if(move){
					action = WALK2;
					act_weight = 0;
					act_lag = 0;
				}else{action = NO_ACTION;act_weight = 0; act_lag = 0;}
				break;
			case ATTACK2:
				if(special){
					if(getCharge() >= 10){
						action = SPECIAL;
						act_weight = 10;
						act_lag = 4;
						setCharge(0);
					}
				}else if(attack){
					action = ATTACK3;
					act_weight = 4;
					act_lag = 2;
				}else if(move){
					action = WALK2;
					act_weight = 0;
					act_lag = 0;
				}else{action = NO_ACTION;act_weight = 0; act_lag = 0;}
				break;
			case ATTACK3:
				if(special){
					if(getCharge() >= 10){
						action = SPECIAL;
						act_weight = 10;
						act_lag = 4;
						setCharge(0);
					}
				}else if(move){
					action = WALK2;
					act_weight = 0;
					act_lag = 0;
				}else{action = NO_ACTION;act_weight = 0; act_lag = 0;}
				break;
			// SPECIAL and DOWN always return to NO_ACTION, with a recovery of 5 and 10 frames.
			case SPECIAL:
				action = NO_ACTION;
				act_weight = 5;
				act_lag = 0; 
				break;
			case DOWN:
				action = NO_ACTION;
				act_weight = 10;
				act_lag = 0; 
				break;
			case DEAD:
				// Each eligible frame halves the width and takes half the width off the height,
				// for example 100x100 becomes 50x50 and then 25x25; DEAD has no exit here.
				if(getw() > 0) setwh(getw() - getw() / 2, geth() - getw() / 2);
				break;
			}
		}else{
			// The -100 floor keeps the countdowns from running down without limit.
			if(act_weight > -100) act_weight --;
			if(act_lag > -100) act_lag --;
		}
		// Walking sets weight and lag to 0, so move runs on every frame that walking continues,
		// alternating WALK1 and WALK2.
		if(act_lag == 0){
			switch(action){
			case NO_ACTION:
				break;
			case WALK1:
				move(frame, bg);
				break;
			case WALK2:
				move(frame, bg);
				break;
			case DOWN:
				break;
			case ATTACK1:
				setBullet();
				break;
			case ATTACK2:
				setBullet();
				break;
			case ATTACK3:
	            setBullet();
				break;
			case SPECIAL:
				setSpBullet(frame);
				break;
			}
		}
	    // Checked after the effect, so this frame's move or shot still happens; DEAD takes over on
	    // the next frame whose act_weight is zero or below.
	    if(getLife() <= 0) action = DEAD;
		moveBullet(frame, bg);
	}
    /**
     * Clamps x only at the frame's left image edge and y between bg.top and bg.bottom.
     */
    public void move(GameObject frame, Background bg) {
    	// While bg.clear_flg is set the player neither moves nor turns.
    	if(!bg.clear_flg){
			setx(getx() + x_speed);
			sety(gety() + y_speed);
			if (getx() < frame.getImagex()) {
				setx(frame.getImagex());
			}
			if (gety() < bg.top) {
				sety(bg.top);
			}
			if (gety() > bg.bottom) {
				sety(bg.bottom);
			}
			// Facing changes only with nonzero speed, so standing still keeps the last direction.
			if (x_speed < 0) {
				direction = LEFT;
			} else if (x_speed > 0) {
				direction = RIGHT;
			}
    	}
    }
    /**
     * Called on the frame the special's lag reaches zero, when act_weight is 6 (see update), so
     * the life works out to 7 for NONE, 18 for GUN, 12 for GROVE, 18 for BAZOOKA and 7 for KATANA.
     */
    public void setSpBullet(GameObject frame){
    	// At most one bullet may already exist, so a special can be skipped when normal shots are
    	// still alive.
    	if(bullets.size() <= 1){
    		PlayerBullet01 b = new PlayerBullet01(getx(), gety(), getw(), geth());
    		b.action = b.SP_NOMAL;
    		b.setPower(30);
    		switch (direction){
    		case LEFT:b.direction = b.LEFT;break;
    		case RIGHT:b.direction = b.RIGHT;break;
    		}
    		// Most arms place the bullet 4/10 of the player width ahead and pass 30 in the speed
    		// slot matching the facing; only this branch uses the player's arms, and the bullet's
    		// arms are set from it.
    		switch(arms){
        	case NONE:
        		b.arms = b.NONE;
        		b.setLife(act_weight + 1);
        		switch(direction){
            	case LEFT:
            		b.setxy(b.getx() - getWidthMul(4,10), b.gety());
            		b.setwh(b.getw(), b.geth() * 2);
            		b.setSpeed(0, 0, 0, 30);
            		break;
            	case RIGHT:
            		b.setxy(b.getx() + getWidthMul(4,10), b.gety());
            		b.setwh(b.getw(), b.geth() * 2);
            		b.setSpeed(0, 0, 30, 0);
            		break;
            	}
            	break;
        	case GUN:
        		b.arms = b.GUN;
        		b.setHitr(geth() * 1);
        		b.setLife(act_weight * 3);
        		switch(direction){
        		case LEFT:
        			b.setxy(b.getx() - getWidthMul(4,10), b.gety() - b.geth() / 5);
        			b.setSpeed(0, 0, 0, 30);
        			break;
        		case RIGHT:
        			b.setxy(b.getx() + getWidthMul(4,10), b.gety() - b.geth() / 5);
        			b.setSpeed(0, 0, 30, 0);
        			break;
        		}
        		break;
        	// STICK spawns a stationary, four-times-wide area with a hit radius of half the frame
        	// width.
        	case STICK:
        		b.arms = b.KATANA;
        		b.setLife(act_weight + 1);
        		b.setwh(b.getw() * 4, b.geth() * 2);
        		b.setHitr(frame.getw() / 2);
        		b.setSpeed(0, 0, 0, 0);
        		break;
        	case GROVE:
        		b.arms = b.GROVE;
            	b.setLife(act_weight * 2);
            	b.setHitr(geth() * 1.3f);
            	switch(direction){
            	case LEFT:
            		b.setxy(b.getx() - getWidthMul(4,10), b.gety());
            		b.setSpeed(0, 0, 0, 30);
            		break;
            	case RIGHT:
            		b.setxy(b.getx() + getWidthMul(4,10), b.gety());
            		b.setSpeed(0, 0, 30, 0);
            		break;}
            	break;
        	case BAZOOKA:
        		b.arms = b.BAZOOKA;
            	b.setLife(act_weight * 3);
            	b.setHitr(geth() * 1);
            	switch(direction){
            	case LEFT:
            		b.setxy(b.getx() - getWidthMul(4,10), b.gety() - b.geth() / 5);
            		b.setwh(b.getw() * 1.5f, b.geth() * 1.3f);
            		b.setSpeed(0, 0, 0, 30);
            		break;
            	case RIGHT:
            		b.setxy(b.getx() + getWidthMul(4,10), b.gety() - b.geth() / 5);
            		b.setwh(b.getw() * 1.5f, b.geth() * 1.3f);
            		b.setSpeed(0, 0, 30, 0);
            		break;
            	}
            	break;
        	case KATANA:
        		b.arms = b.KATANA;
            	b.setLife(act_weight + 1);
            	b.setHitr(geth() * 1.3f);
            	switch(direction){
            	case LEFT:
            		b.setxy(b.getx() - getWidthMul(4,10), b.gety());
            		b.setSpeed(0, 0, 0, 30);
            		break;
            	case RIGHT:
            		b.setxy(b.getx() + getWidthMul(4,10), b.gety());
            		b.setSpeed(0, 0, 30, 0);
            		break;
            	}
            	break;
        	}
    		bullets.add(b);
    	}
    }
    /**
     * A normal-attack hit area at half the player's size, placed 3/9 of the player width ahead,
     * with stats taken from the combo step and then scaled by the weapon.
     */
    public void setBullet(){
    	// At most four bullets can exist after the add.
    	if(bullets.size() <= 3){
    		PlayerBullet01 b = new PlayerBullet01(getx(), gety(), getw() * 0.5f, geth() * 0.5f);
    		switch (direction){
    		case LEFT:b.direction = b.LEFT;b.setx(b.getx() - getWidthMul(3,9));break;
    		case RIGHT:b.direction = b.RIGHT;b.setx(b.getx() + getWidthMul(3,9));break;
    		}
    		b.action = b.NOMAL;
        	// Combo stats (life, power, down): ATTACK1 2,2,6; ATTACK2 3,1,4; ATTACK3 4,3,8.
        	switch(action){
        	case ATTACK1:b.setLife(2);b.setPower(2);b.setDown(6);break;
        	case ATTACK2:b.setLife(3);b.setPower(1);b.setDown(4);break;
        	case ATTACK3:b.setLife(4);b.setPower(3);b.setDown(8);break;
        	}
        	switch(arms){
        	case NONE:
        		b.arms = b.KATANA;
            	break;
        	// A gun shot ignores the combo life: 50 doubled gives 100 frames, while power and down
        	// double, for example ATTACK3 becomes power 6 and down 16.
        	case GUN:
        		b.arms = b.GUN;
        		b.setLife(50);
        		b.setxy(b.getx(), b.gety() - 3);
        		b.setwh(b.getw() / 2, b.geth() / 10);
        		b.setLife(b.getLife() * 2);
        		b.setPower(b.getPower() * 2);
        		b.setDown(b.getDown() * 2);
        		switch(direction){
        		case LEFT:
        			b.setSpeed(0, 0, 0, 30);
        			break;
        		case RIGHT:
        			b.setSpeed(0, 0, 30, 0);
        			break;
        		}
        		break;
        	case STICK:
        		b.arms = b.KATANA;
            	break;
        	case GROVE:
        		b.arms = b.KATANA;
            	break;
        	// Bazooka: ATTACK1 becomes power 10 and down 24, with life 100.
        	case BAZOOKA:
        		b.arms = b.BAZOOKA;
        		b.setLife(50);
        		b.setxy(b.getx(), b.gety() - b.geth() / 5);
        		b.setwh(b.getw() / 2, b.geth() / 4);
        		b.setLife(b.getLife() * 2);
        		b.setPower(b.getPower() * 5);
        		b.setDown(b.getDown() * 4);
        		switch(direction){
            	case LEFT:
            		b.setSpeed(0, 0, 0, 30);
            		break;
            	case RIGHT:
            		b.setSpeed(0, 0, 30, 0);
            		break;
            	}
        		break;
        	// NONE, STICK, GROVE and KATANA bullets get no speed here; of these only KATANA scales
        	// power (x6), so ATTACK1 reaches 12.
        	case KATANA:
        		b.arms = b.KATANA;
        		b.setPower(b.getPower() * 6);
            	break;
        	}
    		bullets.add(b);
    	}
    }
    /**
     * Runs every frame from update, whatever the action.
     */
    public void moveBullet(GameObject frame, Background bg){
    	it = bullets.iterator();
		while(it.hasNext()){
			PlayerBullet01 b = (PlayerBullet01)it.next();
			b.setLife(b.getLife() - 1);
			b.move(true, true, true, true);
			// Subtracting bg.bgSpeed makes bullets scroll with the background as well as their own
			// motion.
			b.setx(b.getx() - bg.bgSpeed);
			// The non-short-circuit ORs evaluate all three tests; a bullet goes when it is outside
			// the frame's horizontal image bounds or its life has run out.
			if(b.getImagew() < frame.getImagex() | frame.getImagew() < b.getImagex() |
					b.getLife() <= 0){
				// Removing through the iterator keeps the loop valid while the list shrinks, so an
				// ATTACK1 melee area with life 2 is gone on its second aging frame.
				it.remove();
			}
		}
    }
    /**
     * Each bullet's image is refreshed from its current action before the visibility test.
     */
    public void drawBullet(Graphics g){
    	it = bullets.iterator();
		while(it.hasNext()){
			PlayerBullet01 b = (PlayerBullet01)it.next();
			b.setImageId();
			// Normal-attack bullets other than gun and bazooka shots carry KATANA arms and the NOMAL
			// action, so they are drawn only once their action is HIT.
			if(b.arms == b.BAZOOKA | b.arms == b.GUN | b.action == b.SP_NOMAL | b.action == b.HIT) b.draw(g);
		}
    }
    /**
     * The image is refreshed before drawing, and bullets are drawn after the player so they appear
     * on top.
     */
    public void draw(Graphics g, GameObject frame){
		setImageId();
		// attack and special images are wider than the walking ones
		if(getImageId() == 112 | getImageId() == 119 |
				getImageId() == 113 | getImageId() == 120 |
				getImageId() == 115 | getImageId() == 122){
			// Widens by 220/132 for those poses, for example a base width of 132 becomes 220.
			setw(frame.getHeightMul(2, 7) * 220 / 132);
			super.draw(g);
			// The base width is restored right after drawing, so movement and hit tests keep the
			// normal size.
			setw(frame.getHeightMul(2, 7));
		}else{
			super.draw(g);
		}
		drawBullet(g);
    }
	public float getLife(){
    	return life.getPoint();
    }
    public void setLife(float l){
    	life.setPoint(l);
    }
    /**
     * Sets max, min, default and current together, so the meter starts full.
     */
    public void setLife(float max_l, float min_l){
    	life.setMaxPoint(max_l);
    	life.setMinPoint(min_l);
    	life.setDefaultPoint(max_l);
    	life.setPoint(max_l);
    }
    public float getCharge(){
    	return charge.getPoint();
    }
    public void setCharge(float l){
    	charge.setPoint(l);
    }
    /**
     * Same as setLife(max, min), so charge starts full unless setCharge lowers it afterwards.
     */
    public void setCharge(float max_l, float min_l){
    	charge.setMaxPoint(max_l);
    	charge.setMinPoint(min_l);
    	charge.setDefaultPoint(max_l);
    	charge.setPoint(max_l);
    }
    /**
     * Returns the live list, so callers that remove entries also remove the player's bullets.
     */
    public ArrayList<PlayerBullet01> getBullet(){
    	return bullets;
    }
    /**
     * Draw order: banners, then the stage text, icons and meters on top; a new Paint is built on
     * each call.
     */
    public void drawSt(Graphics g, int stage){
    	stage_info.draw(g);
    	stage_info2.draw(g);
    	Paint paint = new Paint();
    	Canvas canvas = g.canvas;
    	paint.setColor(Color.argb(255,255,255,255));
    	// The opaque white text is 1.3 times the life meter's height and sits just right of the
    	// life meter.
    	paint.setTextSize(life.geth() * 1.3f);
        canvas.drawText(
        		"Stage:" + stage,
        		life.getImagew() + life.geth() * 3,
        		life.getImageh() + life.geth() / 3,
        		paint);
    	icon_life.draw(g);
    	icon_sp.draw(g);
    	life.draw(g);
    	charge.draw(g);
    }
}
