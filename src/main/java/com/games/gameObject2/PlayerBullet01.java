/*
 * A player attack that keeps its own frame life, damage power and down value, set by Player, which
 * ages and culls it each frame. It picks its image from image_ids using arms, action and
 * direction, while its position, movement and drawing come from CircleGameObject.
 */
package com.games.gameObject2;

public class PlayerBullet01 extends CircleGameObject {
    public static final int NOMAL = 0;
    public static final int BURST = 1;
    public static final int HIT = 2;
    public static final int SP_NOMAL = 3;
    public static final int ACTIONS = 4;
    static final int IMAGE_NOMAL = 0;
    static final int IMAGE_BURST = 1;
    static final int IMAGE_HIT = 2;
    static final int IMAGE_SP_NOMAL = 3;
    static final int IMAGES = 4;
    static final int GUN = 1;
    static final int STICK = 2;
    static final int GROVE = 3;
    static final int BAZOOKA = 4;
    static final int KATANA = 5;
    static final int NONE = 0;
    static final int LEFT = 0;
    static final int RIGHT = 1;
    static final int DIRECTIONS = 2;
    static final int ARMS = 6;
	public int animation;
	public int direction;
	public int action;
    public int arms;
	private int act_weight;
	private int act_lag;
	/**
	 * Frames left to live; Player decrements it once per frame and drops the bullet at zero or
	 * below.
	 */
	private int life;
	private int power;
	private int down;
    /**
     * Indexed [arms][action][direction], with the four action slots in NOMAL, BURST, HIT, SP_NOMAL
     * order and a LEFT/RIGHT pair in each.
     */
    private static final int[][][] image_ids = {
        {{164, 163}, {224, 224}, {224, 224}, {178, 177}},
        {{164, 163}, {224, 224}, {224, 224}, {178, 177}},
        {{164, 163}, {224, 224}, {224, 224}, {178, 177}},
        {{164, 163}, {224, 224}, {224, 224}, {178, 177}},
        {{164, 163}, {224, 224}, {224, 224}, {178, 177}},
        {{164, 163}, {224, 224}, {224, 224}, {178, 177}}};
    public PlayerBullet01(float x, float y, float w, float h){
        super(x, y, w, h);
    }
    public void setLife(int l){
    	life = l;
    }
    public void setPower(int p){
    	power = p;
    }
    public void setDown(int d){
    	down = d;
    }
    /**
     * The action value is used directly as the slot index, so it must be below ACTIONS (4), with
     * arms in 0..5 and direction in 0..1.
     */
    public void setImageId(){
		setImageId(getImageId(action));
	}
	private int getImageId(int animation){
		return image_ids[arms][animation][direction];
	}
    public int getLife(){
    	return life;
    }
    public int getPower(){
    	return power;
    }
    public int getDown(){
    	return down;
    }
}
