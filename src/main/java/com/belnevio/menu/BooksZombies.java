/*
 * Shows one monster entry of a picture book: the constructor loads its picture, name and two
 * description bitmaps plus a star pattern chosen by index, and onPaint draws either the lock image
 * or the full page. getDescIndex maps the entry index to the name and description asset number,
 * and getStr gives three star rows that drawStar renders one glyph per character.
 */
package com.belnevio.menu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.belnevio.Menu;

import org.torrovia.model.GameView;
import org.torrovia.sprite.Actor;
import org.torrovia.utils.Xutils;

public class BooksZombies extends Actor {
	int halfWidth=GameView.SCREEN_W>>1;
	int halfHeight=GameView.SCREEN_H>>1;
	public Bitmap bmpZombie;
	private Bitmap bmpDesc,bmpDesc2;
	private Bitmap bmpName;
	Bitmap star[];
	Bitmap property,texing;
	private Bitmap bmplock;
	String strStar[];

	public BooksZombies(int i) {
		bmpZombie=Xutils.getBitmap("books_"+i);
		
		bmpDesc2=Xutils.getBitmap("boos_desc_"+i);
		bmpDesc=Xutils.getBitmap("zombies_desc_"+getDescIndex(i));
		bmpName=Xutils.getBitmap("zombies_name_"+getDescIndex(i));
		
		star=new Bitmap[3];
		star[0] = Menu.bmpBooks[8];
		star[1] = Menu.bmpBooks[9];
		star[2] = Menu.bmpBooks[10];
		property=Menu.bmpBooks[7];
		texing=Menu.bmpBooks[6];
		bmplock=Menu.bmpBooks[5];
		strStar=getStr(i);
	}

	/**
	 * Each string is one row drawn by drawStar; '/' and '?' select other star bitmaps than any
	 * other character, and indices outside 1-8 use the default set.
	 */
	private String[] getStr(int i) {
		String str[]=null;
		switch (i) {
		case 1:
			str=new String[]{"0","0/","0000"};
			break;
		case 2:
			str=new String[]{"0000","0000","00"};
			break;
		case 3:
			str=new String[]{"???","???","???"};
			break;
		case 4:
			str=new String[]{"00/","0/","000"};
			break;
		case 5:
			str=new String[]{"00","00/","00"};
			break;
		case 6:
			str=new String[]{"000","000/","00"};
			break;
		case 7:
			str=new String[]{"00000","0000","000"};
			break;
		case 8:
			str=new String[]{"0","00","00"};
			break;
		default:
			str=new String[]{"0","0","00"};
			break;
		}
		return str;
	}
	/**
	 * Entry 1, for example, loads zombies_desc_2 and zombies_name_2; indices outside 1-8 map to 0.
	 */
	private int getDescIndex(int i) {
		int index=0;
		switch (i) {
		case 1:
			index=2;
			break;
		case 2:
			index=11;
			break;
		case 3:
			index=14;
			break;
		case 4:
			index=6;
			break;
		case 5:
			index=8;
			break;
		case 6:
			index=9;
			break;
		case 7:
			index=16;
			break;
		case 8:
			index=4;
			break;
		default:
			index=0;
			break;
		}
		return index;
	}

	@Override
	public void onLogic(Actor[] sp, boolean bMoveToSpriteNext) {
		
	}

	@Override
	public void onPaint(Canvas canvas, Paint paint) {
		// bVisible set means locked; only the lock image is drawn then.
		if(bVisible){//锁
			drawBitmap(canvas, paint, 0, 0, bmplock);
		}else{//解锁
			drawBitmap(canvas, paint, 0, 140, bmpName);
			drawBitmap(canvas, paint, 110, 80, bmpZombie);

			drawBitmap(canvas, paint, -30, 70, property);

			drawBitmap(canvas, paint, 0, -90, bmpDesc);
			// Unlike the other parts, bmpDesc2 is placed with absolute coordinates rather than
			// centre offsets.
			canvas.drawBitmap(bmpDesc2,120,halfHeight+240,paint);
			drawBitmap(canvas, paint, 170, -240, texing);
			for (int i = 0; i < strStar.length; i++) {
				// Rows start 70 px above centre and are 35 px apart.
				drawStar(canvas, paint, halfWidth+70, halfHeight-70+i*35, strStar[i]);
			}
		}
	}
	/**
	 * Offsets are measured from screen centre: positive x moves the horizontally centred bitmap
	 * left, positive y moves it up from halfHeight.
	 */
	private void drawBitmap(Canvas canvas, Paint paint,float x, float y,
			Bitmap bit) {
		x=halfWidth-(bit.getWidth()>>1)-x;
		y=halfHeight-y;
		canvas.drawBitmap(bit, x, y, paint);
	}
	private void drawStar(Canvas canvas, Paint paint, float x, float y,
			String str) {
		for(int i=0;i<str.length();i++){
			// A one-character String's hashCode equals its char value, so 47 and 63 match "/" and
			// "?"; glyphs are placed 28 px apart.
			int a=str.substring(i,i+1).hashCode();//"/" "?" 或其他
			if(a==47){
				canvas.drawBitmap(star[1], x+i*28, y, paint);
			}else if(a==63){
				canvas.drawBitmap(star[2], x+i*28, y, paint);
			}else{
				canvas.drawBitmap(star[0], x+i*28, y, paint);
			}
		}
	}
}
