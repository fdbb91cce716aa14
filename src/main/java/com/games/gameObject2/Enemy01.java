/*
 * Drives one enemy. Each update rolls a random intent (attack, or move toward the player) and runs
 * a small action state machine timed by act_weight and act_lag. When act_lag reaches 0 the enemy
 * walks or spawns an attack object, and then it and its attacks scroll by bg.bgSpeed. Attacks are
 * PlayerBullet01 objects kept in bullets, and their stats depend on the attack stage and on arms.
 * Once life reaches zero the action becomes DEAD and the body halves on later transitions, which
 * lets Enemys remove it; draw picks the sprite from image_ids by arms, row and facing.
 */
package com.games.gameObject2;

import com.beldavan.stage.Graphics;

import java.util.ArrayList;
import java.util.Iterator;

public class Enemy01 extends RectangleGameObject {
    /**
     * The arms values also index the first level of image_ids, so only 0 to ARMS-1 are valid.
     */
    public static final int GUN = 1;
    public static final int STICK = 2;
    public static final int GROVE = 3;
    static final int ARMS = 4;
    public static final int NONE = 0;//格闘
    /**
     * DEAD is an action value, not an arms value. It equals IMAGE_DEAD, the row that has the same
     * image for both directions.
     */
    public static final int DEAD = 6;

    public int action;
    private static final int IMAGE_WALK01 = 0;
    private static final int IMAGE_WALK02 = 1;
    private static final int IMAGE_PRE_ATTACK = 2;
    private static final int IMAGE_LOW_ATTACK = 3;
    private static final int IMAGE_HIGH_ATTACK = 4;
    private static final int IMAGE_DAMAGE = 5;
    private static final int IMAGE_DEAD = 6;
    /**
     * Indexed [arms][row][direction]. Rows follow the IMAGE_* order, and direction is LEFT 0,
     * RIGHT 1.
     */
    private static final int[][][] image_ids = new int[][][]{
            //arm[animation][direction]
            {
                    {128, 123}, //walk1
                    {129, 124}, //walk2
                    {130, 125}, //prev_attack
                    {131, 126}, //low_attack
                    {132, 127}, //high_attack
                    {129, 124},
                    {224, 224}
            },
            {
                    {158, 153}, //walk1
                    {159, 154}, //walk2
                    {160, 155}, //prev_attack
                    {161, 156}, //low_attack
                    {162, 157}, //high_attack
                    {159, 154},
                    {224, 224}
            },
            {
                    {148, 143}, //walk1
                    {149, 144}, //walk2
                    {150, 145}, //prev_attack
                    {151, 146}, //low_attack
                    {152, 147}, //high_attack
                    {149, 144},
                    {224, 224}
            },
            {
                    {138, 133}, //walk1
                    {139, 134}, //walk2
                    {140, 135}, //prev_attack
                    {141, 136}, //low_attack
                    {142, 137}, //high_attack
                    {139, 134},
                    {224, 224}
            }
    };

    /**
     * Action states. WALK1 to DOWN equal the IMAGE_* row numbers, so getImageId(WALK1) and the
     * like pick that row.
     */
    private static final int WALK1 = 0;
    private static final int WALK2 = 1;
    private static final int ATTACK1 = 2;
    private static final int ATTACK2 = 3;
    private static final int ATTACK3 = 4;
    private static final int DOWN = 5;
    private static final int ANIMATIONS = 7;
    public int animation;

    private static final int LEFT = 0;
    private static final int RIGHT = 1;
    private static final int DIRECTIONS = 2;
    public int direction;

    private static final int ACTIONS = 7;
    /**
     * act_weight counts updates left before the next state change, and act_lag counts updates left
     * before the state's effect. Both count down only on updates where act_weight is above 0, and
     * neither goes below -100.
     */
    public int act_weight;
    private int act_lag;

    public int arms;

    private float mh;
    public MeterObject life;
    private ArrayList<PlayerBullet01> bullets;
    private Iterator it;
    private float base_speed;
    private float speed_deff;
    private double move_angle;
    public float y_speed;
    public float x_speed;

