/*
 * Keeps a horizontally scrolling strip of background tiles and shop objects, and plays a two-logo
 * stage-clear animation. Each update sets the scroll speed from how far a right-moving player has
 * passed a quarter of the frame width, pulls the player back by that amount, tops the strip up
 * through setNext, then shifts every tile and shop left by that speed and drops the ones left
 * behind. While clear_flg is set, update grows clear_logo, then next_logo, holds both for ten
 * updates and resets them; logoDraw shows them only during that time. The iterator field it is
 * shared by update, setNext and draw, and each of them resets it before use.
 */
package com.games.gameObject2;

import com.beldavan.stage.Graphics;

import java.util.ArrayList;
import java.util.Iterator;

public class Background extends RectangleGameObject {
    /**
     * Distance the scene moves left in one update. Enemy01 reads it to scroll itself and its
     * attacks. It is 0 unless the player is pushing past the quarter-width line.
     */
    public  float                               bgSpeed = 0;
    private ArrayList<PolygonGameObject>        backgrounds;
    private Iterator                              it;
    /**
     * setNext keeps adding tiles until the list holds this many.
     */
    private static final int                    MAX_NUMBER = 3;
    public float                                top;     //背面のゲーム画面上限
    public float                                bottom;  //背面のゲーム画面下限
    /**
     * Limit on live shops: setNext rolls for a new shop only while shop01s is smaller than this,
     * which the constructor sets to 1.
     */
    private int                                 in_frame_shops;
    private ArrayList<Shop01>                   shop01s;
    private RectangleGameObject                 clear_logo;
    private RectangleGameObject                 next_logo;
    /**
     * clear_flg starts the logo animation in update and turns on logoDraw. logo_count counts the
     * hold updates after both logos reach full size, and the animation resets at 10.
     */
    public boolean                              clear_flg;
    public int                                  logo_count;


