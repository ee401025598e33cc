/*
 * Builds a full-screen overlay card for one level that can show up to four pages in turn: a story
 * picture, a zombie's name, stats and star ratings, an animated touch demo, and a newly unlocked
 * item that zooms in. The constructor runs the four init methods in the order items, animation,
 * zombie, story. Each one whose level matches overwrites curStatus, so the last match picks the
 * first page, and a level that none of them match stays NULL. onCollide moves curStatus to the
 * next page for the level and calls Property.onUnlock and Property.onLockIndex on the way. onLogic
 * animates the current page each frame, onPaint draws it under a pulsing touch prompt, and
 * onTouchEvent reports curStatus to its caller.
 */
package com.belnevio.menu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.belnevio.Level;
import com.belnevio.Property;
import com.belnevio.sprite.GameUi;
import com.belnevio.sprite.HitEffect;
import com.belnevio.sprite.Orb;
import com.belnevio.sprite.Trap;
import com.belnevio.sprite.Zombies;

import org.torrovia.model.GameView;
import org.torrovia.model.Model;
import org.torrovia.sprite.Actor;
import org.torrovia.utils.Xutils;

/**
 * 僵尸图鉴卡片
 *
 */
public class Cai extends Actor
{
	/** 故事 */
	public static final int STORY = 0;
	/** 僵尸属性 */
	public static final int DESC_ZOMBIES = STORY + 1;
	/** 动画帮助 */
	public static final int ANIMATION = DESC_ZOMBIES + 1;
	/** 锁定道具提示 */
	public static final int LOCK_ITEMS = ANIMATION + 1;
	/** 解锁道具提示 */
	public static final int UNLOCK_ITEMS = LOCK_ITEMS + 1;
	/** 空 */
	public static final int NULL = -1;
	
	// 闪烁透明度
	private int alpha;
	// 闪烁渐变
	private boolean bSplash;
	
	// 关卡
	private int level;
	// 宽高的一半
	private int halfWidth, halfHeight;
	// 手诊断
	private Bitmap touch;
		
	// 故事
	private Bitmap story;
	
	// 僵尸属姓
	private Bitmap zombieName;
	/**
	 * Bitmaps for the zombie page, loaded only by initZombiesDesc.
	 */
	private Bitmap zombieDesc;
	private Bitmap zombieProperty;
	/**
	 * Indexed by the character drawn in drawStar: 0 for most characters, 1 for '/', 2 for '?'.
	 */
	private Bitmap[] star;
	/**
	 * One star string per stat row, drawn 35 px apart.
	 */
	private String[] strProperty;
	// 僵尸对象
	private Zombies zombie;
	
	// 动画手
	private Bitmap shou;
	// 生命图标
	private Bitmap life;
	// 魔法图标
	private Bitmap magic;
	// 生命特写
	private GameUi liveOrb;
	// 魔法  
	private GameUi magicOrbBlit;
	/**
	 * Extra touch-orb panels built under different Property.ANIMATION_INDEX values for levels 3
	 * and 7.
	 */
	private GameUi magicOrbBio;
	private GameUi magicOrb;
	// 动画帮助
	private int nAnim;
	/**
	 * Hand Y at which the drag ends: the hand stops at or above it for orbs and at or below it for
	 * traps.
	 */
	private int disY;
	private Bitmap animDesc;
	private Actor animActor;
	/**
	 * Trap kind 0, 1 or 2 for levels 1, 10 and 13; it also sets the hand's start X and angle.
	 */
	private int trapType;
	private Bitmap animArrow;
	// 是否旋转绘制箭头
	private boolean bRotate;
	
	// 道具
	private Bitmap unlockItems;
	/**
	 * Bitmaps for the unlock page; clear(false) keeps them.
	 */
	private Bitmap itemTile;
	private Bitmap itemName;
	private Bitmap itemDesc;
	