    private boolean attack;
    private boolean move;
    public Enemy01(GameObject frame) {
        // Enemies start at a fixed depth, 11/20 of the frame's getImageh, as a square sized by
        // frame.getHeightMul(2, 7).
        super(frame.getx(), frame.getImageh() * 11 / 20, frame.getHeightMul(2, 7), frame.getHeightMul(2, 7));
        // The hit box is narrowed to a fifth of the width and half the height.
        setHitw(getHitw()/5);
        setHith(getHith()/2);
        arms = NONE;
        direction = RIGHT;
        action = WALK1;
        // -100 keeps act_weight at or below 0, so the first update goes straight to a transition.
        act_weight = -100;
        act_lag = -100;
        // mh is the life-bar height, a tenth of the body height.
        mh = geth() * 1 / 10;
        life = new MeterObject(getx(), getImageh() - mh, getw(), mh, 5, 0, 5);
        bullets = new ArrayList<PlayerBullet01>();
        base_speed = 5;
        speed_deff = 1;
        // cos(PI) is -1, so the enemy walks left until its first move roll.
        move_angle = Math.PI;
        y_speed = 0;
        x_speed = 0;
        attack = false;
        move = true;

    }

    /**
     * Chooses the sprite for the current action. Attack states show a wind-up frame (WALK1 for
     * ATTACK2) while act_lag is above 0 and the strike frame once it is 0 or less. DOWN reuses the
     * WALK2 row.
     */
    private void setImageId() {
        switch (action) {
            case WALK1:
                super.setImageId(getImageId(WALK1));
                break;
            case WALK2:
                super.setImageId(getImageId(WALK2));
                break;
            case ATTACK1:
                if ( act_lag > 0) {
                    super.setImageId(getImageId(ATTACK1));
                }else {
                    super.setImageId(getImageId(ATTACK2));
                }
                break;
            case ATTACK2:
                if ( act_lag > 0) {
                    super.setImageId(getImageId(WALK1));
                }else {
                    super.setImageId(getImageId(ATTACK2));
                }
                break;
            case ATTACK3:
                if (act_lag > 0) {
                    super.setImageId(getImageId(ATTACK1));
                }else {
                    super.setImageId(getImageId(ATTACK3));
                }
                break;
            case DOWN:
                super.setImageId(getImageId(WALK2));
                break;
            case DEAD:
                super.setImageId(getImageId(IMAGE_DEAD));
                break;
            default:
                super.setImageId(getImageId(WALK1));
        }


    }

    private int getImageId(int animation) {
        return image_ids[arms][animation][direction];
    }