    public Background(PolygonGameObject frame) {
        super   ( frame.getx(),frame.gety(), frame.getw(), frame.geth()  );
        backgrounds = new ArrayList<PolygonGameObject>();
        // The first tile copies the frame rectangle exactly, and setNext chains further tiles to
        // its right.
        backgrounds.add (new PolygonGameObject
                (frame.getx(), frame.gety(), frame.getw(), frame.geth(),0 ));
        // Vertical band for enemies: Enemy01.move clamps its y into top and bottom.
        top= frame.getImagey()+frame.geth()*3/8;
        bottom = frame.getImageh()-frame.geth()/5;
        shop01s = new ArrayList<Shop01>();
        in_frame_shops=1;
        // The logos sit at 2/6 and 4/6 of the frame height and start tiny (0.11 by 0.02), so
        // update can grow them.
        clear_logo = new RectangleGameObject(
                frame.getx(),frame.getImagey()+frame.geth()*2/6,
                frame.getw(),frame.geth() );
        next_logo = new RectangleGameObject(
                frame.getx(),frame.getImagey()+frame.geth()*4/6,
                frame.getw(),frame.geth() );
        clear_logo.setImageId(26);
        next_logo.setImageId(27);
        clear_logo.setwh(0.11f,0.02f);
        next_logo.setwh(0.11f,0.02f);
        clear_flg=false;
        logo_count=0;
    }
    public void setSpeed(float sp){
        bgSpeed = sp;
    }
    public float getSpeed(){
        return bgSpeed;
    }
    /**
     * Tops the strip up to MAX_NUMBER tiles; each new tile copies the last tile's y, w and h and
     * starts at its x + w. If the list is empty, next_x to next_h stay 0.
     */
    public void setNext(){
        float next_x=0;
        float next_y=0;
        float next_w=0;
        float next_h=0;
        while ( backgrounds.size() < MAX_NUMBER) {
            // Each pass starts a fresh iterator, and the loop leaves next_* holding the values of
            // the last tile, which is the right end of the strip.
            it = backgrounds.iterator();
            while (it.hasNext()) {
                PolygonGameObject bg = (PolygonGameObject) it.next();
                next_x=bg.getx()+bg.getw();
                next_y=bg.gety();
                next_w=bg.getw();
                next_h=bg.geth();
            }
            // Each added tile rolls once for a shop at 20%, so on average every fifth added tile
            // brings one back. A shop is placed from this object's own rectangle, not from the new
            // tile's.
            if(shop01s.size()< in_frame_shops) {
                if(Math.random()*100 < 20) {
                    Shop01 s = new Shop01
                            (getx() * 2.65f, gety()*0.85f, getw() * 0.14f, geth() * 0.46f);
                    s.setImageId(202);
                    shop01s.add(s);
                }
            }
            backgrounds.add(new PolygonGameObject(next_x,next_y,next_w,next_h,0));

        }
    }
    public void update(PolygonGameObject frame,Player player){
        // Example: frame x 0 and w 800 put the line at 200. A player moving right at x 230 gives
        // bgSpeed 30 and is set back to 200, so the world scrolls instead of the player moving
        // ahead. Standing still or moving left gives 0.
        if (player.x_speed > 0 &&
            player.getx() > frame.getx() + frame.getw()/4) {
            bgSpeed = (player.getx() - (frame.getx() + frame.getw()/4));
            player.setx(player.getx()-bgSpeed);
        }else{
            bgSpeed=0;
        }
        // Topping up happens before the shift, so a tile added at the right end moves with the
        // rest in this same update.
        setNext();
        it = backgrounds.iterator();
        while (it.hasNext()) {
            PolygonGameObject bg = (PolygonGameObject) it.next();
            bg.setx(bg.getx() - bgSpeed);
            // A tile is dropped once frame.getImagex() passes its getImagew(). it.remove() keeps
            // the iteration valid while deleting.
            if (frame.getImagex() > bg.getImagew()){
                it.remove();
            }
        }
        it = shop01s.iterator();
        while (it.hasNext()) {
            Shop01 s = (Shop01) it.next();
            s.setx(s.getx() - bgSpeed);
            if (frame.getImagex() > s.getImagew()){
                it.remove();
            }
        }
        if(clear_flg){
            if(logo_count<10){
                // clear_logo grows 1.6x per update until its width reaches 80% of the frame. The
                // step that overshoots is clamped to 0.8w by 0.8w*8/44, a fixed 44:8 shape; for a
                // frame width of 800 that is 640 by about 116.4.
                if(clear_logo.getw() < frame.getw()*0.8f ){
                    clear_logo.setwh(clear_logo.getw()*1.6f,clear_logo.geth()*1.6f);

                    if(clear_logo.getw() > frame.getw()*0.8f){
                        clear_logo.setwh(frame.getw()*0.8f,
                                frame.getw()*0.8f*8/44);
                    }
                }else if(next_logo.getw() < frame.getw()*0.8f ){
                    // next_logo starts growing only once clear_logo is full. It grows 1.5x per
                    // update under the same clamp.
                    next_logo.setwh(next_logo.getw()*1.5f,next_logo.geth()*1.5f);

                    if(next_logo.getw() > frame.getw()*0.8f){
                        next_logo.setwh(frame.getw()*0.8f,
                                     frame.getw()*0.8f*8/44);
                    }
                }else{
                    // With both logos full, count ten more updates before the reset.
                    logo_count++;
                }



            }else{
                // Back to the constructor's start size and state, so the next clear plays the
                // animation again.
                clear_logo.setwh(11/100f,2/100f);
                next_logo.setwh(11/100f,2/100f);
                clear_flg=false;
                logo_count=0;
            }
        }


    }
    @Override
    public void draw(Graphics g) {
        // Tiles are drawn before shops, so shops appear on top.
        it = backgrounds.iterator();
        while (it.hasNext()) {
            PolygonGameObject bg = (PolygonGameObject) it.next();
            bg.draw(g);
        }
        it = shop01s.iterator();
        while (it.hasNext()) {
            Shop01 s = (Shop01) it.next();
            s.draw(g);
        }
    }
    /**
     * Returns the live lists themselves, so a caller's changes affect scrolling and drawing.
     */
    public ArrayList<PolygonGameObject> getBackground(){
        return backgrounds;
    }
    public ArrayList<Shop01> getShop01s(){
        return shop01s;
    }
    public int getBackgroundNumber(){
        return backgrounds.size();
    }
    public int getShop01Number(){
        return shop01s.size();
    }

    public void logoDraw(Graphics g ){
        if(clear_flg){
            clear_logo.draw(g);
            next_logo.draw(g);
        }
    }
}