	// 点击动画步骤
	private int moveIndex;
	
	
	/**
	 * 构造体
	 * @param lv
	 */
	public Cai(int lv)
	{
		// Stays NULL for any level that no init method matches, e.g. level 17.
		curStatus = NULL;
		
		level = lv;
		// Card centre; with an 800x480 screen this gives halfWidth 400 and halfHeight 240, the
		// origin for every offset in onPaint.
		m_pX = (GameView.SCREEN_W >> 1);
		m_pY = (GameView.SCREEN_H >> 1);
		
		halfWidth = (int)m_pX;
		halfHeight = (int)m_pY;
		
		touch = Xutils.getBitmap("touch");
		
		// Covers the whole screen, so any touch on screen sets bTouch.
		_rectVis = new Rect(0, 0, GameView.SCREEN_W, GameView.SCREEN_H);
		// Default full size; initUnlockItems lowers it for item levels and the init calls must
		// come after this line.
		scale = 1.0f;
		
		initUnlockItems();
		initAnimation();
		initZombiesDesc();
		initStory();
		
		alpha = 255;
	}
	
	/**
	 * 解锁道具显示
	 */
	private void initUnlockItems()
	{
		// Only levels 0, 2, 4, 6, 9 and 12 have an item. Levels 0 and 12 keep tile 0; level 0 also
		// keeps Level.bitmap[0]. Level 4, for example, loads shop_icon_5, tiles_1, unlock_item_4
		// and unlock_desc_4.
		switch(level)
		{
			case 0:
			case 2:
			case 4:
			case 6:
			case 9:
			case 12:
				int tileindex = 0;
				unlockItems = Level.bitmap[0];
				if(level == 2)
				{
					tileindex = 2;
					unlockItems = Xutils.getBitmap("shop_icon_4");
				}
				else if(level == 4)
				{
					tileindex = 1;
					unlockItems = Xutils.getBitmap("shop_icon_5");
				}
				else if(level == 6)
				{
					tileindex = 2;
					unlockItems = Xutils.getBitmap("shop_icon_3");
				}
				else if(level == 9)
				{
					unlockItems = Xutils.getBitmap("shop_icon_9");
				}
				else if(level == 12)
				{
					unlockItems = Xutils.getBitmap("shop_icon_10");
				}
				
				itemTile = Xutils.getBitmap("tiles_" + tileindex);
				itemName = Xutils.getBitmap("unlock_item_" + level);
				itemDesc = Xutils.getBitmap("unlock_desc_" + level);
				// Starting zoom for the unlock page: onLogic adds 0.1 per frame, so the item
				// reaches full size after about eight frames.
				scale = 0.2f;
				
				curStatus = UNLOCK_ITEMS;
				break;
		}
	}
	
