/*
 * Drives an enemy that walks down the screen, takes hits from orbs, traps and a screen-wide
 * attack, and then either dies or reaches the bottom and hurts the player. TYPE picks fixed stats
 * and special moves. onCollide, onCollideTrap and onCollideIceBomb record the damage source and
 * start the hit animation; onLogic applies the damage when that animation ends, then returns to
 * MOVE or goes to DEAD. Vertical motion runs in 8-bit fixed point through nextPosition. DEAD
 * spawns the death animation, a possible item drop and a combo hit.
 */
package com.belnevio.sprite;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.belnevio.Level;
import com.belnevio.Property;

import java.util.HashMap;

import org.torrovia.model.GameView;
import org.torrovia.model.Model;
import org.torrovia.sprite.Actor;
import org.torrovia.utils.Xutils;

public class Zombies extends Actor {
    /**
     * Count of fractional bits in _posY and m_vY; 2 << 8 = 512 means 2 px per tick.
     */
    public static final int FIXED_PRECISION = 8;
    public int TYPE, attack, rates, _event;
    public int life; //生命值
    public int m_vY; //当前Y轴的速度 （Z)
    public int m_aY; //当前Y轴的加速（Z)
    /**
     * A marked zombie starts the level countdown when its y first goes above 0 or when it dies.
     */
    public boolean bMark;
    public HitEffect actorEnd;
    static final int MOVE = 0;
    static final int HIT = 2;
    public final static int DEAD = 1;
    private final int Z_MOVE = 0;
    private final int Z_HIT = 1;

    boolean bgold;
    Effect effect;

    public int orbType;
    private int disPos;
    private boolean bBio, bTrap;
    private HitEffect bio;
    /**
     * Holds the indexes of orbs that have already hit, so each orb deals damage once until
     * onRemoveHashCount drops its entry.
     */
    public HashMap<Integer, Integer> hashHitCount;
    private int iceBombValue;

    /**
     * x is the left edge: the centre is placed half the visible width to its right.
     */
    public Zombies(int type, float x, float y) {
        _order = 100;
        TYPE = type;
        ani = Level.sprZombies[type];
        setAnimD(0);
        GetRectVis();
        m_pX = (getWidth(_rectVis) >> 1) + x;
        m_pY = y;
        m_angle = 90.0f;
        hashHitCount = new HashMap<Integer, Integer>();
        life = 0;
        switch (TYPE) {
            case 0:
                life = 65;
                attack = 70;
                m_velocity = 2.0f;
                rates = 10;
                m_vY = 2 << FIXED_PRECISION;
                break;
            case 1:
                life = 150;
                attack = 100;
                m_velocity = 2.5f;
                m_vY = 2 << FIXED_PRECISION;
                rates = 10;
                break;
            case 2:
                life = 500;
                attack = 150;
                m_velocity = 2.0f;
                m_vY = 2 << FIXED_PRECISION;
                rates = 10;
                break;
            case 3:
                life = 250;
                attack = 200;
                m_velocity = 2.0f;
                m_vY = 2 << FIXED_PRECISION;
                rates = 10;
                break;
            case 4:
                life = 1000;
                attack = 200;
                m_velocity = 1.0f;
                m_vY = 1 << FIXED_PRECISION;
                rates = 10;
                break;
            case 5:
                life = 300;
                attack = 150;
                m_velocity = 2.0f;
                m_vY = 2 << FIXED_PRECISION;
                rates = 10;
                disPos = (int) m_pY + 100;
                break;
            case 6:
                life = 326;
                attack = 150;
                m_velocity = 1.7f;
                m_vY = 2 << FIXED_PRECISION;
                rates = 10;
                break;
            case 7:
                life = 450;
                attack = 150;
                m_velocity = 2.0f;
                m_vY = 2 << FIXED_PRECISION;
                rates = 10;
                break;
            case 8:
                life = 600;
                attack = 200;
                m_velocity = 2.5f;
                m_vY = 3 << FIXED_PRECISION;
                rates = 10;
                break;
            case 9:
                life = 200;
                attack = 200;
                m_velocity = 1.0f;
                m_vY = 1 << FIXED_PRECISION;
                rates = 10;
                break;
        }

        // In unlimited mode, life is scaled by unlimitedLiveRates tenths, rounded down; e.g. a
        // rate of 15 turns 65 into 97. A type outside 0 to 9 keeps life 0 and is not scaled.
        if (Property.bUnlimited && life != 0)
            life = life * Property.unlimitedLiveRates / 10;
        setState(MOVE);
        bTrap = false;

    }

    public Zombies clone() {

        // Gives the constructor the left edge by undoing the half-width offset. Only _event and
        // bMark carry over, so life, recorded hits and speed start fresh.
        Zombies z = new Zombies(TYPE, m_pX - (getWidth(_rectVis) >> 1), m_pY);
        z._event = _event;
        z.bMark = bMark;
        return z;
    }

