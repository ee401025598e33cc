/*
 * Loads a backdrop picked from the level and draws it at the canvas origin, jittered when
 * Property.VIBRATE is set; for ids 0, 1, 6 and 7 the constructor also adds a mask instance at
 * order 101 and sets Property.bMask.
 */
package com.belnevio.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.belnevio.Property;

import org.torrovia.model.GameView;
import org.torrovia.model.Model;
import org.torrovia.sprite.Actor;
import org.torrovia.utils.Xutils;

public class Bground extends Actor{
	Bitmap bmp;
	public Bground(int lv){
		_order = DEF.ORDER_FIRST;
		// Three levels share a backdrop and ids cycle through eight: lv 7 gives 2, so no mask; lv
		// 20 gives 6, adding bgmask_6.
		int l = (lv / 3) % 8;
		bmp=Xutils.getBitmap("bg_"+l);//load bitmap
		m_pX=GameView.SCREEN_W>>1;
		m_pY=GameView.SCREEN_H>>1;
		if(l == 0||l == 1||l == 6||l == 7)
		{
			Property.bMask = true;
			Model.addActor(new Bground(l,Property.bMask));
		}
		else
		{
			Property.bMask = false;
		}
	}
	public Bground(int id,boolean more){
		_order = 101;
		m_pX = 0;
		m_pY = 0;
		bmp = Xutils.getBitmap("bgmask_" + id);
	}
	@Override
	public void onPaint(Canvas canvas, Paint paint) {
		int n = 0;
		int m = 0;
		if(Property.VIBRATE)
		{
			n = Xutils.RandomAtoB(-4, 5);
			m = Xutils.RandomAtoB(-4, 5);
		}
		canvas.drawBitmap(bmp, n, m, paint);
	}
	@Override
	public void onLogic(Actor[] acts,boolean isTouched) {
	
	}
}
