/*
 * Plays the shared Level.bitEffect frames once at a point, stepping a frame each time
 * updateMillis(100) reports true; after the last frame it wraps to frame 0 and sets the flag
 * returned by isAnimEnded.
 */
package com.belnevio.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.belnevio.Level;

import org.torrovia.sprite.Actor;
import org.torrovia.utils.Time;

public class Effect extends Actor {
	Bitmap[] bitArray;
	public Time updateAnim;
	boolean bend;
	
	public Effect(float x, float y) {
		bitArray=Level.bitEffect;
		_nCrtAFrame=0;
		m_pX = x;
		m_pY = y;
		updateAnim = new Time();
		updateAnim.start();
		bend = false;
	}

	@Override
	public void onLogic(Actor[] act,boolean isTouched) {
		if(updateAnim.updateMillis(100))
		{
			_nCrtAFrame++;
			if(_nCrtAFrame>=bitArray.length)
			{
				_nCrtAFrame=0;
				bend = true;
				updateAnim.reset();
			}				
		}
	}
	
	@Override
	public boolean isAnimEnded()
	{
		return bend;
	}
	
	@Override
	public void onPaint(Canvas canvas, Paint paint) {
		// Halving width and height centres the frame: a 64-pixel-wide frame at x 200 is drawn from
		// x 168.
		canvas.drawBitmap(bitArray[_nCrtAFrame],m_pX-(bitArray[_nCrtAFrame].getWidth()>>1),m_pY-(bitArray[_nCrtAFrame].getHeight()>>1),paint);
	}

}
