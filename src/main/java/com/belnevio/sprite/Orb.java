/*
 * Runs a projectile orb that cycles five bitmaps of its type. While waiting it grows as it is
 * dragged, then it flies, bounces off the side walls and hits Zombies. onCreateOrb launches it and
 * takes an index from Property that zombies are handed on wall bounces. On each MOVE tick,
 * onCollideToBlitzOrb checks for hits, and a blitz orb that has hit something steers toward the
 * nearest zombie for which getHitCountKey returns -1. The orb dies on reaching its bounce limit,
 * after 4 seconds of flight, on leaving the top or bottom, or when Property.onOrbBounceCount
 * reports true. On death, fire, blitz and bio orbs leave a HitEffect.
 */
package com.belnevio.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.belnevio.Level;
import com.belnevio.Property;

import org.torrovia.model.GameView;
import org.torrovia.model.Model;
import org.torrovia.sprite.Actor;
import org.torrovia.utils.Time;
import org.torrovia.utils.Xutils;

public class Orb extends Actor {

	public static final int WAIT = 0;
	public static final int MOVE = 1;
	public static final int DEAD = 2;

	public int _type;
	private Time updateAnim;
	private Bitmap[] bitOrb;
	private final int BIT_MAX = 5;
	public int bounceBorder;
	private int radius;
	public int bounceCount, index;
	private boolean bFollow;
	private Time time;
	private boolean bScale;

	public Orb(int type, float mx, float my) {
		_type = type;
		_order = 100;
		m_pX = mx;
		m_pY = my;
		updateAnim = new Time();
		bitOrb = new Bitmap[BIT_MAX];
		for (int i = 0; i < BIT_MAX; i++) {
			// Level.bitOrb holds five frames per type in sequence, so type 2 uses entries 10 to
			// 14.
			bitOrb[i] = Level.bitOrb[(_type * BIT_MAX) + i];
		}
		radius = 30;
		bFollow = false;
		scale = 1f;
		updateAnim.start();
		time = new Time();
		time.start();
		bScale = false;
		setState(WAIT);
	}
	
	/**
	 * Resetting and starting millis here makes the 4-second lifetime count from launch.
	 */
	public void onCreateOrb(float velocity, float angle){
		bScale = false;
		millis.reset();
		m_velocity = velocity;
		m_angle = angle;
		millis.start();
		setState(MOVE);
		bounceCount = 0;
		index = Property.getOrbIndex();
	}
	
	/**
	 * The orb follows the drag position; only the first call starts the growth timer.
	 */
	public void onFling(float mx, float my){
		m_pX = mx;
		m_pY = my;
		if(!bScale){
			bScale = true;
			time.start();
		}
	}

	@Override
	public void onLogic(Actor[] actor, boolean bScroll) {
		// The frame advances every 100 ms and wraps after the fifth bitmap.
		if (updateAnim.updateMillis(100)) {
			_nCrtAFrame++;
			if (_nCrtAFrame >= bitOrb.length)
				_nCrtAFrame = 0;
		}
		switch (curStatus) {
		case WAIT:
			if(bScale){
				// Scale grows by 0.1 whenever time.updateMillis(200) fires and is capped at 2.
				// radius follows it, so scale 1.5 gives 45.
				if(time.updateMillis(200))
					scale += 0.1f;
				if(scale >= 2f)
					scale = 2f;
				radius = (int)(30 * scale);
			}
			break;
		case MOVE:
			onCollideToBlitzOrb(actor);
			break;
		case DEAD:
			// The death effect is spawned slightly below the orb, and the return skips the
			// bounce-limit check for an orb already removed.
			m_velocity = 0;
			int curEffect = getOrbDeadToEffect();
			if(-1 != curEffect){
				Model.addActor(new HitEffect(curEffect, m_pX, (m_pY + 0.2f)));
			}
			Model.removeActor(this);
			return;
		}
		// Ice orbs take their limit from getIceCount instead of the per-type bounce count.
		if(_type != ORB_ICE) {
			if(bounceCount >= Property.getOrbBounceCount(_type)){
				bounceCount = 0;
				setState(DEAD);
			}
		} else {
			if(bounceCount >= Property.getIceCount()){
				bounceCount = 0;
				setState(DEAD);
			}
		}
	}
	
