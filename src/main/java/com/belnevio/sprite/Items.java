/*
 * Runs a collectible item actor that pops up from a point, falls, and then either flies to a
 * screen target at once or waits to be collected. On arrival it applies its reward through
 * Property and plays a sound. TYPE picks both the art and the reward: values below MAX_ANIM pick
 * an animation, and higher values also draw a Level bitmap. The no-argument constructor builds a
 * TYPE 33 item that waits in place and flies off by itself after two seconds. A waiting item is
 * kept in Model.vTouch so touches reach onTouchEvent, and onCollide starts its flight.
 */
package com.belnevio.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.belnevio.Level;
import com.belnevio.Property;

import org.torrovia.model.GameView;
import org.torrovia.model.Model;
import org.torrovia.sprite.Actor;
import org.torrovia.utils.Xutils;

/**
 * 物品类
 */
public class Items extends Actor {

	private final int MAX_ANIM = 5;
	/**
	 * The no-argument constructor keeps this default of 33, which selects the two-second automatic
	 * flight in WAIT.
	 */
	private int TYPE = 33;
	public static final int POPUP = 0;
	public static final int DOWN = 1;
	public static final int WAIT = 2;
	public static final int AUTO = 3;
	public static final int TIMEEND = 4;
	private Bitmap bmp;
	private int width, height;
	private int goal;
	private int alpha;

	public Items() {
		bVisible = true;
		_order = 99;
		ani = Level.sprItem;
		setAnimD(MAX_ANIM);
		bmp = Level.bitmap[3];
		if (null != bmp) {
			matrix = new Matrix();
			scale = 0.7f;
			// width and height are half the scaled bitmap size, used to centre it in onPaint; a
			// 100 px wide bitmap gives (100>>1)*0.7 = 35.
			width = (int) ((bmp.getWidth() >> 1) * scale);
			height = (int) ((bmp.getHeight() >> 1) * scale);
		}
		m_pX = GameView.SCREEN_W >> 1;
		m_pY = (GameView.SCREEN_H >> 1) - 30;
		goal = GameView.SCREEN_H - 30;
		m_angle = Xutils.getRad(m_pX, m_pY, 50, goal);
		m_velocity = 0;
		setState(WAIT);
		alpha = 255;
		millis.start();
	}

	public Items(int TYPE, float mx, float my) {
		_order = 99;
		ani = Level.sprItem;
		this.TYPE = TYPE;
		if (TYPE < MAX_ANIM)
			setAnimD(TYPE);
		else {
			setAnimD(MAX_ANIM);
			// Types above the animation range also take a bitmap; for example, TYPE 5 uses
			// Level.bitmap[0] and TYPE 7 uses Level.bitmap[2].
			bmp = Level.bitmap[TYPE - MAX_ANIM];
		}
		if (null != bmp) {
			matrix = new Matrix();
			scale = 0.7f;
			width = (int) ((bmp.getWidth() >> 1) * scale);
			height = (int) ((bmp.getHeight() >> 1) * scale);
		}
		m_pX = mx;
		m_pY = my;
		m_velocity = 12.0f;
		int k = Xutils.RandomForOne(new int[] { 5000, 5000 });
		// One of two launch angles, -80 or -110, is chosen with equal weights.
		m_angle = k == 0 ? -80 : -110;
		GetRectVis();
		alpha = 255;
		setState(POPUP);
	}

	@Override
	public void onCollide(Actor actor) {
		if (curStatus == WAIT) {
			setPosAuto();
			Model.vTouch.remove(this);
		}
	}
	
	/**
	 * Sets the flight target by TYPE and moves at speed 36. TYPE 4 goes to (60, SCREEN_H-30), TYPE
	 * 5 to 7 go along the top at y 35, and every other type goes to the bottom-centre edge.
	 */
	private void setPosAuto() {
		int goalx = GameView.SCREEN_W >> 1;
		goal = GameView.SCREEN_H;
		switch (TYPE) {
		case 4:
			goal = GameView.SCREEN_H - 30;
			goalx = 60;
			break;
		case 5:
		case 6:
		case 7:
			goal = 35;
			// For example, TYPE 6 targets x = 150 + 1*90 = 240.
			goalx = 150 + (TYPE - 5) * 90;
			break;
		}
		m_angle = Xutils.getRad(m_pX, m_pY, goalx, goal);
		m_velocity = 36f;
		setState(AUTO);
	}