    public void update(GameObject frame,Background bg ,Player player) {
        // Intents are rolled again every update. While touching the player: 30% attack, otherwise
        // stand. Otherwise: 30% move with a new angle toward the player. The 4% test draws a fresh
        // number, so attack comes to 0.7 × 0.04 = 2.8% and standing to 67.2%.
        if( isHit(player)) {
            if ( Math.random() * 100 < 30) {
                move = false;
                attack = true;
            }else {
                move = false;
                attack = false;
            }
        }else {
            if ( Math.random() * 100 < 30 ) {
                move = true;
                attack = false;
                // move uses only the cosine of this angle, so it sets the walking direction along
                // x, not a path toward the player's y.
                move_angle = (float)Math.atan2((player.gety() - gety()),(player.getx() - getx()));
            }else if ( Math.random() * 100 < 4  ) {
                move = false;
                attack = true;
            }else {
                move = false;
                attack = false;
            }

        }
        // Reset to 1 each update, so move always uses the full base_speed.
        speed_deff=1;
        // Transitions run only once act_weight has run out, and the new timers start counting on
        // the next update. Trace from WALK1 into an attack: weight 3, lag 1. Next update: weight
        // 2, lag 0, so setBullet fires once. Then weights 1 and 0 with lag below 0. The update
        // after that picks the next state, which is ATTACK2 only if attack is rolled then.
        if (act_weight <= 0) {
            switch (action) {
                case WALK1:
                    if ( attack ) {
                        action = ATTACK1;
                        act_weight = 3;
                        act_lag = 1;
                    }else if ( move ) {
                        action = WALK2;
                        act_weight = 0;
                        act_lag = 0;
                    } else {
                        action = WALK1;
                        act_weight = 0;
                        act_lag = 0;
                    }
                    break;
                case WALK2:
                    if ( attack ) {
                        action = ATTACK1;
                        act_weight = 3;
                        act_lag = 1;
                    }else if (move) {
                        action = WALK1;
                        act_weight = 0;
                        act_lag = 0;
                    } else {
                        action = WALK1;
                        act_weight = 0;
                        act_lag = 0;
                    }
                    break;
                case ATTACK1:
                    if (attack) {
                        action = ATTACK2;
                        act_weight = 4;
                        act_lag = 2;
                    } else if (move) {
                        action = WALK2;
                        act_weight = 0;
                        act_lag = 0;
                    } else {
                        action = WALK1;
                        act_weight = 0;
                        act_lag = 0;
                    }
                    break;
                case ATTACK2:
                    if (attack) {
                        action = ATTACK3;
                        act_weight = 4;
                        act_lag = 2;
                    } else if (move) {
                        action = WALK2;
                        act_weight = 0;
                        act_lag = 0;
                    } else {
                        action = WALK1;
                        act_weight = 0;
                        act_lag = 0;
                    }
                    break;
                case ATTACK3:
                    // ATTACK3 ends the combo and can only go back to walking.
                    if (move) {
                        action = WALK2;
                        act_weight = 0;
                        act_lag = 0;
                    } else {
                        action = WALK1;
                        act_weight = 0;
                        act_lag = 0;
                    }
                    break;
                // DOWN returns to WALK1 but holds it for 10 updates before the next change.
                case DOWN:
                    action = WALK1;
                    act_weight = 10;
                    act_lag = 0;
                    break;
                // Each transition while DEAD halves the width and sets the height to the same
                // value. From width 100 it takes 7 halvings to reach 1 or less, where Enemys
                // removes it.
                case DEAD:
                    if ( getw() > 0 ) {
                        setwh(getw() - getw() / 2, getw() - getw() / 2);
                    }

                default:
            }

        } else {
            // The -100 floor keeps the counters from running down without limit while idle.
            if (act_weight > -100) {
                act_weight--;
            }
            if (act_lag > -100) {
                act_lag--;
            }
        }
        // Effects fire only on an update where act_lag is exactly 0. Walking states set lag 0 at
        // the transition, so they move in that same update.
        if (act_lag == 0) {
            switch (action) {
                case WALK2:
                    move(bg);
                    break;
                case WALK1:
                    move(bg);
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
                default:
            }
        }
        // Checked after the state machine, so death overrides the action just chosen. Setting
        // base_speed to 0 stops any further walking distance.
        if (getLife() <= 0) {
            action=DEAD;
            base_speed=0f;
        }
        // The attacks and the body both shift left by bgSpeed, so they keep their place in the
        // scrolling world.
        moveBullet(frame,bg);
        setx(getx()-bg.bgSpeed);
     }

    public void move(Background bg ) {
        // Example: angle PI with base_speed 5 gives x_speed -5 and faces LEFT. An x_speed of
        // exactly 0, as after death, keeps the old facing. y_speed is 0, but y is still clamped
        // into Background's band.
        x_speed = (float) (Math.cos(move_angle) * base_speed * speed_deff);
        y_speed = 0;
        setx(getx() + x_speed);
        sety(gety() + y_speed);
        if (gety() < bg.top) {
            sety(bg.top);
        }
        if (gety() > bg.bottom) {
            sety(bg.bottom);
        }
        if (x_speed < 0) {
            direction = LEFT;
        } else if (x_speed > 0){
            direction = RIGHT;
        }
    }