	/**
	 * 动画帮助
	 */
	private void initAnimation()
	{
		switch(level)
		{
			// Orb demo: the hand starts at the card centre and moves at angle -70 with speed 12
			// until m_pY reaches disY, 100 px above centre. On level 2 the speed starts at 0, so
			// the hand waits for the timer that onCollide starts.
			case 0:
			case 2:
			{
				// 初始化手
				shou = Xutils.getBitmap("shou");
				life = Xutils.getBitmap("life");
				magic = Xutils.getBitmap("magic");
				magicOrb = new GameUi(GAMEUI_TOUCH_ORB);
				liveOrb = new GameUi(GAMEUI_LIVE_ORB);
				
				// GameUi appears to read Property.ANIMATION_INDEX while it is constructed, so the
				// index is set before each new GameUi. This and the other static state set here
				// are put back to 0 by clear().
				Property.ANIMATION_INDEX = 0;
				
				animDesc = Xutils.getBitmap("anim_" + level);
				animActor = new Orb(ORB_FIRE, halfWidth, halfHeight);
				m_pX = halfWidth;
				m_pY = halfHeight;		
				disY = halfHeight - 100;
				m_angle = -70;
				m_velocity = 12;
				
				if(level == 2)
				{
					m_velocity = 0;
				}	
				curStatus = ANIMATION;
				break;
			}	
			// Trap demo: trapType 0, 1 and 2 give a start X of 160, 240 or 320 and an angle of 75,
			// 90 or 105. The hand then moves until it reaches disY, the card centre.
			case 1:
			case 10:
			case 13:
			{
				// 初始化手
				int gameindex = GAMEUI_ITEM_0;
				shou = Xutils.getBitmap("shou");
				
				animDesc = Xutils.getBitmap("anim_" + level);
				// 获取陷阱类型
				if(level == 1) trapType = 0;
				else if(level == 10)
				{
					trapType = 1;
					gameindex = GAMEUI_ITEM_1;
				}
				else
				{
					trapType = 2;
					gameindex = GAMEUI_ITEM_2;
				}
				
				magicOrb = new GameUi(gameindex);
				
				animActor = new Trap(trapType);
				m_pX = 160 + trapType * 80;
				m_pY = 50;
				animActor.m_pX = m_pX;
				animActor.m_pY = m_pY;
				
				disY = halfHeight;
				curStatus = ANIMATION;
				m_angle = 75 + (float)trapType * 15;
				m_velocity = 12;
				break;
			}
			// Hand stays still near the bottom-right corner; onLogic makes it blink instead of
			// move. Level 7 adds a third orb panel.
			case 3:
			case 7:
			{
				bRotate = (level == 7);
				// 初始化手
				shou = Xutils.getBitmap("shou");
				animDesc = Xutils.getBitmap("anim_" + level);
				
				Property.ANIMATION_INDEX = 0;
				magicOrb = new GameUi(GAMEUI_TOUCH_ORB);
				
				Property.ANIMATION_INDEX = 2;
				magicOrbBio = new GameUi(GAMEUI_TOUCH_ORB);
				
				if(bRotate)
				{
					Property.ANIMATION_INDEX = 1;
					magicOrbBlit = new GameUi(GAMEUI_TOUCH_ORB);
				}
				m_angle = -180;
				m_velocity = 0;
				m_pX = GameView.SCREEN_W - 110;
				m_pY = GameView.SCREEN_H - 70;
				
				// Reset after the last panel so later GameUi objects start from index 0.
				Property.ANIMATION_INDEX = 0;
				
				curStatus = ANIMATION;
				break;
			}
			// The hand starts at the centre and heads for a target near the top-right corner
			// (_posX, _posY). onLogic then taps down and up by 10 px there before starting a new
			// effect.
			case 5:
			{
				shou = Xutils.getBitmap("shou");
				
				animDesc = Xutils.getBitmap("anim_" + level);
				
				magicOrb = new GameUi(GAMEUI_SKILL_0);
				animActor = new HitEffect(EFFECT_NIRVANA, halfWidth, halfHeight);
				// 初始化点击攻击
				m_pX = GameView.SCREEN_W - (shou.getWidth() >> 1);
				m_pY = 50;
				_posX = m_pX;
				_posY = m_pY;
				
				m_pX = halfWidth;
				m_pY = halfHeight;
				moveIndex = 0;
				
				m_velocity = 0;
				curStatus = ANIMATION;	
				break;
			}
		}
	}
	
	/**
	 * 僵尸属性显示
	 */
	private void initZombiesDesc()
	{
		switch(level)
		{
			case 0:
			case 2:
			case 4:
			case 6:
			case 8:
			case 9:
			case 11:
			case 14:
			case 16:
			{
				int type = 0;
				
				zombieName = Xutils.getBitmap("zombies_name_" + level);
				zombieDesc = Xutils.getBitmap("zombies_desc_" + level);
				zombieProperty = Xutils.getBitmap("property");
				
				star = new Bitmap[3];
				for(int i = 0; i < 3; i++)
				{
					star[i] = Xutils.getBitmap("star_" + i);
				}
				
				if(level == 0)
				{
					strProperty = new String[]{"0","0","00"};
				}
				else if(level == 2)
				{
					strProperty = new String[]{"0","0/","0000"};
					type = 1;
				}
				else if(level == 4)
				{
					strProperty = new String[]{"00","00","00"};
					type = 9;
				}
				else if(level == 6)
				{
					strProperty = new String[]{"00/","0/","000"};
					type = 5;
				}
				else if(level == 8)
				{
					strProperty = new String[]{"00","00/","00"};
					type = 6;
				}
				else if(level == 9)
				{
					strProperty = new String[]{"000","000/","00"};
					type = 7;
				}
				else if(level == 11)
				{
					strProperty = new String[]{"000","000/","00"};
					type = 2;
				}
				else if(level == 14)
				{
					strProperty = new String[]{"???","???","???"};
					type = 3;
				}
				else if(level == 16)
				{
					strProperty = new String[]{"00000","0000","000"};
					type = 8;
				}
				
				zombie = new Zombies(type, halfWidth, halfHeight - 110);
				zombie.m_pX = halfWidth;
				curStatus = DESC_ZOMBIES;
				break;
			}
		}
	}
	