    /**
     * Expects t to be an Orb. A zombie with no life left just switches to DEAD, and an orb already
     * in hashHitCount is ignored.
     */
    public void onCollide(Actor t) {
        if (life <= 0) {
            setState(DEAD);
        } else if (getHitCountKey((Orb) t) >= 0) {
            return;
        } else {

            hashHitCount.put(((Orb) t).index, 1);
            orbType = ((Orb) t)._type;
            scale = ((Orb) t).scale;
            ((Orb) t).bounceCount++;
            if (orbType == ORB_BIO || orbType == ORB_ICE)
                Level.music.soundPoolPlaying(MUSIC_ICE_BIO_HIT);
            else if (orbType == ORB_FIRE)
                Level.music.soundPoolPlaying(MUSIC_FIRE_HIT);
            else if (orbType == ORB_BLITZ)
                Level.music.soundPoolPlaying(MUSIC_BLITZ_HIT);
            if (orbType == ORB_BIO)
                bBio = true;
            // Types 6 and 8 never take the lasting bio damage.
            if (TYPE == 6 || TYPE == 8)
                bBio = false;
            if (bBio) {
                Level.music.soundPoolPlaying(MUSIC_ZOMBIE_BIO);
                bio = new HitEffect(orbType + 4, m_pX, m_pY + 0.2f);
                bio.setAnimD(0);
                millis.reset();
                millis.start();
            }
            effect = getEffect();
            // A bio orb does not hurt type 6: it keeps moving, with no hit effect and no damage.
            if (TYPE == 6 && (orbType == ORB_BIO)) {
                setState(MOVE);
            } else {
                Model.addActor(new HitEffect(EFFECT_HIT, m_pX, m_pY + 0.1f));
                actorEnd = new HitEffect(orbType + 4, m_pX, m_pY + 0.2f);
                Model.addActor(actorEnd);
                setState(HIT);
            }
        }
    }

    /**
     * A resist effect is shown for types 6 and 8 against bio, 7 against blitz and 9 against fire;
     * otherwise the result is null.
     */
    private Effect getEffect() {

        return ((TYPE == 6 || TYPE == 8) && orbType == ORB_BIO) || (TYPE == 7 && orbType == ORB_BLITZ) || (TYPE == 9 && orbType == ORB_FIRE) ? new Effect(m_pX,
                m_pY + 5) : null;
    }

    /**
     * A type-3 catch removes the zombie with no death animation or item roll. A type-4 blast
     * queues bomb damage for the end of the hit animation. Other types do nothing.
     */
    public void onCollideTrap(Trap trap) {

        if (trap._type == 3) {
            life = 0;
            Model.removeActor(this);
        }
        else if (trap._type == 4) {
            bTrap = true;
            Model.addActor(new HitEffect(EFFECT_HIT, m_pX, m_pY + 0.1f));
            setState(HIT);
        }
    }

    /**
     * Queues a fixed 50 points of ice bomb damage, applied when the hit animation ends.
     */
    public void onCollideIceBomb(float x, float y) {

        iceBombValue = 50;
        Model.addActor(new HitEffect(EFFECT_ICE_BOMB, x, y));
        Model.addActor(new HitEffect(EFFECT_HIT, m_pX, m_pY + 0.1f));
        setState(HIT);
    }

    public void onRemoveHashCount(int index) {
        try {
            hashHitCount.remove(index);
        } catch (Exception e) {
        }
    }

    /**
     * Returns the stored count for this orb, or -1 when it has no entry: get then yields null,
     * unboxing it throws, and the catch turns that into -1.
     */
    public int getHitCountKey(Orb orb) {

        try {
            return hashHitCount.get(orb.index);
        } catch (Exception e) {
        }
        return -1;
    }