    public void setBullet() {
        // size <= 3 allows up to four live attacks at once.
        if ( bullets.size() <=3 ) {
            // Half the enemy's size, moved by 3/9 of its width toward the side it faces.
            PlayerBullet01 b = new PlayerBullet01(
                            getx(), gety(), getw() * 1 / 2, geth() * 1 / 2);
            switch (direction) {
                case LEFT:
                    b.direction = PlayerBullet01.LEFT;
                    b.setx(b.getx()-getWidthMul(3, 9));
                    break;

                case RIGHT:
                    b.direction = PlayerBullet01.RIGHT;
                    b.setx(b.getx()+getWidthMul(3, 9));
                    break;
                default:
            }
            // Stats per stage: ATTACK1 has life 2, power 2, down 6; ATTACK2 has 3, 1, 4; ATTACK3
            // has 4, 3, 8.
            switch (action) {
                case ATTACK1:
                    b.action = PlayerBullet01.NOMAL;
                    b.setLife(2);
                    b.setPower(2);
                    b.setDown(6);
                    break;
                case ATTACK2:
                    b.action = PlayerBullet01.NOMAL;
                    b.setLife(3);
                    b.setPower(1);
                    b.setDown(4);
                    break;
                case ATTACK3:
                    b.action = PlayerBullet01.NOMAL;
                    b.setLife(4);
                    b.setPower(3);
                    b.setDown(8);
                    break;
                default:
            }
            switch (arms) {
                case NONE:
                    b.arms = PlayerBullet01.NONE;
                    break;
                // GUN replaces the stage life with 50 and then doubles it to 100. It also doubles
                // power and down (ATTACK3 becomes 6 and 16), makes the shot thin, raises it by 3,
                // and passes a speed of 30 to setSpeed in the slot chosen by facing.
                case GUN:
                    b.arms = PlayerBullet01.GUN;
                    b.setLife(50);
                    b.setxy(b.getx(), b.gety() - 3);
                    b.setwh(b.getw() / 2, b.geth() / 10);
                    b.setLife(b.getLife() * 2);
                    b.setPower(b.getPower() * 2);
                    b.setDown(b.getDown() * 2);
                    switch (direction) {
                        case LEFT:
                            b.setSpeed(0, 0, 0, 30);
                            break;
                        case RIGHT:
                            b.setSpeed(0, 0, 30, 0);
                            break;
                        default :
                    }
                    break;
                case STICK:
                    b.arms = PlayerBullet01.STICK;
                    break;
                case GROVE:
                    b.arms = PlayerBullet01.GROVE;
                    break;
                default:
            }
            bullets.add(b);
        }

    }

    public void moveBullet(GameObject frame,Background bg) {
        it = bullets.iterator();
        while (it.hasNext()) {
            PlayerBullet01 b = (PlayerBullet01) it.next();
            // Life counts updates and is lowered before the checks. An ATTACK1 attack (life 2)
            // spawned in this update is removed in the next one.
            b.setLife(b.getLife() - 1);
            b.move(true, true, true, true);
            b.setx(b.getx()-bg.bgSpeed);
            // Removed once it is past either side of the frame, compared through getImagex and
            // getImagew, or once its life runs out.
            if (b.getImagew() < frame.getImagex() ||
                frame.getImagew() < b.getImagex() ||
                b.getLife() <=0)
             {
                it.remove();
            }

        }
    }


    public void drawBullet(Graphics g) {
        it = bullets.iterator();
        while (it.hasNext()) {
            PlayerBullet01 b = (PlayerBullet01) it.next();
            b.setImageId();
            // setImageId runs for every attack, but only GUN and GROVE attacks, or ones in a hit
            // state, are drawn. Other melee attacks stay invisible.
            if( b.arms == PlayerBullet01.GUN  ||
                b.arms == PlayerBullet01.GROVE || b.animation == PlayerBullet01.IMAGE_HIT ||
                b.action == PlayerBullet01.HIT )b.draw(g);
        }
    }

    public void draw(Graphics g,GameObject frame) {
        setImageId();
        super.draw(g);
        if ( action != DEAD ) {
            // The life bar sits at getImageh() with the body's width, and is hidden once the enemy
            // is dead.
            life.setxywh(getx(), getImageh(), getw(), mh);
            life.draw(g);
        }
        drawBullet(g);
    }

    public float getLife() {
        return life.getPoint();
    }

    public void setLife(float l) {
        life.setPoint(l);
    }

    /**
     * Sets the range, the default and the current value to max_l. Enemys calls it with (10, 0).
     */
    public void setLife(float max_l ,float min_l) {
        life.setMaxPoint(max_l);
        life.setMinPoint(min_l);
        life.setDefaultPoint(max_l);
        life.setPoint( max_l );
    }

    public ArrayList<PlayerBullet01> getBullet(){
        return bullets;
    }
}
