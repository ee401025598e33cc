/*
 * Shows a number drawn with a sprite font that flickers through random values for about a second,
 * then settles on its real value with an optional suffix.
 */
package com.belnevio.sprite;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.torrovia.sprite.Actor;
import org.torrovia.sprite.cSprite;
import org.torrovia.utils.Xutils;

public class NumEffect extends Actor {
	
	private int value, digit, count;
	private String houz;

	public NumEffect(cSprite ani, float mx, float my, int value, String houz) {
		this.ani = ani;
		m_pX = mx;
		m_pY = my;
		this.value = value;
		setAnimD(9);
		// The digit count sets the range of the random filler; for example, 250 gives 3.
		digit = (value + "").length();
		this.houz = houz;
	}

	@Override
	public void onLogic(Actor[] actor, boolean bScroll) {
		// bVisible false marks the flicker phase, and bCollide records that the one-second timer
		// has started.
		if (!bVisible) {
			if (!bCollide) {
				millis.start();
				bCollide = true;
			}
			if (digit == 2) {
				// Two- and three-digit values flicker through numbers in their own digit range;
				// any other length uses the single-digit range.
				count = Xutils.RandomAtoB(10, 100);
			} else if (digit == 3) {
				count = Xutils.RandomAtoB(100, 1000);
			} else {
				count = Xutils.RandomAtoB(0, 10);
			}
			if (millis.updateMillis(1000)) {
				millis.reset();
				count = value;
				bVisible = true;
			}
		}
	}

	@Override
	public void onPaint(Canvas canvas, Paint paint) {
		if(houz != null)
			Xutils.drawNum(canvas, paint, count + houz, _nCrtAnim, m_pX, m_pY, 25, ani);
		else
			Xutils.drawNum(canvas, paint, count + "", _nCrtAnim, m_pX, m_pY, 25, ani);
	}

}