	/**
	 * 故事介绍显示
	 */
	private void initStory()
	{
		switch(level)
		{
			case 0:
			case 3:
			case 6:
			case 9:
			case 12:
			case 15:
			case 18:
			case 21:
			case 24:
			case 27:
			case 30:
			case 33:
			case 36:
			case 39:
			case 42:
			case 45:	
				story = Xutils.getBitmap("story_" + level);
				curStatus = STORY;
				break;
		}
	}
	/**
	 * 图片回收
	 * @param isItems 是否删除道具
	 */
	public void clear(boolean isItems)
	{
			// With isItems false the item bitmaps are kept, so the unlock page can still be drawn
			// after the rest is released.
			if(isItems)
			{
				itemTile = null;
				itemName = null;
				itemDesc = null;
			}
			
			story = null;
			
			zombieName = null;
			zombieDesc = null;
			zombieProperty = null;
			star = null;
			strProperty = null;
			zombie = null;
			
			shou = null;
			life = null;
			magic = null;
			magicOrb = null;
			magicOrbBio = null;
			magicOrbBlit = null;
			liveOrb = null;
			
			animDesc = null;
			animActor = null;
			
			// Resets the shared index that the init methods change.
			Property.ANIMATION_INDEX = 0;
	}
	
	@Override
	public void onCollide(Actor other)
	{
		// Maps each level to its page sequence; a state that is not handled for the level stays
		// unchanged. Only curStatus changes, so the next onPaint shows the new page.
		switch(level)
		{
			// Level 0 goes story, zombie, demo, then either ends or shows LOCK_ITEMS depending on
			// Property.onLockIndex(0). Its unlock page grants unlock 0.
			case 0:
			{
				// 普通僵尸标签
				switch(curStatus)
				{
					case STORY:
					{
						curStatus = DESC_ZOMBIES;
						break;
					}
					case DESC_ZOMBIES:
					{
						Property.onUnlock(6);
						
						curStatus = ANIMATION;
						break;
					}
					case ANIMATION:
					{
						if(Property.onLockIndex(0)) curStatus = NULL;
						else curStatus = LOCK_ITEMS;
						break;
					}
					case UNLOCK_ITEMS:
					{
						Property.onUnlock(0);
						curStatus = NULL;
						break;
					}	
				}
				break;
			}
			case 1:
			case 5:
			case 10:
			case 13:
			{
				if(curStatus == ANIMATION)
				{
					curStatus = NULL;
					// The level 5 hit effect is reset on every loop in onLogic; the flag is
					// cleared here as well, so the demo does not leave VIBRATE on once the card
					// moves past it.
					Property.VIBRATE = false;
				}
				break;
			}
			case 2:
			{
				// 占卜僵尸
				if(curStatus == DESC_ZOMBIES)
				{
					Property.onUnlock(7);
					// 开始计时
					millis.start();
					curStatus = ANIMATION;
				}
				else if(curStatus == ANIMATION)
				{
					if(Property.onLockIndex(5))
					{
						curStatus = NULL;
					}
					else
					{
						curStatus = LOCK_ITEMS;
					}
				}
				else if(curStatus == UNLOCK_ITEMS)
				{
					Property.onUnlock(5);
					curStatus = NULL;
				}
				break;
			}
			case 3:
			case 7:
			{
				if(curStatus == STORY)
				{
					curStatus = ANIMATION;
				}
				else if(curStatus == ANIMATION)
				{
					curStatus = NULL;
				}
				break;
			}
			case 4:
			case 6:
			case 8:
			case 9:
			case 11:
			case 14:
			case 16:
			{
				// Each level here replaces the 5. Level 6, for example, calls onUnlock(9) on the
				// zombie page, then onLockIndex(4) picks NULL or LOCK_ITEMS, and its unlock page
				// calls onUnlock(4).
				int lockindex = 5;
				if(level == 4) lockindex = 3;
				else if(level == 6) lockindex = 4;
				else if(level == 8 || level == 11 
						|| level == 14 || level == 16) lockindex = 99;
				else if(level == 9) lockindex = 1;
				
				if(curStatus == STORY)
				{
					curStatus = DESC_ZOMBIES;
				}
				else if(curStatus == DESC_ZOMBIES)
				{
					if(level == 4) Property.onUnlock(8);
					else if(level == 6) Property.onUnlock(9);
					else if(level == 8) Property.onUnlock(10);
					else if(level == 9) Property.onUnlock(11);
					else if(level == 11) Property.onUnlock(12);
					else if(level == 14) Property.onUnlock(13);
					else if(level == 16) Property.onUnlock(14);
					
					if(Property.onLockIndex(lockindex))
					{
						curStatus = NULL;
					}
					else
					{
						curStatus = LOCK_ITEMS;
					}
				}
				else if(curStatus == UNLOCK_ITEMS)
				{
					Property.onUnlock(lockindex);
					curStatus = NULL;
				}
				break;
			}
			case 12:
				// Level 12 skips the zombie and demo pages and goes from the story straight to
				// LOCK_ITEMS.
				if(curStatus == STORY)
				{
					curStatus = LOCK_ITEMS;
				}
				else if(curStatus == UNLOCK_ITEMS)
				{
					Property.onUnlock(2);
					curStatus = NULL;
				}
				break;
			case 15:
			case 18:
			case 21:
			case 24:
			case 27:
			case 30:
			case 33:
			case 36:
			case 39:
			case 42:
			case 45:
			{
				// Story-only levels close after a single advance.
				if(curStatus == STORY)
				{
					curStatus = NULL;
				}
				break;
			}
		}
	}
	
