/*
 * Cycles through a ready-cut Bitmap array instead of a cSprite. onLogic steps _nCrtAFrame once at
 * least 100 ms have passed on its own started Time, wrapping back to the first image. onPaint
 * draws the current image centred on m_pX, m_pY.
 */
package org.torrovia.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.torrovia.utils.Time;
import org.torrovia.utils.Xutils;

/**
 * 自定义简单的Sprite精灵
 */
public class BitSprite extends Actor {

	private int loops;
	private Bitmap[] bitArray;
	private Time update;

	/**
	 * 传进切好的图像数组,与循环次数
	 * 
	 * @param bit
	 * @param loop
	 */
	public BitSprite(Bitmap[] bit, int loop) {
		this.bitArray = bit;
		this.loops = loop;
		this.update = new Time();
		this.update.start();
	}

	@Override
	public void onLogic(Actor[] a, boolean bExtME) {
		if (update.updateMillis(100)) {
			this._nCrtAFrame++;
			if (this._nCrtAFrame >= bitArray.length) {
				this._nCrtAFrame = 0;
			}
		}
	}
	@Override
	public void onPaint(Canvas c, Paint p) {
		Xutils.drawBit(c, p, bitArray[this._nCrtAFrame], m_pX, m_pY);
	}
}
