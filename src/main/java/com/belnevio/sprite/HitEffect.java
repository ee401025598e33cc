/*
 * Runs a short visual effect actor, with its behaviour picked by the constructor used: a one-shot
 * animation at a point, a transform animation that spawns a replacement Zombies actor, a text
 * label stacked up from the screen bottom, and a rising combo counter. onLogic advances the
 * animation each tick, then moves, fades or removes the actor through Model according to its
 * state. onPaint draws the two label states itself with the stored alpha and hands the rest to
 * Actor. Each label raises the shared Property.goldCount and lowers it when it fades out, so
 * labels shown together stack instead of overlapping.
 */
package com.belnevio.sprite;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.belnevio.Level;
import com.belnevio.Property;

import org.torrovia.model.GameView;
import org.torrovia.model.Model;
import org.torrovia.sprite.Actor;
import org.torrovia.utils.Xutils;

public class HitEffect extends Actor {

	private int value;
	private String count;
	private int width;
	private int alpha;
	private Zombies zom;

	public HitEffect(int state, float mx, float my) {
		_order = 100;
		if (state == EFFECT_ICE_BOMB)
			ani = Level.sprTrap[4];
		else
			ani = Level.sprHitEffect[state];
		setAnimD(0);
		m_pX = mx;
		m_pY = my;
		setState(state);
		switch (state) {
		case EFFECT_NIRVANA:
			// VIBRATE stays on for the whole nirvana animation and is cleared in onLogic when that
			// animation ends.
			Property.VIBRATE = true;
			break;
		default:
			break;
		}
	}

	public HitEffect(Zombies zom, float mx, float my) {
		_order = 101;
		ani = Level.sprHitEffect[EFFECT_CHANGE];
		setAnimD(0);
		m_pX = mx;
		m_pY = my;
		// The source zombie is kept so that the spawned replacement can copy its _event and bMark.
		this.zom = zom;
		setState(EFFECT_CHANGE);
	}

	public HitEffect(String cnt) {
		_order = 100;
		ani = Level.sprCombo;
		setAnimD(1);
		count = "/" + cnt;
		GetRectVis();
		width = getWidth(_rectVis);
		m_pX = GameView.SCREEN_W >> 1;
		// Each label already on screen pushes this one 35 px higher; for example, goldCount 2
		// gives SCREEN_H - 100.
		m_pY = GameView.SCREEN_H - 30 - Property.goldCount * 35;
		alpha = 255;
		Property.goldCount++;
		setState(EFFECT_NUM);
	}

	public HitEffect(int value) {
		_order = 101;
		ani = Level.sprCombo;
		setAnimD(1);
		this.value = value;
		GetRectVis();
		width = getWidth(_rectVis);
		m_pX = (GameView.SCREEN_W >> 1) - 90;
		m_pY = (GameView.SCREEN_H >> 1) + 120;
		m_angle = -90;
		m_velocity = 12.0f;
		alpha = 255;
		setState(EFFECT_COMBO);
	}

	/**
	 * A new value restarts the rise from the starting line at full opacity, but only while this
	 * actor is a combo counter.
	 */
	public void onComboValue(int value) {
		switch (curStatus) {
		case EFFECT_COMBO:
			this.value = value;
			m_pY = (GameView.SCREEN_H >> 1) + 120;
			m_angle = -90;
			m_velocity = 12.0f;
			alpha = 255;
			break;
		default:
			break;
		}
	}

	@Override
	public void onLogic(Actor[] actor, boolean bScroll) {
		super.updateAnim();
		switch (curStatus) {
		case EFFECT_NIRVANA:
			// The zombie effect is applied while frame 3 is showing and again when the animation
			// ends.
			if (_nCrtAFrame == 3)
				onZombieNirvana(actor);
			if (isAnimEnded()) {
				onZombieNirvana(actor);
				bClear = true;
				Property.VIBRATE = false;
				Model.removeActor(this);
			}
			break;
		case EFFECT_COMBO:
			nextPosition();
			// A combo counter whose value no longer matches the live combo count is stale and goes
			// away at once.
			if (value != Property.COMBO_COUNT) {
				Model.removeActor(this);
				break;
			}
			// The counter starts 120 px below centre and stops 60 px below it. It then fades by 15
			// per tick, so it vanishes about 17 ticks after stopping.
			if (m_pY <= (GameView.SCREEN_H >> 1) + 60) {
				m_pY = (GameView.SCREEN_H >> 1) + 60;
				alpha -= 15;
				if (alpha <= 0) {
					alpha = 0;
					Model.removeActor(this);
				}
			}
			break;
		case EFFECT_NUM:
			alpha -= 15;
			if (alpha <= 0) {
				alpha = 0;
				Property.goldCount--;
				if (Property.goldCount <= 0)
					Property.goldCount = 0;
				Model.removeActor(this);
			}
			break;
		default:
			// Clearing zom after the spawn makes the replacement appear only once, on the first
			// tick past frame 2.
			if (curStatus == EFFECT_CHANGE && zom != null && _nCrtAFrame > 2) {
				Zombies zombie = new Zombies(4, m_pX, m_pY);
				zombie.m_pX = this.m_pX;
				zombie._event = zom._event;
				zombie.bMark = zom.bMark;
				Model.addActor(zombie);
				zom = null;
			}
			if (isAnimEnded() || bClear)
				Model.removeActor(this);
			break;
		}
	}

	private void onZombieNirvana(Actor[] sprite) {
		if (null != sprite) {
			for (Actor actor : sprite) {
				if (null != actor && actor instanceof Zombies
						&& actor.curStatus != Zombies.DEAD) {
					((Zombies) actor).onNirvana();
				}
			}
		}
	}

	@Override
	public void onPaint(Canvas canvas, Paint paint) {
		switch (curStatus) {
		case EFFECT_COMBO:
			int ala = paint.getAlpha();
			paint.setAlpha(alpha);
			// The label frame is drawn 80 px left of the number; the caller's alpha is restored
			// afterwards so other actors are unaffected.
			ani.PaintAFrame(canvas, paint, 0, 0, m_pX - 80, m_pY, 0, 0, 0);
			Xutils.drawNum(canvas, paint, value + "", 1, m_pX, m_pY, width, ani);
			paint.setAlpha(ala);
			break;
		case EFFECT_NUM:
			int a = paint.getAlpha();
			paint.setAlpha(alpha);
			ani.PaintAFrame(canvas, paint, 22, 0, m_pX - 60, m_pY, 0, 0, 0);
			Xutils.drawNum(canvas, paint, count, 11, m_pX, m_pY, width, ani);
			paint.setAlpha(a);
			break;
		default:
			super.onPaint(canvas, paint);
			break;
		}
	}

}
