/*
 * Draws a full-screen loading overlay: a black fill, a tip in the centre and a caption near the
 * bottom that pulses in and out. Each onCollide call picks a new random tip, and onLogic only
 * drives the caption's fade.
 */
package com.belnevio.sprite;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;

import org.torrovia.model.GameView;
import org.torrovia.sprite.Actor;
import org.torrovia.utils.Xutils;

public class Loading extends Actor {
	
	String[] tips = {
		"小提示：蚀骨龙息的持续伤害也很可观。",
		"小提示：在天谴狼人变身之前击倒他!",
		"小提示：寒龙守护的攻击可以降低敌人的速度。",
		"小提示：切换龙息使它们都处在恢复能量的状态。",
		"小提示：如何精妙地使用炸弹也是一门艺术。",
		"小提示：压力过大的时候要果断使用龙神降临。",
		"小提示：雷电女巫不怕闪电攻击。",
		"小提示：潜行者潜行时可以躲避所有攻击。",
		"小提示：龙息等级越高，能量恢复得越快。",
		"小提示：毒素炼金师可以无视蚀骨龙息。",
		"小提示：赤炎龙息对剑盾步兵造成的伤害很低。",
		"小提示：黑暗沼泽很好用，要经常召唤。",
		"小提示：雷霆龙息适合对付敌人的集团冲锋。",
		"小提示：蓄力能使龙息变大增强威力。"
	};
	int index;
	Paint paint;
	int alpha;
	
	public Loading() {
		_order = 9999;
		m_pX = GameView.SCREEN_W>>1;
		m_pY = GameView.SCREEN_H>>1;
		_posY = -(GameView.SCREEN_H>>1);
		alpha = 255;
		paint = new Paint();
	}

	public void onCollide(Actor m) {
		// A fresh random tip is picked on each call; until the first call, index stays 0 and the
		// first tip is shown.
		index = Xutils.RandomAtoB(0, tips.length);
	}

	@Override
	public void onLogic(Actor[] actor, boolean bScroll) {
		// bVisible is used here only as a fade direction flag: alpha climbs to 255, then falls to
		// 0, and repeats.
		if(bVisible){
			// At 15 per step, a fade from 0 to 255 or back takes 17 ticks.
			alpha += 15;
			if(alpha >= 255) {
				alpha = 255;
				bVisible = false;
			}
		}else{
			alpha -= 15;
			if(alpha <= 0) {
				alpha = 0;
				bVisible = true;
			}
		}
	}

	@Override
	public void onPaint(Canvas canvas, Paint paint) {
		// The actor's own Paint is used instead of the one passed in, so these text settings never
		// reach the paint that other actors share.
		paint = this.paint;
		canvas.drawColor(Color.BLACK);
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true); 
		paint.setTextSize(20);
		paint.setStyle(Paint.Style.FILL);
		paint.setTypeface(Typeface.SERIF);
		paint.setTextAlign(Align.CENTER);
		canvas.drawText(tips[index], GameView.SCREEN_W>>1, GameView.SCREEN_H>>1, paint);
		int acc = paint.getAlpha();
		// Only the caption takes the pulsing alpha; the tip above is drawn at the paint's current
		// alpha.
		paint.setAlpha(alpha);
		canvas.drawText("载入中...", GameView.SCREEN_W>>1, GameView.SCREEN_H - 30, paint);
		paint.setAlpha(acc);
	}

}
