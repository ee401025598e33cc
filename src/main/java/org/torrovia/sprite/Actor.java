/*
 * Base for game sprites: it holds position, motion, an animation cursor and a state, and draws or
 * measures itself through the cSprite in ani. setAnimD picks an animation and resets the cursor,
 * and updateAnim advances that cursor by one tick per call. nextPosition moves the sprite, and
 * onPaint draws it. The sign of _nCrtTime chooses between animation-frame drawing and module or
 * plain-frame drawing, in onPaint and in both rect getters alike, so those three must stay in
 * step. onLogic, onCollide and onTouchEvent do nothing here and are meant for subclasses.
 */
package org.torrovia.sprite;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.belnevio.sprite.DEF;

import org.torrovia.utils.Time;

public abstract class Actor implements DEF{
	public Matrix matrix;
	public boolean bVisible;
	public boolean bCollide;// 是否碰撞
	public boolean bClear;// 能否删除

	// 运动学属性
	public float m_pX, m_pY;// 精灵的当前位置坐标
	public float m_velocity;// 当前的速率(标量)
	public float scale;
	public float m_angle;// 当前的角度(度)
	public float m_acceleration;// 加速率(标量)

	public int _order;
	public cSprite ani;
	public int _nCrtAnim;
	public int _nCrtAFrame;
	/**
	 * Counts ticks spent in the current frame, from 0 to the frame time minus 1. A negative value
	 * makes onPaint draw a module when _nCrtAnim >= 0, or else the frame _nCrtAFrame, instead of
	 * animating.
	 */
	public int _nCrtTime;
	public int _nTotTime;
	public int _lastAFrame;

	public int _flags;
	public Rect _rectVis;
	public Rect _rectFrame;
	public boolean _rectNeedUpdate;
	/**
	 * Cleared whenever the animation is set or reset, while the other bits of _flags are passed
	 * unchanged to every cSprite paint and rect call.
	 */
	final static int ACTOR_FLAG_STOP_ANIM = 0x40;

	public int point;
	public float _posX, _posY;
	public int curStatus;
	public int preStatus;
	public Time millis;

	// 是否触摸
	public boolean bTouch;

	/**
	 * _nCrtAnim starts at -1 so that setAnimD(0) does not return early and really initialises the
	 * cursor; ani is still null here, so _lastAFrame stays 0.
	 */
	public Actor() {
		this._nCrtAnim = -1;
		this.bCollide = false;
		this.bVisible = false;
		this.bClear = false;
		this.bTouch = false;
		this._order = 100;
		this.millis = new Time();
		this.matrix = new Matrix();
		setAnimD(0);
	}

	public void setAnimD(int nAnimDId) {
		// Selecting the animation that is already running keeps its progress; use resetAnim to
		// restart it.
		if (nAnimDId == _nCrtAnim)
			return;

		_nCrtAnim = nAnimDId;
		_nCrtAFrame = 0;
		_nTotTime = 0;
		_nCrtTime = 0;
		_flags &= ~ACTOR_FLAG_STOP_ANIM;

		if (ani != null)
			_lastAFrame = ani.GetAFrames(_nCrtAnim);

		_rectNeedUpdate = true;
	}

	public boolean isAnimEnded() {
		boolean r = false;
		// True only on the last frame, and then either for a frame time of 0, which updateAnim
		// never leaves, or on that frame's final tick: with a time of 4, that is when _nCrtTime is
		// 3.
		if (_nCrtAFrame == (ani.GetAFrames(_nCrtAnim) - 1)) {
			int adt = ani.GetAFrameTime(_nCrtAnim, _nCrtAFrame);
			if (adt == 0 || _nCrtTime == (adt - 1))
				r = true;
		}
		return r;
	}

	public final void updateAnim() {
		if (ani != null && _nCrtTime >= 0) {
			int adt = ani.GetAFrameTime(_nCrtAnim, _nCrtAFrame);

			// A frame time of 0 holds the frame forever. With a time of 3, three calls move
			// _nCrtTime to 1, 2 and 3; reaching 3 resets it to 0 and steps the frame, wrapping to
			// 0 after the last one.
			if (adt != 0) {
				_nCrtTime++;
				_nTotTime++;
				if ((adt <= _nCrtTime)) {
					_nCrtTime = 0;
					_nCrtAFrame++;
					if (_nCrtAFrame >= ani.GetAFrames(_nCrtAnim))
						_nCrtAFrame = 0;
				}
			}
		}
	}

	public void resetAnim() {
		_nCrtAFrame = 0;
		_nCrtTime = 0;
		_nTotTime = 0;
		_flags &= ~ACTOR_FLAG_STOP_ANIM;
		_rectNeedUpdate = true;
	}

	/**
	 * 父类绘画方法
	 * 
	 * @param c
	 * @param p
	 * @param rx
	 * @param ry
	 */
	public final void onPaint(Canvas c, Paint p, int rx, int ry) {
		if (ani != null) {
			c.save();
			if (_nCrtTime >= 0) {
				ani.PaintAFrame(c, p, _nCrtAnim, _nCrtAFrame, m_pX, m_pY,
						_flags, rx, ry);
			} else if (_nCrtAnim >= 0) {
				ani.PaintModule(c, p, _nCrtAnim, m_pX, m_pY, _flags);
			} else if (_nCrtAFrame >= 0) {
				ani.PaintFrame(c, p, _nCrtAFrame, m_pX, m_pY, _flags, rx, ry);
			}
			c.restore();
		}
	}