    public void onLogic(Actor[] a, boolean b) {
        switch (curStatus) {
            case MOVE:
                switch (TYPE) {
                    case 0:
                    case 2:
                    case 4:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                        setAnimD(Z_MOVE);
                        break;
                    // Type 1 speeds up for good once its y reaches half the screen height, to 4.0
                    // and 5 << 8, i.e. 5 px per tick.
                    case 1:
                        if (m_pY >= GameView.SCREEN_H >> 1) {
                            m_velocity = 4.0f;
                            m_vY = 5 << FIXED_PRECISION;
                        }
                        setAnimD(Z_MOVE);
                        break;
                    // Type 3 turns into a hit effect at mid-screen and leaves without dying,
                    // scoring or hurting the player.
                    case 3:
                        setAnimD(Z_MOVE);
                        if (m_pY >= GameView.SCREEN_H >> 1) {
                            Model.addActor(new HitEffect(this, m_pX, m_pY));
                            Model.removeActor(this);
                        }
                        break;
                    // Type 5 flips bVisible each time it descends another 100 px, and onPaint
                    // draws it at half alpha while the flag is set.
                    case 5:
                        setAnimD(Z_MOVE);
                        if (m_pY >= disPos) {
                            bVisible = !bVisible;
                            disPos = (int) m_pY + 100;
                        }
                        break;
                }
                super.updateAnim();
                nextPosition();
                break;
            case DEAD:
                // bgold makes the item roll happen once.
                if (!bgold) {
                    if (onDroppingItems()) {
                        Model.addActor(new Items(Property.getItemIndex(), m_pX, m_pY));
                    }

                    bgold = true;

                }
                bClear = true;
                if (bMark)
                    Level.bCountDown = true;
                Property.addComboHit();
                // orbType picks the death animation, so the last damage source decides which one
                // plays.
                Model.addActor(new ZombiesDead(orbType, _order, m_pX, m_pY));
                Model.removeActor(this);
                break;
            case HIT:
                setAnimD(Z_HIT);
                super.updateAnim();
                if (isAnimEnded()) {
                    // Damage order: a resisted orb deals a third of the scaled attack, then any
                    // pending bomb damage, then any pending ice bomb damage; otherwise the orb
                    // attack times scale. Each pending value is cleared once used.
                    int hurt = (int) (Property.getOrbAttack(orbType) * scale);
                    if ((TYPE == 7 && orbType == ORB_BLITZ) || (TYPE == 9 && orbType == ORB_FIRE))
                        hurt = (int) (Property.getOrbAttack(orbType) * scale / 3);
                    else if (bTrap) {
                        hurt = Property.getTrapBombValue();
                        bTrap = false;

                    } else if (iceBombValue != 0) {

                        hurt = iceBombValue;
                        iceBombValue = 0;
                    }

                    life -= hurt;
                    if (life <= 0) {
                        life = 0;
                        setState(DEAD);
                    } else {
                        setState(MOVE);
                    }
                }
                break;
        }
        if (actorEnd != null) {
            if (actorEnd.isAnimEnded())
                actorEnd = null;
        }

        // Bio damage is applied every tick until life runs out, which kills, or 3000 ms pass.
        if (bBio && bio != null) {
            bio.updateAnim();
            bio.m_pX = m_pX;
            bio.m_pY = m_pY + 0.2f;
            life -= Property.getOrbBioHit();
            if (life <= 0 || (millis.updateMillis(3000))) {
                if (life <= 0) {
                    life = 0;
                    setState(DEAD);
                }
                bio = null;
                millis.reset();
                bBio = false;
            }
        }

        if (effect != null) {
            effect.onLogic(null, false);
            if (effect.isAnimEnded())
                effect = null;
        }

        if (bMark && m_pY > 0) {
            Level.bCountDown = true;
            bMark = false;
        }
        // Reaching the bottom hurts the player by attack and sets Property.alpha_injure to 150.
        // The zombie is removed with no death animation.
        if (m_pY >= GameView.SCREEN_H) {
            Property.zombiesAtt(attack);
            Property.alpha_injure = 150;
            Model.music.soundPoolPlaying(Xutils.RandomAtoB(MUSIC_HURT_0, MUSIC_HURT_2 + 1));
            Model.removeActor(this);
        }
    }

    /**
     * Only zombies more than 10 px inside the top and bottom edges take the 500 damage. A kill is
     * recorded as ORB_FIRE, which selects the death animation.
     */
    public void onNirvana() {
        if (m_pY > 10 && m_pY <= GameView.SCREEN_H - 10) {
            Model.addActor(new HitEffect(EFFECT_HIT, m_pX, m_pY + 0.1f));
            actorEnd = new HitEffect(4, m_pX, m_pY + 0.2f);
            Model.addActor(actorEnd);
            life -= 500;
            if (life <= 0) {
                life = 0;
                orbType = ORB_FIRE;
                setState(DEAD);
            } else {
                setState(MOVE);
            }

        }
    }

    public void onPaint(Canvas c, Paint p) {
        if (TYPE == 5) {
            if (bVisible) {
                c.save();
                int d = p.getAlpha();
                p.setAlpha(128);
                super.onPaint(c, p);
                p.setAlpha(d);
                c.restore();
            } else
                super.onPaint(c, p);
        } else
            super.onPaint(c, p);

        if (bio != null && bBio) bio.onPaint(c, p);

        if (effect != null)
            effect.onPaint(c, p);

    }

    /**
     * Weights are {10000 - i, i} with i = rates * 100 * j; e.g. rates 10 and j 1 give {9000,
     * 1000}. The result is true when RandomForOne picks index 1.
     */
    private boolean onDroppingItems() {
        float j = Property.getMoreRates() / 100;
        int i = (int) (rates * 100 * j);
        int[] a = {10000 - i, i};
        return Xutils.RandomForOne(a) == 1;
    }

    // _posY holds the position in fixed point with FIXED_PRECISION fractional bits
    public void nextPosition() {
        // Converts any change made to m_pY since the last call into fixed point and adds it, so
        // moves made elsewhere stay in step. E.g. with _posY 5120 and m_pY set to 30, this adds
        // 2560, then m_vY 512 gives 8192, which is y 32.
        float vY = (float) ((int) (m_pY - ((int) _posY >> FIXED_PRECISION)) << FIXED_PRECISION);
        _posY += vY;
        _posY += m_vY;
        // Acceleration is applied once and then cleared, so m_aY must be set again before each
        // call that should use it.
        m_vY += m_aY * 100 / 100;
        m_aY = 0;
        m_pY = (int) _posY >> FIXED_PRECISION;
    }
}