	@Override
	public void onLogic(Actor[] arr, boolean isReset) 
	{
		// 手诊断渐变
		if(!bSplash)
		{
			// Touch prompt alpha falls from 255 to 0 and rises back in steps of 15, which is 17
			// frames each way and a 34-frame cycle.
			alpha -= 15;
			if(alpha <= 0)
			{
				alpha = 0;
				bSplash = true;
			}
		}
		else
		{
			alpha += 15;
			if(alpha >= 255)
			{
				alpha = 255;
				bSplash = false;
			}
		}
		
		switch(curStatus)
		{
			case ANIMATION:
			{
				// Moves the hand only while it has speed, so a speed of 0 holds it in place.
				if(m_velocity > 0)
				{
					nextPosition();
				}
				
				if(level == 3 || level == 7)
				{
					// Flips bVisible every 10 frames; onPaint draws the hand only while bVisible
					// is false, so the hand blinks.
					m_velocity = 0;
					nAnim++;
					if(nAnim >= 10)
					{
						bVisible = !bVisible;
						nAnim = 0;
					}
					
				}
				else if(animActor != null && animActor instanceof Orb)
				{
					animActor.onLogic(null, false);
					// bVisible false means the hand is still dragging. Once the orb or trap
					// reaches curStatus 2, a new actor is created and the demo loops.
					if(!bVisible)
					{
						((Orb)animActor).onFling(m_pX, m_pY);
						// 开始计时标签
						if(m_velocity == 0 && millis.updateMillis(1500))
						{
							// After 1500 ms the level 2 hand gets speed 12 and starts its drag.
							millis.reset();
							m_velocity = 12;
						}
						if(m_pY <= disY)
						{
							// The hand is clamped to disY before the orb is launched with the
							// hand's speed and angle.
							m_pY = disY;
							bVisible = true;
							((Orb)animActor).onCreateOrb(m_velocity, m_angle);	
						}	
					}
					else
					{
						if(animActor.curStatus == Orb.DEAD)
						{
							// A dead orb restarts the loop: the hand goes back to the centre with
							// a new orb, and on level 2 it waits another 1.5 s.
							m_pX = halfWidth;
							m_pY = halfHeight;
							animActor = new Orb(ORB_FIRE, halfWidth, halfHeight);	
							// 开始计时标签
							if(level == 2)
							{
								m_velocity = 0;
								millis.start();
							}
							bVisible = false;
						}
					}
				}
				else if(animActor != null && animActor instanceof Trap)
				{
					animActor.onLogic(null, false);
					if(!bVisible)
					{
						((Trap)animActor).onFling(m_pX, m_pY);
						if(m_pY >= disY)
						{
							// The drag ends at disY: the trap is released and the hand stops.
							m_pY = disY;
							bVisible = true;
							((Trap)animActor).onUp();

							m_velocity = 0;	
							// Leaves the switch in this frame, so the DEAD check waits until the
							// next frame.
							break;
						}
					}
					if(animActor.curStatus == Trap.DEAD)
					{
						// Respawns the trap at the same start position and speed as initAnimation.
						m_pX = 160 + (float)trapType * 80;
						m_pY = 50;
						bVisible = false;
						m_velocity = 12;
						animActor = new Trap(trapType);
						((Trap)animActor).onFling(m_pX, m_pY);
					}
				}
				else if(level == 5)
				{
					m_pX = Xutils.spread((int)m_pX, (int)_posX);
					m_pY = Xutils.spread((int)m_pY, (int)_posY);
					// The positions are compared exactly, so a step advances only once both
					// coordinates sit on the target.
					if(m_pX == _posX && m_pY == _posY)
					{	
						if(moveIndex == 0)
						{
							_posY = m_pY + 10;
							moveIndex = 1;
						}	
						else if(moveIndex == 1)
						{
							_posY = m_pY - 10;
							moveIndex = 2;
						}
						else if(moveIndex == 2)
						{
							// After the down and up tap, a fresh effect starts; moveIndex 3 stops
							// further steps until the effect clears.
							animActor = new HitEffect(EFFECT_NIRVANA, halfWidth, halfHeight);
							moveIndex = 3;
						}
					}
					if(animActor != null)
					{
						animActor.onLogic(null, false);
						if(animActor.bClear)
						{
							// When the effect clears, the hand returns to the centre and heads for
							// the top-right target again.
							m_pX = halfWidth;
							m_pY = halfHeight;	
							_posX = GameView.SCREEN_W - (shou.getWidth() >> 1);
							_posY = 50;
							moveIndex = 0;
							// 回复位置时回复震动属性
							Property.VIBRATE = false;
							animActor = null;
						}
					}
				}	
				break;
			}
			case UNLOCK_ITEMS:
			{
				scale += 0.1f;
				// Clamps the zoom, since 0.1 steps in float may not land exactly on 1.0.
				if(scale >= 1.0f) scale = 1.0f;
				break;
			}
		}
	}

