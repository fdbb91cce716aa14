/*
 * Owns the list of live Enemy01 objects. Each update may spawn one enemy at a random side of the
 * frame, then removes enemies that finished dying (crediting the rewards) or drifted far off
 * screen, and updates the rest. One draw overload splits enemies in front of and behind the player
 * by comparing getImageh values. The lists are static, so all Enemys instances share them, and
 * each constructor call replaces enemys.
 */
package com.games.gameObject2;

import com.beldavan.stage.Graphics;
import com.beldavan.stage.LevelManager;
import com.beldavan.stage.Point;

import java.util.ArrayList;
import java.util.Iterator;

public class Enemys {
    private static final int MAX_IN_FRAME_ENEMYS = 30;
    private static ArrayList<Enemy01> enemys;
    private static ArrayList<Enemy01> enemys2;
    private Iterator it;
    private int in_frame_enemys;


    public Enemys(GameObject frame) {
        enemys = new ArrayList<Enemy01>();
        // Starts by allowing two enemies at once; setInFrameEnemys changes this.
        in_frame_enemys=2;
    }


    public void update(GameObject frame,Background bg,Player player,
                       LevelManager level,Point point,int[] rest_enemy) {
        set(frame,bg);
        it = enemys.iterator();
        while (it.hasNext()) {
            Enemy01 e = (Enemy01) it.next();
            // Only enemies that are both dead and shrunk to width <= 1 give exp, 100 points and a
            // count in rest_enemy[0].
            if (e.getw() <= 1 && e.action == e.DEAD ) {
                //倒された敵を除去し、経験値とポイントを加算
                level.addExp(1);
                point.addPoint(100);
                rest_enemy[0]++;
                it.remove();
            } else if (e.getImagew() < frame.getImagex()-frame.getw()/2 ||
                       frame.getImagew()+frame.getw()/2 < e.getImagex()) {
                // Enemies more than half a frame width beyond either side are dropped without
                // reward. With frame getImagex 0, getImagew 800 and getw 800, that means a
                // getImagew below -400 or a getImagex above 1200.
                it.remove();
            } else {
                // Only enemies still in play are updated.
                e.update(frame,bg,player);
            }
        }
    }

    public void set(GameObject frame,Background bg){
        // The cap is applied here because setInFrameEnemys takes any value.
        if ( in_frame_enemys > MAX_IN_FRAME_ENEMYS  ) {
            in_frame_enemys = MAX_IN_FRAME_ENEMYS;
        }
        // At most one spawn per update, with a 10% chance while under the limit.
        if (enemys.size() < in_frame_enemys) {
            if (Math.random() * 100 < 10) {
                Enemy01 e = new Enemy01(frame);
                // Life runs from 10 down to 0.
                e.setLife(10,0);
                e.arms = (int) Math.round(Math.random() * (e.ARMS) - 1);
                if ( e.arms < 0 ){
                    e.arms = e.NONE;
                }else if ( e.arms >= e.ARMS ){
                    e.arms = e.ARMS - 1;
                }
                e.arms = e.NONE;
                // Even odds of entering just past the left side or just past the right side of the
                // frame.
                if (Math.random() * 100 < 50) {
                    e.setx(frame.getImagex() - e.getw()/2);
                } else {
                    e.setx(frame.getImagew() + e.getw()/2);
                }
                enemys.add(e);
            }
        }
    }

    public void draw(Graphics g,GameObject frame) {
        it = enemys.iterator();
        while (it.hasNext()) {
            Enemy01 e = (Enemy01) it.next();
            e.draw(g,frame);
        }
    }
    public void draw(Graphics g,Player p,GameObject f) {
        // A new list on each call holds the enemies to draw after the player.
        enemys2 = new ArrayList<Enemy01>();
        it = enemys.iterator();
        while (it.hasNext()) {
            Enemy01 e = (Enemy01) it.next();
            // Enemies with a smaller getImageh than the player are drawn first, so the player
            // covers them. The rest are drawn after the player, on top.
            if (p.getImageh() > e.getImageh()) {
                e.draw(g,f);
            }else{
                enemys2.add(e);
            }
        }
        p.draw(g,f);
        it = enemys2.iterator();
        while (it.hasNext()) {
            Enemy01 e = (Enemy01) it.next();
            if (p.getImageh() <= e.getImageh()) e.draw(g,f);
        }
    }

    public ArrayList<Enemy01> getEnemys(){
        return enemys;
    }
    public int getEnemyNumber(){
        return enemys.size();
    }

    /**
     * Stores n as given; set applies the MAX_IN_FRAME_ENEMYS cap later.
     */
    public int setInFrameEnemys(int n){
        in_frame_enemys=n;
        return n;
    }
}