	@Override
	public void onLogic(Actor[] actor, boolean bScroll) {
		super.updateAnim();
		if (m_velocity != 0)
			nextPosition();
		switch (curStatus) {
		case POPUP:
			// The rise loses 2 speed per tick from 12, so it stops after 6 ticks. Taking the
			// absolute angle then turns it downward, for example -80 to 80.
			m_velocity -= 2.0f;
			if (m_velocity <= 0.0f) {
				m_angle = Math.abs(m_angle);
				setState(DOWN);
			}
			break;
		case DOWN:
			m_velocity += 2;
			// The fall gains 2 per tick until it reaches 16. When Property.pricing() holds, every
			// type but 4 is collected at once; otherwise the item waits to be touched.
			if (m_velocity >= 16) {
				m_velocity = 0;
				if (Property.pricing() && TYPE != 4) {
					setPosAuto();
				} else {
					Model.vTouch.add(this);
					setState(WAIT);
					millis.start();
				}
			}
			break;
		case WAIT:
			if (TYPE == 33) {
				if (bVisible && millis.updateMillis(2000)) {
					millis.reset();
					m_velocity = 36f;
					setState(AUTO);
				}
			} else {
				// Items other than TYPE 33 wait 8 seconds, then start fading out.
				if (millis.updateMillis(8000)) {
					millis.reset();
					setState(TIMEEND);
				}
			}
			break;
		case AUTO:
			// Raising the draw order makes a flying item paint above the other actors.
			_order = 201;
			boolean down = false;
			// Arrival is tested in the direction of travel: a positive angle is compared as moving
			// toward larger m_pY, and a negative one toward smaller.
			if (m_angle > 0) {
				if (m_pY >= goal)
					down = true;
			} else {
				if (m_pY <= goal)
					down = true;
			}
			// Going 20 px past any screen edge also counts as arrival, so an item that misses its
			// target still gets collected and removed.
			if (m_pY < -20 || m_pX < -20 || m_pX >= GameView.SCREEN_W + 20
					|| m_pY >= GameView.SCREEN_H + 20)
				down = true;
			if (down) {
				switch (TYPE) {
				case 0:
				case 1:
				case 2:
				case 3:
					Property.addGolds(TYPE);
					Model.music.soundPoolPlaying(MUSIC_GOLD);
					break;
				case 4:
					Model.music.soundPoolPlaying(MUSIC_ADD_LIVE);
					Property.recoverItemLive();
					break;
				case 5:
				case 6:
				case 7:
					Property.addoneItems(TYPE);
					Property.TOUCH_ITEMS++;
					Model.music.soundPoolPlaying(MUSIC_ADD_ITEM);
					break;
				default:
					Model.music.soundPoolPlaying(MUSIC_ADD_ITEM);
					break;
				}
				// Items built with bVisible set leave through Model.removeStack and set USE_RISEN;
				// the others are removed as plain actors.
				if (bVisible) {
					Property.USE_RISEN = true;
					Model.removeStack(this);
				} else {
					Model.removeActor(this);
				}
			}
			break;
		case TIMEEND:
			alpha -= 15;
			if (alpha <= 0) {
				alpha = 0;
				// The item is also taken out of vTouch so that a faded item can no longer receive
				// touches.
				Model.vTouch.remove(this);
				Model.removeActor(this);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onPaint(Canvas canvas, Paint paint) {
		int accAlpha = paint.getAlpha();
		paint.setAlpha(alpha);
		if (null != bmp) {
			matrix.setTranslate(m_pX - width, m_pY - height);
			// preScale applies the scale before the translation, so the scaled bitmap's centre
			// lands on m_pX, m_pY.
			matrix.preScale(scale, scale);
			canvas.drawBitmap(bmp, matrix, paint);
			matrix.reset();
		}
		super.onPaint(canvas, paint);
		paint.setAlpha(accAlpha);
	}

	@Override
	public int onTouchEvent(MotionEvent event) {
		// Touches are ignored outside WAIT. Otherwise bTouch records whether the touch fell inside
		// the visible rectangle.
		if (curStatus != Items.WAIT)
			return -1;
		int x = Model.getMotionEvent(event, true);
		int y = Model.getMotionEvent(event, false);
		GetRectVis();
		bTouch = _rectVis.contains(x, y);
		return curStatus;
	}

}
