/*
 * Shows a bar with a status button and an item button, and turns touches on them into scene
 * changes. A touch that lands on the bar is routed by its action. Only a press records a pending
 * choice in status or item, and the item choice only while shop_in_flg is set. update then applies
 * the pending choice to scene_flg[0], and draw picks each button's image from the same flags.
 */
package com.games.gameObject2;

import android.view.MotionEvent;

import com.beldavan.stage.Graphics;
import com.beldavan.stage.StageView;

public class ImageButton01 extends RectangleGameObject {
    private CircleGameObject status_button;
    private CircleGameObject item_button;

    /**
     * Pending presses. At most one is true, because each press that sets one clears the other.
     */
    private boolean item;
    private boolean status;
    /**
     * Set from outside. While it is false the item button ignores presses and shows a separate
     * image.
     */
    public boolean shop_in_flg;

    public ImageButton01(GameObject field, float ib01_top, float bh) {
        // Placed half the field width in from the field's left and 1.5 bar heights down from its
        // top, with the field's width and height bh.
        super(field.getImagex() + field.getw() / 2,
                field.getImagey() + bh / 2 * 3, field.getw(), bh);
        setImageId(28);
        // Circles of diameter bh near each end of the bar, one bar height in from the edge. Their
        // hit radius is widened by 20%, so touches slightly outside the drawn circle still count.
        status_button = new CircleGameObject(
                getImagex() + geth(),
                gety(), geth(), geth());
        status_button.setHitr(status_button.getHitr()*1.2f);
        item_button = new CircleGameObject(
                getImagew() - geth(),
                gety(), geth(), geth());
        item_button.setHitr(item_button.getHitr()*1.2f);

        item = false;
        status = false;

        shop_in_flg=false;
    }


    public void eventAction(MotionEvent event) {
        // Touches outside the bar are ignored before any button test.
        if (isHit(event.getX(), event.getY())) hitAction(event);
    }

    public void hitAction(MotionEvent event) {
        // getAction() is compared as a whole, so only these four actions reach a handler; any
        // other action does nothing.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                hitDownAction(event);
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

    public void hitDownAction(MotionEvent event) {
        // Status is tested first, so a touch inside both circles selects status.
        if( status_button.isHit(event.getX(), event.getY()) ) {
            status = true;
            item=false;
        }else if( item_button.isHit(event.getX(), event.getY()) &&
                shop_in_flg ) {
            item=true;
            status=false;
        }
    }
    /**
     * Release, move and cancel have no effect; a choice is made on press alone.
     */
    public void hitUpAction(MotionEvent event) {
        ;
    }

    public void hitMoveAction(MotionEvent event) {
        ;
    }

    public void hitCancelAction(MotionEvent event) {
        ;
    }

    /**
     * Each press toggles scene_flg[0]: status between PLAY and STATUS, item between PLAY and SHOP. If the scene
     * is any other value, the press stays pending.
     */
    public void update(int[] scene_flg,Panel01 p01) {
        // status takes priority if both are pending. Only the switch into STATUS also sets
        // p01.reload_flg.
        if ( status ) {
            if ( scene_flg[0] == StageView.PLAY ) {
                p01.reload_flg=true;
                scene_flg[0]=StageView.STATUS;
                item=false;
                status=false;
            }else if (scene_flg[0] ==StageView.STATUS ){
                scene_flg[0]=StageView.PLAY;
                item=false;
                status=false;
            }
        }else if ( item ) {
            if (scene_flg[0] == StageView.PLAY) {
                scene_flg[0] = StageView.SHOP;
                item = false;
                status = false;
            } else if (scene_flg[0] == StageView.SHOP) {
                scene_flg[0] = StageView.PLAY;
                item = false;
                status = false;
            }
        }
    }

    @Override
    public void draw(Graphics g) {

        // Only the two buttons are drawn; the bar's own image id, set in the constructor, is not
        // drawn by this method.
        if(status) {
            status_button.setImageId(220);
        }else{
            status_button.setImageId(219);

        }
        // Without shop_in_flg the item button shows one fixed image whatever item holds.
        if( ! shop_in_flg ){
            item_button.setImageId(223);
        }else if( item ) {
            item_button.setImageId(222);
        }else{
            item_button.setImageId(221);
        }
        status_button.draw(g);
        item_button.draw(g);
    }

}