	private int getOrbDeadToEffect(){
		int curEffect;
		switch(_type){
		case ORB_FIRE:
			curEffect = EFFECT_BOB_FIRE;
			break;
		case ORB_BLITZ:
			curEffect = 3;
			break;
		case ORB_BIO:
			curEffect = 2;
			break;
		default:
			curEffect = -1;
			break;
		}
		return curEffect;
	}

	int transX, transY;

	private void onCollideToBlitzOrb(Actor[] sprite) {
		// bCollide is true only on a tick with a wall bounce; on that tick each zombie checked
		// receives onRemoveHashCount with this orb's index.
		bCollide = onCollideBorder();
		if (onOrbDestroy() || Property.onOrbBounceCount(bounceBorder)) {
			setState(DEAD);
		} else {
			if (null != sprite) {
				int dist = 999;
				for (Actor actor : sprite) {
					if (null != actor && actor instanceof Zombies && !actor.bVisible) {
						if (bCollide)
							((Zombies) actor).onRemoveHashCount(index);
						actor.GetRectVis();
						if (computeCollision((Zombies) actor) && !actor.bClear) {
							actor.onCollide(this);
							// Once a blitz orb hits anything, bFollow stays set, so the orb
							// retargets on every later tick.
							bFollow = _type == ORB_BLITZ;
						}
					}
				}
				if (bFollow) {
					Actor temp = null;
					for (Actor actor : sprite) {
						// Cleared zombies and those that already hold a hit key for this orb are
						// skipped, and a TYPE 5 zombie counts only when its bVisible is false.
						if (null != actor && actor instanceof Zombies
								&& !actor.bClear
								&& ((Zombies) actor).getHitCountKey(this) == -1
								&& (!actor.bVisible || ((Zombies) actor).TYPE != 5)) {
							float value = Xutils.getDistanceToPoint(actor.m_pX,
									actor.m_pY, m_pX, m_pY);
							// dist starts at 999, so only zombies closer than that are candidates,
							// and the nearest one wins.
							if (dist > value) {
								dist = (int) value;
								temp = actor;
							}
						}
					}
					if (null != temp) {
						m_angle = Xutils.getRad(m_pX, m_pY, temp.m_pX,
								temp.m_pY);
					}
				}
				bCollide = false;
			}
			if (m_velocity > 0)
				nextPosition();
		}
	}
	
	private final boolean onCollideBorder(){
		boolean tempBorder = false;
		if(_type != ORB_ICE){
			// The angle is mirrored about the vertical: at the left wall 30 becomes 150 and -30
			// becomes -150. Ice orbs never bounce.
			if (m_pX <= 10) {
				m_angle = m_angle < 0 ? -(180.0f - Math.abs(m_angle))
						: (180.0f - m_angle);
				tempBorder = true;
				bounceBorder++;
			} else if (m_pX >= GameView.SCREEN_W - 10) {
				m_angle = m_angle < 0 ? (Math.abs(m_angle) - 180.0f)
						: (180.0f - Math.abs(m_angle));
				tempBorder = true;
				bounceBorder++;
			}
		}
		return tempBorder;
	}
	
	private final boolean onOrbDestroy(){
		// The orb dies once 4000 ms have passed on millis, or when it moves above y = -10 or
		// reaches the screen height.
		return millis.updateMillis(4000)
				|| m_pY <= -10
				|| m_pY >= GameView.SCREEN_H;
	}
	
	private final boolean computeCollision(Zombies zombie){
		int sW = zombie.getWidth(zombie._rectVis);
		int sH = zombie.getHeight(zombie._rectVis);
		int pX = (int)(m_pX - zombie.m_pX);
		int pY = (int)(m_pY - zombie.m_pY);
		return computeCollision(sW, sH, radius, pX, pY);
	}

	@Override
	public void onPaint(Canvas canvas, Paint paint) {
		// width and height are already scaled halves and preScale applies first, so the bitmap is
		// centred on m_pX, m_pY, then rotated about that point by m_angle plus 90 degrees.
		int width = (int) (bitOrb[_nCrtAFrame].getWidth() * scale) >> 1;
		int height = (int) (bitOrb[_nCrtAFrame].getHeight() * scale) >> 1;
		matrix.setTranslate(-width, -height);
		matrix.postTranslate(m_pX, m_pY);
		matrix.postRotate(90f + m_angle, m_pX, m_pY);
		matrix.preScale(scale, scale);
		canvas.drawBitmap(bitOrb[_nCrtAFrame], matrix, paint);
		matrix.reset();
	}

}
