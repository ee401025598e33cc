/*
 * Plays one death animation, picked by the type index, at a dying zombie's spot and draw order,
 * and removes itself from Model once that animation ends.
 */
package com.belnevio.sprite;

import com.belnevio.Level;

import org.torrovia.model.Model;
import org.torrovia.sprite.Actor;

public class ZombiesDead extends Actor {

    public ZombiesDead (int type, int order, float mx, float my) {

        _order = order;
        ani = Level.sprDie;
        m_pX = mx;
        m_pY = my;
        setAnimD(type);
    }

    public void onLogic( Actor[] gl, boolean pause) {

        super.updateAnim();
        if(isAnimEnded())
        Model.removeActor(this);
    }

}