	@Override
	public void onPaint(Canvas canvas, Paint paint) 
	{
		int offY = 0;
		
		// Dims the scene behind every page with half-opaque black.
		canvas.drawARGB(128, 0, 0, 0);
		
		switch(curStatus)
		{
			case STORY:
			{
				// y = halfHeight - offY puts the top at halfHeight - h/2, which centres the story
				// vertically; a 300 px story starts 150 px above the centre.
				offY = story.getHeight() >> 1;
				drawBitmap(canvas, paint, 0, offY, story);
				break;
			}
			case DESC_ZOMBIES:
			{
				zombie.onPaint(canvas, paint);
				// Advances the zombie's animation after each draw, so it runs at the paint rate.
				zombie.updateAnim();
				
				drawBitmap(canvas, paint, 0, 30, zombieName);
				// A positive offX moves a bitmap left and a positive offY moves it up; this block
				// sits 60 px left of centre and 15 px below it.
				drawBitmap(canvas, paint, 60, -15, zombieProperty);
				
				for(int i = 0; i < strProperty.length; i++)
				{
					// Star rows start at the card centre X, 15, 50 and 85 px below the centre.
					drawStar(canvas, paint, halfWidth, halfHeight + 15 + i * 35, strProperty[i]);
				}	
				drawBitmap(canvas, paint, 0, -130, zombieDesc);
				break;
			}
			case ANIMATION:
			{
				// 绘制生命和魔法特写
				if(life != null)
				{
					liveOrb.onPaint(canvas, paint);
					// An offX of halfWidth - w/2 gives x = 0, so the life icon sits at the left
					// edge, 60 px above the bottom.
					drawBitmap(canvas, paint, halfWidth - (life.getWidth() >> 1), - (halfHeight - 60), life);
				}
				if(magicOrbBlit != null)
				{
					magicOrbBlit.onPaint(canvas, paint);
				}
				if(magicOrbBio!= null)
				{
					magicOrbBio.onPaint(canvas, paint);
				}
				if(magicOrb != null)
				{
					magicOrb.onPaint(canvas, paint);
				}
				if(magic != null)
				{
					// The negative offset gives x = 2*halfWidth - w, which puts the magic icon at
					// the right edge.
					drawBitmap(canvas, paint, -(halfWidth - (magic.getWidth() >> 1)), - (halfHeight - 60), magic);
				}
				
				// 动画属性
				drawBitmap(canvas, paint, 0, -90, animDesc);
				if(animActor != null)
				{
					animActor.onPaint(canvas, paint);
				}
				
				if(animArrow != null)
				{
					drawBitmap(canvas, paint, -140, -(halfHeight - 80), animArrow);
					
					if(bRotate)
					{
						// The combined matrix moves the arrow's centre to the origin, rotates it
						// 90 degrees, then places it at (halfWidth + 200, screen height - 100).
						matrix.postRotate(90);
						matrix.preTranslate(-(animArrow.getWidth() >> 1), -(animArrow.getHeight() >> 1));
						matrix.postTranslate(halfWidth + 200, (halfHeight << 1) - 100);
						canvas.drawBitmap(animArrow, matrix, paint);
						// matrix is shared with drawBitmap, so it is reset after each use.
						matrix.reset();
					}
				}
				
				// 绘制触摸
				if(!bVisible && shou != null)
				{
					// Draws the hand with its horizontal centre at m_pX and its top edge at m_pY.
					float x = m_pX - (shou.getWidth() >> 1);
					canvas.drawBitmap(shou, x, m_pY, paint);
				}
				
				break;
			}
			case LOCK_ITEMS:
			{
				// Returns before the touch prompt, so this state draws only the dim layer.
				return;
			}
			case UNLOCK_ITEMS:
			{
				// Uses the scaled overload, so all four parts of the unlock page zoom together.
				drawBitmap(canvas, paint, 90, unlockItems);
				
				drawBitmap(canvas, paint, 150, itemTile);
				drawBitmap(canvas, paint, 0, itemName);
				drawBitmap(canvas, paint, -60, itemDesc);
				break;
			}
		}
		
		// 渐变与绘制
		int oldAlpha = paint.getAlpha();
		paint.setAlpha(alpha);
		
		drawBitmap(canvas, paint, 0, -(halfHeight - 98), touch);
		
		paint.setAlpha(oldAlpha);
	}