	/**
	 * 绘图
	 * 
	 * @param c
	 * @param p
	 */
	public void onPaint(Canvas c, Paint p) {
		onPaint(c, p, 0, 0);
	}

	/**
	 * Bounds of what onPaint draws (animation frame, module or frame), moved to m_pX/m_pY. With ani
	 * null this is a zero-size rect at the position.
	 */
	public Rect GetRectVis() {
		if (_rectVis == null)
			_rectVis = new Rect();

		short[] RVis = new short[4];
		_rectNeedUpdate = false;
		if (ani != null) {
			if (_nCrtTime >= 0) {
				ani.GetAFrameRect(RVis, _nCrtAnim, _nCrtAFrame, -1, _flags, 0, 0);
			} else if (_nCrtAnim >= 0) {
				ani.GetModuleRect(RVis, _nCrtAnim, _flags);
			} else if (_nCrtAFrame >= 0) {
				ani.GetFrameRect(RVis, _nCrtAFrame, -1, _flags, 0, 0);
			}
		}
		// The rect comes back relative to the sprite origin and is moved to m_pX/m_pY here.
		RVis[0] += m_pX;
		RVis[1] += m_pY;
		RVis[2] += m_pX;
		RVis[3] += m_pY;
		_rectVis.set(RVis[0], RVis[1], RVis[2], RVis[3]);
		return _rectVis;
	}

	/**
	 * Same as GetRectVis, but for the part nCID.
	 */
	public Rect GetRectFrame(int nCID) {
		if (_rectFrame == null) {
			_rectFrame = new Rect();
		}

		short[] RVis = new short[4];
		_rectNeedUpdate = false;
		if (ani != null) {
			if (_nCrtTime >= 0) {
				ani.GetAFrameRect(RVis, _nCrtAnim, _nCrtAFrame, nCID, _flags,
						0, 0);
			} else if (_nCrtAnim >= 0) {
				ani.GetModuleRect(RVis, _nCrtAnim, _flags);
			} else if (_nCrtAFrame >= 0) {
				ani.GetFrameRect(RVis, _nCrtAFrame, nCID, _flags, 0, 0);
			}
		}
		RVis[0] += m_pX;
		RVis[1] += m_pY;
		RVis[2] += m_pX;
		RVis[3] += m_pY;
		_rectFrame.set(RVis[0], RVis[1], RVis[2], RVis[3]);
		return _rectFrame;
	}

	public int getWidth(Rect r) {
		return Math.abs(r.left - r.right);
	}

	public int getHeight(Rect r) {
		return Math.abs(r.top - r.bottom);
	}

	/**
	 * 碰撞接口
	 * 
	 * @param a
	 */
	public void onCollide(Actor a) {
	};

	public void onLogic(Actor[] a, boolean bExtME) {
	};

	public int onTouchEvent(MotionEvent event) {
		return -1;
	}

	/**
	 * preStatus keeps the state being left, so logic can tell which state just ended.
	 */
	public final void setState(int newState) {
		preStatus = curStatus;
		curStatus = newState;
	}

	/**
	 * Clamps (dx, dy) to a box myRadius wide and myHeight tall centred on this actor, then
	 * compares the squared distance to that nearest point with otherRadius squared. Example: with
	 * myRadius 20, myHeight 10, otherRadius 5 and dx 12, dy 0, x clamps to 10, and 4 <= 25 gives
	 * true.
	 */
	protected final boolean computeCollision(int myRadius, int myHeight,
			int otherRadius, int dx, int dy) {
		// 计算圆心到矩形四角上距离
		int x = Math.min(dx, (myRadius >> 1));
		x = Math.max(x, -(myRadius >> 1));
		float y = Math.min(dy, (myHeight >> 1));
		y = Math.max(y, -(myHeight >> 1));
		return (((dx - x) * (dx - x) + (dy - y) * (dy - y)) <= otherRadius
				* otherRadius);
	}

	/***
	 * 计算下一个位置坐标
	 */
	public void nextPosition() {
		// 将角度转化为弧度，便于计算
		// 新坐标 = 旧坐标 + 速度 x 时间
		double angleInRadians = Math.toRadians(m_angle);
		// 计算新的坐标位置
		_posX = (float) (m_velocity * Math.cos(angleInRadians));
		// Each call moves one step of m_velocity along m_angle and keeps that step in _posX/_posY;
		// angle 0 with velocity 3 adds 3 to m_pX only.
		_posY = (float) (m_velocity * Math.sin(angleInRadians));
		m_pX += _posX;
		m_pY += _posY;
	}

	/**
	 * 暂停计时
	 */
	public void onPause() {
		// The timer stores the elapsed time, so onResume continues from it rather than from zero.
		millis.pause();
	}

	/**
	 * 恢复计时
	 */
	public void onResume() {
		millis.start();
	}
}
