/*
 * Shows one achievement row in a scrolling list: the constructor loads per-index bitmaps, places
 * the row and fixes its scroll bounds, and getString turns the Property counters into an "a/b"
 * progress label. onLogic clamps the row inside those bounds each frame, and onCollide rebuilds
 * position, label and finished flag from Property.
 */
package com.belnevio.menu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.belnevio.Menu;
import com.belnevio.Property;

import org.torrovia.model.GameView;
import org.torrovia.sprite.Actor;
import org.torrovia.utils.Xutils;

public class Achieve extends Actor {
	private Bitmap back;
	private Bitmap bitFinish;
	public Bitmap bitName;
	Bitmap bitIcon,bitDesc;
	int halfW,halfH;
	private boolean bFinish;
	private int minY;
	private int maxY;
	private Bitmap[] bitNum;
	private String strTips;
	public Achieve(int index){
		back=Menu.bmpBooks[12];
		bitIcon=Xutils.getBitmap("achieve_icon_"+index);
		bitName=Xutils.getBitmap("achieve_name_"+index);
		bitDesc=Xutils.getBitmap("achieve_desc_"+index);
		bitFinish=Menu.bmpAchieve[3];
		curStatus=index;
		halfW=GameView.SCREEN_W>>1;
		halfH=GameView.SCREEN_H>>1;
		m_pX=halfW;
		m_pY=index*170+130;
		minY=(int) m_pY;
		// maxY is minY-1960, allowing 1960 px of scroll; for index 0, minY=130 and maxY=-1830.
		maxY=-(1960-minY);
		scale=1;
		bitNum=Menu.bmpAchieveNum;
		strTips=getString();
		// A stored state above 1 marks the achievement finished, which makes onPaint add the
		// finish badge.
		bFinish=Property.vAchieve.elementAt(curStatus)>1;
	}
	@Override
	public void onLogic(Actor[] sp, boolean bMoveToSpriteNext) {
		if(m_pY<=maxY){
			m_pY=maxY;
		}else if (m_pY>=minY) {
			m_pY=minY;
		}
	}

	@Override
	public void onPaint(Canvas canvas, Paint paint) {
		canvas.drawBitmap(back, 3, m_pY-10, paint);
		drawBitmap(canvas, paint,160, m_pY, bitIcon);
		canvas.drawBitmap(bitName,40, m_pY+96, paint);
		canvas.drawBitmap(bitDesc,130, m_pY+10, paint);
		Xutils.drawNum(canvas, paint, strTips, halfW+140, m_pY+96, 16, bitNum);
		if(bFinish){
			canvas.drawBitmap(bitFinish,halfW+120, m_pY+20, paint);
		}
	}

	@Override
	public void onCollide(Actor a2) {
		m_pX=halfW;
		m_pY=curStatus*170+130;
		strTips=getString();
		bFinish=Property.vAchieve.elementAt(curStatus)>1;
	}

	/**
	 * x is an offset to the left of screen centre: the bitmap is centred on halfW, then shifted
	 * left by x.
	 */
	private void drawBitmap(Canvas canvas, Paint paint,float x, float y,
			Bitmap bit) {
		x=halfW-(bit.getWidth()>>1)-x;
		canvas.drawBitmap(bit, x, y, paint);
	}
	private String getString() {
		int a = 0,b = 0;
		switch (curStatus) {
		case 0:
		case 11:
		case 12:
		case 14:
			// Yes/no achievements: any nonzero state shows as 1/1, and zero shows as 0/1.
			a=Property.vAchieve.elementAt(curStatus);
			if(a==0){
				a=0;
			}else{
				a=1;
			}
			b=1;
			break;
		case 1:
		case 2:
		case 3:
			int num[] = { 100, 500, 2000 };
			// All three share counter 0, capped at their own target; a counter of 750 on case 2
			// gives "500/500".
			a=Property.vAchieveValue.elementAt(0);
			if(a>=num[curStatus-1]){
				a=num[curStatus-1];
			}
			b=num[curStatus-1];
			break;
		case 4:
			a=Property.vAchieve.elementAt(curStatus);
			if(a==0){
				a=0;
			}else{
				a=1;
			}
			b=1;
			break;
		case 5:
		case 6:
		case 7:
			int num2[] = {3,5,10};
			// Cases 5-7 read counters 1-3 without a cap, so the label can exceed its target.
			a=Property.vAchieveValue.elementAt(curStatus-5+1);
			b=num2[curStatus-5];
			break;
		case 8:
		case 9:
		case 10:
			a=Property.vAchieveValue.elementAt(5);
			int num3[] = {30,50,100};
			if(a>=num3[curStatus-8]){
				a=num3[curStatus-8];
			}
			b=num3[curStatus-8];
			break;
		case 13:
			a=Property.vAchieveValue.elementAt(4);
			b=3;
			break;
		default:
			a=Property.vAchieve.elementAt(0);
			if(a==0){
				a=0;
			}else{
				a=1;
			}
			b=1;
			break;
		}
		return a+"/"+b;
	}
}
