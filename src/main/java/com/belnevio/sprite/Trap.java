/*
 * Runs traps that act on zombies, with behaviour chosen by _type: 0 catches zombies that step in,
 * 1 is a timed bomb that becomes a type-4 explosion, 2 fires ice orbs, 3 is the catch effect drawn
 * over a puddle, and 4 is the explosion that damages overlapping zombies. A trap is built, placed
 * by onFling and armed by onUp, and onLogic acts only in the UP state. Traps built with bCai set
 * run without the actor list and tick and draw their own child actor. Setting bClear fades a trap
 * out and removes it from Model.
 */
package com.belnevio.sprite;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.belnevio.Level;
import com.belnevio.Property;

import org.torrovia.model.Model;
import org.torrovia.sprite.Actor;
import org.torrovia.utils.Time;
import org.torrovia.utils.Xutils;

public class Trap extends Actor {

    public static final int MOVE = 0;
    public static final int UP = 1;
    public static final int DEAD = 2;

    private boolean bCai;
    public int _type;

    private Actor caiActor;

    private Time time;
    private int count;
    private int level,alpha;
    private Trap trap;

    /**
     * Player-placed trap (bCai false) whose level picks the animation. It starts in MOVE, except
     * types 3 and 4, which start in UP. Draw order rises from 98 to 100 for type 2 and to 101 for
     * types 3 and 4.
     */
    public Trap(int type, int level) {

        _order = 98;
        ani = Level.sprTrap[type];
        _type = type;
        this.level = level;
        setAnimD(level);
        setState(MOVE);
        time = new Time();
        if(type == 2)
        _order = 100;
        if(type == 3 || type == 4) {
            _order = 101;
            setState(UP);
        }
        bCai = false;
        alpha = 0xff;
    }

    /**
     * Self-running trap (bCai set) at animation level 0. Only type 4 starts in UP; the others wait
     * for onUp.
     */
    public Trap(int type) {

        _order = 98;
        ani = Level.sprTrap[type];
        _type = type;
        level = 0;
        setAnimD(level);
        alpha = 0xff;
        bCai = true;
        setState(MOVE);
        time = new Time();
        if(type == 4)
        setState(UP);

    }


    /**
     * Builds the type-3 catch effect that a water trap hands to a caught zombie. It starts in UP
     * at order 101.
     */
    public Trap(Actor a) {

        _order = 101;
        ani = Level.sprTrap[3];
        _type = 3;
        alpha = 0xff;
        setAnimD(0);
        setState(UP);
    }

    /**
     * Moving the trap also zeroes the caught-zombie count, so a moved water trap starts its quota
     * again.
     */
    public void onFling(float x, float y) {
        m_pX = x;
        m_pY = y;
        count = 0;
    }

    /**
     * Both timers start here, so every timed phase in onLogic counts from this call.
     */
    public void onUp() {
        setState(UP);
        millis.start();
        time.start();

        if(_type == 1)
        Model.music.soundPoolPlaying(MUSIC_BOMB);
    }

    /**
     * The animation advances on every tick in every state; all other behaviour runs only in UP.
     * Branches that return skip the bClear fade at the end.
     */
    public void onLogic( Actor[] gl, boolean pause) {

        super.updateAnim();

        switch (curStatus) {
            case UP:
            if(bCai) {
                switch (_type) {
                // A self-running type 0 only lasts 1200 ms, then fades.
                case 0:
                    if(millis.updateMillis(1200)) {
                        millis.reset();
                        bClear = true;
                    }
                break;
                case 1:
                    // After 3000 ms, type 1 spawns a type-4 bomb at its own position and sets
                    // bVisible, which hides this trap's own sprite in onPaint. The child is ticked
                    // and drawn by this trap rather than by Model.
                    if(millis.updateMillis(3000)) {
                        millis.reset();
                        caiActor = new Trap(4);
                        ((Trap)caiActor).onFling(m_pX, m_pY);
                        Model.music.soundPoolPlaying(MUSIC_BLAST);
                        bVisible = true;
                    }
                    if(caiActor != null) {
                        caiActor.onLogic(null, false);
                        if(caiActor.curStatus == DEAD) {
                            caiActor = null;
                            setState(DEAD);
                            return;
                        }
                    }
                return;
                // After 1200 ms this fires one ice orb straight up (angle -90, speed 24). The orb
                // is ticked here, and the trap fades once the orb reaches Orb.DEAD.
                case 2:
                    if(millis.updateMillis(1200)) {
                        millis.reset();
                        caiActor = new Orb(ORB_ICE, m_pX, m_pY);
                        ((Orb)caiActor).onCreateOrb(24.0f, -90);
                        Level.music.soundPoolPlaying(MUSIC_FIRE_ORB);
                    }
                    if(caiActor != null) {
                        caiActor.onLogic(null, false);
                        if(caiActor.curStatus == Orb.DEAD) {
                            bClear = true;
                            caiActor = null;
                        }
                    }
                break;
                // Explosion child of a type-1 trap: when its animation ends it marks itself DEAD,
                // which the parent checks in order to finish.
                case 4:
                    if(isAnimEnded()) {
                        bClear = true;
                        setState(DEAD);
                    }
                return;
                }
            } else {
                if(gl != null) {
                    switch (_type) {
                        case 0:
                            onCollideWithWater(gl);
                        break;
                        case 1:
                            // After 2000 ms the bomb swaps itself for a type-4 explosion at the
                            // same spot and level.
                            if(millis.updateMillis(2000)) {
                                trap = new Trap(4, level);
                                trap.m_pX = m_pX;
                                trap.m_pY = m_pY;
                                Model.addActor(trap);
                                Model.removeActor(this);
                            }
                        return;
                        case 2:
                            onCollideWithTower(gl);
                        break;
                        case 3:
                            if(isAnimEnded()) {
                                bClear = true;
                            }
                        break;
                        case 4:
                            // Damage is dealt while the animation shows frame index 1. Removal
                            // comes at the animation's end, so the explosion never goes through
                            // the fade.
                            if(_nCrtAFrame == 1) {
                                Model.music.soundPoolPlaying(MUSIC_BLAST);
                                onCollideWithBomb(gl);
                            }
                            if(isAnimEnded())
                            Model.removeActor(this);
                        return;
                    }
                }
            }
        }

        // Alpha drops by 15 per tick from 255, so removal comes 17 ticks after bClear is set.
        if(bClear) {
            alpha -= 15;
            if(alpha <= 0) {
                alpha = 0;
                setState(DEAD);
                Model.removeActor(this);
            }
        }
    }

