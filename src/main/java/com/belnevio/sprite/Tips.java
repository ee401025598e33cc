/*
 * Shows a centred notice on screen that fades out and then removes itself. The no-argument form
 * draws the "nopow" bitmap and moves it from centre toward a point 60 px higher, through
 * Xutils.spread on each tick, then fades. The numbered form draws the first unlimited-mode bitmap
 * with a value over it, holds for 2000 ms, then fades. Each fade lowers alpha by 15 per tick from
 * 255, so removal comes after 17 ticks.
 */
package com.belnevio.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.belnevio.Level;

import org.torrovia.model.GameView;
import org.torrovia.model.Model;
import org.torrovia.sprite.Actor;
import org.torrovia.utils.Xutils;

public class Tips extends Actor {

    private Bitmap bmp, num[];
    private int value;

    private int alpha;

    private final int MOVE = 0;
    private final int DEAD = 1;
    private final int WAIT = 2;

    private int anim;

    public Tips () {

        _order = 101;
        bmp = Xutils.getBitmap("nopow");

        // Shift binds looser than minus, so this is (SCREEN_W - width) / 2, which centres the
        // bitmap; e.g. 480 and 200 give 140.
        m_pX = GameView.SCREEN_W - bmp.getWidth() >> 1 ;
        m_pY = GameView.SCREEN_H - bmp.getHeight() >> 1 ;

        _posY = m_pY  - 60;
        alpha = 0xff;
        anim = MOVE;

    }

    public Tips (int value) {

        _order = 200;
        bmp = Level.bitUnlimited[0];

        m_pX = GameView.SCREEN_W - bmp.getWidth() >> 1 ;
        m_pY = GameView.SCREEN_H - bmp.getHeight() >> 1 ;
        this.value = value;
        _posY = m_pY ;

        anim = WAIT;
        alpha = 0xff;
        millis.start();
        num = Level.bitNum;

    }

    /**
     * Unless this is the timed numbered notice, restarts the slide at full alpha, back at centre
     * with the 60 px target, and hidden.
     */
    public void onCollide(Actor t) {

        if(anim != WAIT) {
            alpha = 0xff;
            m_pY = GameView.SCREEN_H - bmp.getHeight()>>1;
            _posY = m_pY-60;
            bVisible = false;
        }

    }

    public void onLogic(Actor[] gl, boolean pause) {

        switch(anim) {
        case MOVE:
            m_pY = Xutils.spread((int)m_pY, (int)_posY);
            bVisible = m_pY == _posY;
            if(bVisible)
            anim = DEAD;
        break;
        case DEAD:
            alpha -= 15;
            if(alpha <= 0) {
                alpha = 0;
                Model.removeActor(this);
            }
        break;
        case WAIT:
            if(millis.updateMillis(2000)) {
                millis.reset();
                anim = DEAD;
            }
            break;
        }
    }

    public void onPaint(Canvas c, Paint p) {

        // The shared Paint's alpha is saved here and put back after drawing, so the next actor
        // drawn with it is not faded.
        int d = p.getAlpha();
        p.setAlpha(alpha);
        if(bmp != null)
        c.drawBitmap(bmp, m_pX, m_pY, p);
        // The digits from Level.bitNum start 12 px left of the screen centre, level with the
        // bitmap's current top.
        if(num != null)
        Xutils.drawNum(c, p, ""+value, (GameView.SCREEN_W>>1)-12, m_pY, 25, num);
        p.setAlpha(d);
    }

}
