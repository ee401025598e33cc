/*
 * Pops up an achievement-earned banner: constructing it grants 500 gold (capped at 9999999) and
 * records the achievement through Property.setAchieve. onLogic updates m_pY from -30 toward _posY
 * through Xutils.spread. onCollide retargets the banner to -30, and once it arrives there
 * Property.bAchieve is set and the actor removes itself.
 */
package com.belnevio.menu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.belnevio.Menu;
import com.belnevio.Property;

import org.torrovia.model.GameView;
import org.torrovia.model.Model;
import org.torrovia.sprite.Actor;
import org.torrovia.utils.Xutils;

public class AchieveTips extends Actor {
	Bitmap[] bitArray;
	Bitmap bitName,bitDesc;
	int halfW,halfH;
	int dis;
	int _type;
	String strGold;
	public AchieveTips(int type){
		_order=200;
		halfW=GameView.SCREEN_W>>1;
		halfH=GameView.SCREEN_H>>1;
		ani=Menu.sprShopValue;
		bitArray=Menu.bmpAchieve;
		bitName=Menu.achieve[type].bitName;
		m_pY=-30;
		m_pX=halfW;
		_posY=halfH;
		dis=(bitArray[4].getHeight()>>1)+6;
		_rectVis=new Rect(0,0,GameView.SCREEN_W,GameView.SCREEN_H);
		strGold="500";
		Property.GOLD+=500;
		if(Property.GOLD>=9999999){
			Property.GOLD=9999999;
		}
		Property.setAchieve(type);
		
	}
	@Override
	public void onLogic(Actor[] sp, boolean bMoveToSpriteNext) {
		m_pY=Xutils.spread((int)m_pY, (int)_posY);
		if(bClear&&m_pY==_posY){
			Property.bAchieve=true;
			Model.removeActor(this);
		}
	}

	@Override
	public void onPaint(Canvas canvas, Paint paint) {
		//连带两个的绘制
		float y=m_pY-dis;
		// The top panel sits at m_pY-dis and the lower one mirrors it at SCREEN_H-m_pY+dis, so the
		// two close in on the centre as m_pY reaches halfH.
		drawBitmap(canvas, paint, 0, y, bitArray[4]);
		drawBitmap(canvas, paint, 0, y+10, bitName);
		drawBitmap(canvas, paint, 160, y+10, bitArray[5]);
		drawBitmap(canvas, paint, -160, y+10, bitArray[6]);
		y=GameView.SCREEN_H-m_pY+dis;
		drawBitmap(canvas, paint, 0, y, bitArray[4]);
		drawBitmap(canvas, paint, 120, y, bitArray[7]);
		ani.PaintAFrame(canvas, paint, 0,0, halfW-30, y+25, 0,0,0);
		Xutils.drawNum(canvas, paint, strGold, 14, halfW+50, y+25, 19, ani);
	}

	@Override
	public void onCollide(Actor a2) {
		_posY=-30;
		bClear=true;
	}

	private void drawBitmap(Canvas canvas, Paint paint,float x, float y,
			Bitmap bit) {
		x=halfW-(bit.getWidth()>>1)-x;
		canvas.drawBitmap(bit, x, y, paint);
	}
	@Override
	public int onTouchEvent(MotionEvent me) {
		int id=-1;
		// Touches count only while the banner rests at its target and is not leaving; otherwise -1
		// is returned.
		if(!bClear&&m_pY==_posY){
			int x=Model.getMotionEvent(me, true);
			int y=Model.getMotionEvent(me, false);
			bTouch=_rectVis.contains(x,y);
			id=curStatus;
		}
		return id;
	}

}