    /**
     * A zombie touching the frame-0 rectangle gets an ice bomb, and the trap ends at once.
     * Otherwise the trap fires a fan of orbs at each attack interval until its total time runs
     * out.
     */
    private void onCollideWithTower(Actor[] gl) {

        GetRectFrame(0);
        for(Actor a : gl) {
            if(a != null && a instanceof Zombies) {
                a.GetRectVis();
                if(Xutils.isCollideWithRect(a._rectVis, _rectFrame)) {
                    ((Zombies)a).onCollideIceBomb(m_pX, m_pY);
                    Model.removeActor(this);
                    return;
                }
            }
        }

        int num = Property.getIceTrapOrbNum();
        // The fan is centred on -90 with 15 degree steps; e.g. num 3 gives angle 105, so the orbs
        // go at -105, -90 and -75.
        float angle = (num/2)*15+90;
        if(millis.updateMillis(Property.getIceTrapAttackTime()) && !bClear) {

            for(int i = 0; i<num; i++) {

                Orb  orb = new Orb(ORB_ICE, m_pX, m_pY - 10);
                orb.onCreateOrb(24.0f, -(angle-(i*15)));
                Model.addActor(orb);
            }
            Level.music.soundPoolPlaying(MUSIC_FIRE_ORB);
            millis.reset();
            millis.start();
        }

        if(time.updateMillis(Property.getIceTrapTime())) {
            bClear = true;
        }

    }

    /**
     * Each zombie whose visible rectangle overlaps this one is passed this type-4 trap, which puts
     * it in HIT with bomb damage pending.
     */
    private void onCollideWithBomb(Actor[] gl) {

        GetRectVis();
        for(Actor a : gl) {
            if(a != null && a instanceof Zombies) {
                a.GetRectVis();
                if(Xutils.isCollideWithRect(a._rectVis, _rectVis)) {
                    ((Zombies)a).onCollideTrap(this);
                }
            }
        }
    }



    private void onCollideWithWater(Actor[] gl) {

        for(Actor a : gl) {

            // Dying zombies are skipped. Only one zombie is caught per tick.
            if(a != null && a instanceof Zombies && a.curStatus != Zombies.DEAD) {
                a.GetRectVis();
                // The test point is the zombie's x and a y 6 px above the bottom of its visible
                // rectangle.
                if(inArea(a.m_pX, a._rectVis.bottom - 6)) {
                    // The caught zombie gets a type-3 trap, which removes it with life 0. That
                    // trap is also added to Model to play the catch animation.
                    trap = new Trap(this);
                    trap.m_pX = m_pX;
                    trap.m_pY = m_pY;
                    ((Zombies)a).onCollideTrap(trap);
                    Model.addActor(trap);
                    Model.music.soundPoolPlaying(MUSIC_DROP_OFF);
                    count++;
                    return;
                }
            }
        }

        // The water trap ends when its time has passed or once it has caught the set number of
        // zombies.
        if(millis.updateMillis(Property.getWaterTrapTime()) || count >= Property.getWaterTrapCount()) {
            millis.reset();
            bClear = true;
        }
    }


    public void onPaint(Canvas c, Paint p) {

        int d = p.getAlpha();
        // The catch effect first draws the puddle frame for the current puddle upgrade level, then
        // itself, without applying the fade alpha.
        if(_type == 3) {
            if(Level.sprTrap != null && Level.sprTrap[0] != null)
            Level.sprTrap[0].PaintAFrame(c, p, Property.getItemsUpLv(ITEMS_PUDDLE_UP), 0, m_pX, m_pY, 0, 0, 0);
            super.onPaint(c, p);
        } else {

            p.setAlpha(alpha);
            if(bCai) {
                if(_type == 1) {
                    if(caiActor != null) {
                        caiActor.onPaint(c, p);
                        p.setAlpha(d);
                    }
                    // When bVisible is set, the type-1 trap has been replaced by its bomb, so only
                    // the child is drawn.
                    if(bVisible)
                    return;
                } else if(_type == 2) {
                    if(caiActor != null)
                    caiActor.onPaint(c, p);
                }
            }
            super.onPaint(c, p);
            p.setAlpha(d);
        }
    }



    /**
     * True when (x, y) lies within 30 px horizontally, bounds included, and less than 10 px
     * vertically of the trap's position.
     */
    private boolean inArea(float x, float y) {

        return x >= m_pX - 30 && x <= m_pX + 30 && y > m_pY - 10 && y < m_pY + 10;
    }
}