	/** 绘制图片 */
	private void drawBitmap(Canvas canvas, Paint paint, float offY, Bitmap bitmap)
	{
		// Multiplying the half width by scale keeps the bitmap centred on X at any zoom; a 200 px
		// bitmap at 0.5 starts at halfWidth - 50. Y is not scaled, so the bitmap grows downward
		// from y.
		float x = halfWidth - (bitmap.getWidth() >> 1) * scale;
		float y = halfHeight - offY;

		matrix.setTranslate(x, y);
		// preScale is applied to the bitmap before the translation, so scaling happens about its
		// top-left corner.
		matrix.preScale(scale, scale);
		canvas.drawBitmap(bitmap, matrix, paint);
		matrix.reset();
	}
	
	/** 绘制图片 */
	private void drawBitmap(Canvas canvas, Paint paint, float offX, float offY, Bitmap bitmap)
	{
		float x = halfWidth - (bitmap.getWidth() >> 1) - offX;
		float y = halfHeight - offY;

		canvas.drawBitmap(bitmap, x, y, paint);
	}
	
	/** 绘制星星 */
	private void drawStar(Canvas canvas, Paint paint, float x, float y, String xing)
	{
		for(int i = 0; i < xing.length(); i++)
		{
			String c = xing.substring(i, i + 1);
			// A one-character String's hashCode is its char code: 47 is '/' and 63 is '?'. In "0/"
			// the first star is star[0] at x and the second is star[1] at x + 28.
			int asc = c.hashCode();
			if(asc == 47)
			{
				canvas.drawBitmap(star[1], x + i * 28, y, paint);
			}
			else if(asc == 63)
			{
				canvas.drawBitmap(star[2], x + i * 28, y, paint);
			}
			else
			{
				canvas.drawBitmap(star[0], x + i * 28, y, paint);
			}
		}
	}
	
	@Override
	public int onTouchEvent(MotionEvent event) 
	{
		int xx = Model.getMotionEvent(event, true);
		int yy = Model.getMotionEvent(event, false);
		// Every touch on screen counts, because _rectVis covers the whole screen.
		bTouch = _rectVis.contains(xx, yy);
		
		// 解锁停止缩放道具
		if(curStatus == UNLOCK_ITEMS && bTouch && scale != 1.0f)
		{
			// A tap during the zoom only finishes it: scale jumps to 1 and NULL is returned in
			// place of curStatus.
			scale = 1.0f;
			bTouch = false;
			return NULL;
		}
		
		return curStatus;
	}

}
