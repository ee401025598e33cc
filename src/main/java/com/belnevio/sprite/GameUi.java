/*
 * Builds one on-screen game UI element whose look and behavior depend on the status passed to the
 * constructor: HUD buttons, the swipeable orb selector, the life orb gauge, pause-menu buttons,
 * level result panels and unlimited-mode result screens. The constructor picks the sprite with
 * setcSprite and the starting frame with getAnim, centers the element, then runs the setup for
 * that status. Each tick, onLogic moves the current position (m_pX/m_pY) toward a target
 * (_posX/_posY) with Xutils.spread. When a panel finishes arriving, onLogic pushes follow-up
 * GameUi instances onto the Model stack. onPaint draws the element for its status, and
 * onTouchEvent sets bTouch from a hit test so getAnim can pick the pressed frame.
 */
package com.belnevio.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.belnevio.Level;
import com.belnevio.Property;

import java.util.Vector;

import org.torrovia.model.GameView;
import org.torrovia.model.Model;
import org.torrovia.sprite.Actor;
import org.torrovia.sprite.cSprite;
import org.torrovia.utils.Xutils;

public class GameUi extends Actor{
	cSprite sprite;
	/**
	 * Frame indexes in the menu sprite. Each pressed frame is the normal frame plus one (GOON 1
	 * becomes 2, NO 13 becomes 14), as getAnim returns them.
	 */
	private final int GOON = 1;
	private final int AGAIN = 3;
	private final int MUSIC = 5;
	private final int EXIT = 7;
	
	/**
	 * Dialog backgrounds drawn under the YES/NO buttons of the again and exit confirmations.
	 */
	private final int EXIT_2 = 9;
	private final int AGAIN_2= 10;
	
	private final int YES = 11;
	private final int NO = 13;
	
	
	/**
	 * Frames in sprUi drawn behind the life orb and the touch orb, before the orb itself.
	 */
	private final int LIVE_BLACK = 9;
	private final int TOUCH_RIGHT_BLACK = 7;
	
	/**
	 * Fight-menu frames; pressed variants are one higher.
	 */
	private final int F_AGAIN = 0;
	private final int F_EXIT = 2;
	private final int F_SUCC_NEXT = 4;
	
	/**
	 * HUD frames in sprUi; the pressed pause button uses frame 1.
	 */
	private final int PAUSE = 0;
	private final int ITEM_0 = 2;
	private final int ITEM_1 = 3;
	private final int ITEM_2 = 4;
	private final int SKILL_0 = 5;
	private Bitmap[] bitArray;
	private Bitmap[] bitNum;
	private boolean bUseRect;
	
	private int halfW;
	private int halfH;
	
	/**
	 * Values revealed row by row. For FIGHTMENU_NEXT they are stars, efficiency, max combo and
	 * zombies. For UNLIMITED_FAIL_EXIT they are the current and best result (each plus one), max
	 * combo and zombies.
	 */
	private Vector<Integer> vCount;
	private boolean bAnimation;
	/**
	 * Size of the record badge: starts at 2 and shrinks by 0.1 per tick down to 1 once the panel
	 * has fully grown.
	 */
	private float scale2; 
	private boolean bScale;
	
	private Bitmap bmpUnlimit;
	
	/**
	 * Number of vCount rows already revealed on the FIGHTMENU_NEXT screen.
	 */
	private int nCount;
	private NumEffect num1;
	private NumEffect num2; 
	private NumEffect num3; 
	/**
	 * Result of Property.onNextLevel(true); while true, onTouchEvent ignores touches.
	 */
	private boolean bNext;
	/**
	 * Circle inscribed in _rectVis, used as a clip so the black fill only covers the round gauge.
	 */
	private Path livePath;
	private int radius;
	
	public GameUi(){
		super();
		_order = 200;
		setState(RISEN);
	}
	
	/**
	 * Order matters: setcSprite must set ani before setAnimD and GetRectVis, because the visible
	 * rect depends on the chosen frame.
	 */
	public GameUi(int status){
		super();
		_order = 200;
		setState(status);
		setcSprite(status);
		setAnimD(getAnim());
		m_pX = GameView.SCREEN_W>>1;
		m_pY = GameView.SCREEN_H>>1;
		GetRectVis();
		switch (status) {
			case GAMEUI_TOUCH_ORB:
				// orb selection popup
				matrix = new Matrix();
				scale = 1;
				// setcSprite already read ANIMATION_INDEX for the sprite, so incrementing it here
				// gives the next orb created the next sprite and type.
				orbType = Property.ANIMATION_INDEX;
				setFlingAnimation(orbType, true);
				Property.ANIMATION_INDEX++;
				break;
			case GAMEUI_LIVE_ORB:
				// life orb, clipped to a circle
				livePath = new Path();
				radius = getWidth(_rectVis)>>1;
				int x = _rectVis.left + radius;
				int y = _rectVis.bottom - radius;
				livePath.moveTo(x, y);
				RectF rf = new RectF(_rectVis);
				livePath.addArc(rf, 360, 360);
				break;
			case FIGHTMENU_FAIL:
			case FIGHTMENU_SUCC:
				// panel slides in from above the screen
				bVisible = true;
				int h = getHeight(_rectVis);
				// The panel starts above the top edge and onLogic eases it down to _posY. Example:
				// h=200 gives a success target of m_pY-200 and a start of -200; a failure uses
				// h/2=100 for both.
				_posY = m_pY - (status==FIGHTMENU_SUCC?h:(h>>1));
				m_pY = -(status==FIGHTMENU_SUCC?h:(h >>1));
				break;
			case FIGHTMENU_NEXT:
				// Stars, efficiency and combo are computed and saved once here, so they are
				// recorded even before the rows are revealed.
				vCount = new Vector<Integer>();
				int star = Property.getPassStar();
				Property.setLevelStar(star);
				int r = Property.getEfficiency();
				if(r<=0)r =0;
				int combo = Property.COMBO_MAX_LV;
				vCount.add(star);
				vCount.add(r);
				vCount.add(combo);
				vCount.add(Property.ZOMBIES_VALUE);
				nCount = 0;
				bVisible = true;
				_posX = m_pX;
				_posY = m_pY;
				// This actor's own button is drawn 150 px below the anchor, while _posX/_posY stay
				// the anchor for the result rows, which are 60 px apart.
				m_pY = _posY + 150;
				num1 = new NumEffect(ani, _posX+70, _posY+8, r,null);
				num2 = new NumEffect(ani, _posX+70, _posY+68, combo,null);
				num3 = new NumEffect(ani, _posX+70, _posY+128, Property.ZOMBIES_VALUE,"/"+Property.ZOMBIES_MAX_VALUE);
				millis.start();
				
				bNext = Property.onNextLevel(true);
				Property.achieveCount(r, combo);
				Property.save();
				break;
			case UNLIMITED_SUCC:
				bmpUnlimit = Level.bitUnlimited[1];
				bVisible = true;scale = 0.3f;
				Property.passUnlimited();
				Property.save();
				break;
			case UNLIMITED_FAIL_AGAIN:
			case UNLIMITED_FAIL_EXIT:
				bitArray = Level.bitUnlimited;
				bitNum = Level.bitNum;
				bUseRect = true;
				scale = 0.3f;
				halfW = (int) m_pX;
				halfH = (int) m_pY;
				m_pX = halfW;
				m_pY = halfH;
				_rectVis = new Rect();
				boolean bAgain = status == UNLIMITED_FAIL_AGAIN;
				// The again button sits 100 px right of center and the exit button 100 px left,
				// both 180 px lower. The touch rect is built from the bitmap's size. Example: a
				// 120x60 bitmap with a center of (400,240) gives again the rect
				// (440,390)-(560,450). bUseRect keeps onTouchEvent from replacing it.
				int x1 = bAgain ? (halfW + 100) : (halfW-100);
				int y1 = halfH+180;
				int anim1 = bAgain?7:5;
				_rectVis.set( x1- (bitArray[anim1].getWidth()>>1) ,
						y1- (bitArray[anim1].getHeight()>>1), 
						(bitArray[anim1].getWidth()>>1) + x1,
						(bitArray[anim1].getHeight()>>1) + y1);
			
				if( !bAgain ){
					vCount = new Vector<Integer>();
					vCount.add(Property.unlimitedValue+1);
					vCount.add(Property.unlimitedHistoryValue+1);
					vCount.add(Property.COMBO_MAX_LV);
					vCount.add(Property.ZOMBIES_VALUE);
				
					scale2 = 2;
					Property.achieveCount(-1, Property.COMBO_MAX_LV);
				
					// A new record makes bScale true, and the best value is updated before saving,
					// so the badge shows only on the run that beat it.
					bScale = Property.unlimitedValue > Property.unlimitedHistoryValue;
					if (bScale)
						Property.unlimitedHistoryValue = Property.unlimitedValue;
					Property.save();
				}
				break;
			default:
				break;
		}
		
	}

	private void setcSprite(int status){
		switch (status) {
		case GAMEUI_TOUCH_ORB:
			// Touch orbs also keep sprUi in sprite for the background and frame overlays.
			ani = Level.sprPixOrb[Property.ANIMATION_INDEX];
			sprite = Level.sprUi;
			break;
		case GAMEUI_LIVE_ORB:
			ani = Level.sprPixOrb[Level.sprPixOrb.length-1];
			sprite = Level.sprUi;
			break;
		case GAMEMENU_GOON:
		case GAMEMENU_AGAIN:
		case GAMEMENU_MUSIC:
		case GAMEMENU_EXIT:
		case GAMEMENU_AGAIN_YES:
		case GAMEMENU_AGAIN_NO:
		case GAMEMENU_EXIT_YES:
		case GAMEMENU_EXIT_NO:
			ani = Level.sprMenu;
			break;
		case FIGHTMENU_FAIL:
		case FIGHTMENU_SUCC:
			ani = Level.sprFMenu[status==FIGHTMENU_FAIL?2:1];
			break;
		case FIGHTMENU_AGAIN:
		case FIGHTMENU_FAIL_EXIT:
		case FIGHTMENU_NEXT:
			ani = Level.sprFMenu[0];
			break;
	default:
		ani = Level.sprUi;
		break;
	}
	}
	
	/**
	 * Returns the frame for the current status, with the pressed frame chosen when bTouch is set;
	 * statuses not listed use frame 0.
	 */
	private final int getAnim(){
		switch (curStatus) {
		case GAMEUI_PAUSE:
			return bTouch?1:PAUSE;
		case GAMEUI_ITEM_0:
			return ITEM_0;
		case GAMEUI_ITEM_1:
			return ITEM_1;
		case GAMEUI_ITEM_2:
			return ITEM_2;
		case GAMEUI_SKILL_0:
			return SKILL_0;
		case GAMEUI_TOUCH_ORB:
		case GAMEUI_LIVE_ORB:
		case FIGHTMENU_FAIL:
		case FIGHTMENU_SUCC:
			return 0;
		case GAMEMENU_GOON:
			return bTouch?2:GOON;
		case GAMEMENU_AGAIN:
			return bTouch?4:AGAIN;
		case GAMEMENU_MUSIC:
			return bTouch?6:MUSIC;
		case GAMEMENU_EXIT:
			return bTouch?8:EXIT;
		case GAMEMENU_AGAIN_YES:
		case GAMEMENU_EXIT_YES:
			return bTouch?12:YES;
		case GAMEMENU_AGAIN_NO:
		case GAMEMENU_EXIT_NO:
			return bTouch?14:NO;
		case FIGHTMENU_AGAIN:
			return bTouch?1:F_AGAIN;
		case FIGHTMENU_FAIL_EXIT:
			return bTouch?3:F_EXIT;
		case FIGHTMENU_NEXT:
			return bTouch ? 5 : F_SUCC_NEXT;
		default:
			return 0;
		}
	}
	
	/**
	 * Maps drawing into a scaled view: the translation is the screen size minus the scaled screen
	 * size. Example: SCREEN_W=800 and tScale=0.7 give stx=240, so x maps to 240+0.7x. At scale 1
	 * there is no translation. The target position is also stored here.
	 */
	private void onMatrix(Matrix mat,float tScale,float px,float py){
		int stx = GameView.SCREEN_W -  (int)(GameView.SCREEN_W * tScale);
		int sty = GameView.SCREEN_H -  (int)(GameView.SCREEN_H * tScale);
		mat.setTranslate(stx, sty);
		mat.preScale(tScale, tScale);
		_posY = py;
		_posX = px;
	}
	
	/**
	 * Draws the background frame, then the orb. It then clips to the circle and blacks out the top
	 * r pixels, where r comes from getMagicRatio for the diameter, so the visible orb shrinks with
	 * the remaining magic. The inner restore removes the clip before frame 8 is overlaid, and the
	 * outer restore drops the matrix.
	 */
	private void onPaintMatrix(Canvas c,Paint p,Matrix mat,int point){
		c.save();
		c.setMatrix(mat);
		if(sprite !=null)sprite.PaintAFrame(c, p, TOUCH_RIGHT_BLACK, 0, m_pX, m_pY, 0, 0, 0);
		c.save();
		super.onPaint(c, p);
		GetRectVis();
		livePath = new Path();
		radius = getWidth(_rectVis)>>1;
		int x = _rectVis.left + radius;
		int y = _rectVis.bottom - radius;
		livePath.moveTo(x, y);
		RectF rf = new RectF(_rectVis);
		livePath.addArc(rf, 360, 360);
		
		c.clipPath( livePath );
		p.setStyle(Paint.Style.FILL);
		p.setColor(0xFF000000);
		int r = Property.getMagicRatio(radius<<1,orbType);
		c.drawRect(_rectVis.left, _rectVis.top, _rectVis.right, _rectVis.top + r , p);
		c.restore();
		if(sprite !=null)sprite.PaintAFrame(c, p, 8, 0, m_pX, m_pY, 0, 0, 0);
		c.restore();
		Property.recoverOrbMagic(orbType);
	}
	
	/**
	 * Only records the fling; the slot change happens in the next onLogic.
	 */
	public void onFlingAnimation(float angle){
		if(this.curStatus == GAMEUI_TOUCH_ORB){
			m_angle = angle;
			bAnimation = true;
		}
	}
	
	/**
	 * An angle of -1 means no direction and is ignored; unlike onFlingAnimation, this does not
	 * check the status.
	 */
	public void onDown(float angle){
		if(angle != -1){
			System.out.println(scale+","+m_pX+","+m_pY);
			m_angle = angle;
			bAnimation = true;
		}
	}
	
	public int orbType;
	// index: 0 = center, 1 = upper right, 2 = left
	public void setFlingAnimation(int index,boolean bInitial){
		if(this.curStatus == GAMEUI_TOUCH_ORB){
			int hw = GameView.SCREEN_W>>1;
			int hh = GameView.SCREEN_H>>1;
			float x = 0,y = 0;
			switch(index){
			case 0:
				if(bInitial){
					m_pX = hw;
					m_pY = hh;
					x = m_pX;
					y = m_pY;
					_order = 200;
				}else{
					_posX = hw;
					_posY = hh;
					x = _posX;
					y = _posY;
				}
				scale = 1;
				break;
			case 1:
				if(bInitial){
					// With bInitial the orb jumps straight to the slot; otherwise only the target
					// is set and onLogic eases toward it.
					m_pX = (getWidth(_rectVis)>>2) + hw;
					m_pY = hh-getHeight(_rectVis);
					x = m_pX;
					y = m_pY;
					_order = 199;
				}else{
					_posX = (getWidth(_rectVis)>>2) + hw;
					_posY = hh-getHeight(_rectVis);
					x = _posX;
					y = _posY;
				}
				
				scale = 0.7f;
				break;
			case 2:
				if(bInitial){
					m_pX = hw-getWidth(_rectVis);
					m_pY = hh;
					x = m_pX;
					y = m_pY;
					_order = 199;
				}else{
					_posX = hw-getWidth(_rectVis);
					_posY = hh;
					x = _posX;
					y = _posY;
				}
				scale = 0.7f;
				break;
			}
			onMatrix(matrix, scale,x,y);
			// Remembers the slot so the private overload can tell which way to swap.
			point = index;
			if(bInitial){
				ani = Level.sprPixOrb[orbType];
				setAnimD(0);
			}
			GetRectVis();
		}
		
	}
	// swaps between positions j and i depending on the current one
	private void setFlingAnimation(int j,int i,boolean c){
		// Example (0,1): an orb in slot 1 moves to 0 and one in slot 0 moves to 1; any other slot
		// is left alone. c decides whether _order changes right away.
		if(point == i){
			this.setFlingAnimation(j,false);
			if(c) _order = 199;
		}else if(point == j){
			this.setFlingAnimation(i,false);
			if(c) _order = 200;
		}
	}

	@Override
	public void onLogic(Actor[] ac, boolean b) {
		switch (curStatus) {
		case GAMEUI_TOUCH_ORB:
			if(bAnimation){
				// Angle bands: (-135,-45] and [45,135) swap slots 0 and 1, and (-45,45] and the
				// rest swap slots 0 and 2. The boundary values -135 and 135 fall into the last
				// band. Each swap only happens if Property.onLockIndex allows that slot.
				if(m_angle > -135 && m_angle <= -45){
					if(Property.onLockIndex(4)){
						setFlingAnimation(0,1,false);
					}
				}else if(m_angle < 135 && m_angle >= 45){
					if(Property.onLockIndex(4))
						setFlingAnimation(1,0,true);
				}else if(m_angle > -45 && m_angle <= 45){
					if(Property.onLockIndex(5))
						setFlingAnimation(2,0,true);
				}else{
					if(Property.onLockIndex(5))
						setFlingAnimation(0,2,false);
				} 
				// Only the orb in the center slot has scale 1, so it becomes the selected orb
				// type.
				if(scale == 1){
					Property.ORB_TYPE = orbType;
				}
				bAnimation = false;
			}
			// Once the orb has arrived, smaller side orbs get the lower draw order.
			if(m_pY != _posY || m_pX != _posX){
				m_pY = Xutils.spread((int)m_pY, (int)_posY);
				m_pX = Xutils.spread((int)m_pX, (int)_posX);
			}else{
				if(scale<1){
					_order = 199;
				}else{
					_order = 200;
				}
			}
			break;
		case FIGHTMENU_FAIL:
			if(bVisible){
				// When the panel reaches its target, the buttons are pushed once and bVisible
				// turns false, which also stops this branch and allows touches.
				m_pY = Xutils.spread((int)m_pY, (int)_posY);
				if(m_pY == _posY){
					Model.pushStack(new GameUi(FIGHTMENU_AGAIN));
					Model.pushStack(new GameUi(FIGHTMENU_FAIL_EXIT));
					bVisible = false;
				}
			}
			break;
		case FIGHTMENU_SUCC:
			if(bVisible){
				m_pY = Xutils.spread((int)m_pY, (int)_posY);
				if(m_pY == _posY){
					Model.pushStack(new GameUi(FIGHTMENU_NEXT));
					bVisible = false;
				}
			}
			break;
		case FIGHTMENU_NEXT:
			// reveal one result line every 500 ms
			if(nCount < vCount.size()){
				// updateMillis(500) reports whether 500 ms have passed since start; the timer is
				// restarted for the next row.
				if(millis.updateMillis(500)){
					millis.reset();
					millis.start();
					++nCount;
				}
				// When all lines are shown, the next button is pushed 150 pixels below center, and
				// bVisible follows bNext so touches stay blocked while a next level exists.
				if(nCount>=vCount.size()){
					// The outer check fails after this, so the exit button is pushed only once.
					nCount = vCount.size();
					bVisible = bNext;
					GameUi g = new GameUi(FIGHTMENU_FAIL_EXIT);
					g.m_pY = (GameView.SCREEN_H>>1)+150;
					Model.pushStack(g);
				}
			}
			break;
		case UNLIMITED_SUCC:
			// bCollide marks that growth is done. Growing by 0.1 per tick from 0.3 takes about
			// seven ticks; after that, one second later, bClear is set.
			if(!bCollide){
				scale+=0.1f;
				if(scale >=1){
					scale = 1;
					bCollide = true;
					millis.start();
				}
			}
			
			if(millis.updateMillis(1000)){
				millis.reset();
				bClear = true;
			}
			break;
		case UNLIMITED_FAIL_AGAIN:
		case UNLIMITED_FAIL_EXIT:
			// The again and exit screens grow together, and the record badge shrinks only after
			// the growth reaches 1.
			scale+=0.1f;
			if(scale >=1){
				scale = 1;
			}
			if(curStatus == UNLIMITED_FAIL_EXIT && bScale && scale == 1){
				scale2 -= 0.1f;
				if(scale2 <=1)scale2 = 1;
			}
			break;
		}
	
	}

	@Override
	public void onPaint(Canvas c, Paint p) {
		// Statuses that break out of this switch fall through to super.onPaint and then to the
		// overlay switch below; statuses that return draw everything themselves.
		switch (curStatus) {
		case GAMEUI_PAUSE:
		case GAMEMENU_AGAIN:
		case GAMEMENU_MUSIC:
		case GAMEMENU_EXIT:
		case GAMEMENU_AGAIN_NO:
		case GAMEMENU_EXIT_NO:
		case FIGHTMENU_AGAIN:
		case FIGHTMENU_FAIL_EXIT:
			setAnimD(getAnim());
			break;
		case GAMEUI_TOUCH_ORB:
			onPaintMatrix(c, p, matrix, 1);
			return;
		case GAMEUI_LIVE_ORB:		
			// Same gauge technique as onPaintMatrix, without a matrix, using the life ratio and
			// the path built in the constructor.
			if(sprite !=null)sprite.PaintAFrame(c, p, LIVE_BLACK, 0, m_pX, m_pY, 0, 0, 0);
			c.save();
			super.onPaint(c, p);
			GetRectVis();
			c.clipPath(livePath);
			p.setStyle(Paint.Style.FILL);
			p.setColor(0xFF000000);
			int r = Property.getLiveRatio(radius<<1);
			c.drawRect(_rectVis.left, _rectVis.top, _rectVis.right, _rectVis.top + r , p);
			c.restore();
			if(sprite !=null)sprite.PaintAFrame(c, p, 10, 0, m_pX, m_pY, 0, 0, 0);
			Property.recoverLive();
			return ;
		case GAMEMENU_GOON:
			// A half-transparent black fill dims the game behind the menu.
			c.drawARGB(128, 0, 0, 0);
			ani.PaintAFrame(c, p, 0, 0, m_pX, m_pY, 0, 0, 0);
			setAnimD(getAnim());
			super.onPaint(c, p);
			return;
		case GAMEMENU_AGAIN_YES:
		case GAMEMENU_EXIT_YES:
			int anim = curStatus == GAMEMENU_AGAIN_YES ? AGAIN_2 : EXIT_2;
			c.drawARGB(128, 0, 0, 0);
			ani.PaintAFrame(c, p, anim, 0, m_pX, m_pY, 0, 0, 0);
			setAnimD(getAnim());
			break;
		case FIGHTMENU_FAIL:
		case FIGHTMENU_SUCC:
			c.drawARGB(128, 0, 0, 0); 
			super.onPaint(c, p);
			return;
		case FIGHTMENU_NEXT:
			// Rows appear one at a time: row 0 is the stars, and rows 1 to 3 are a label frame
			// plus a counting number. The numbers advance once per paint.
			for(int i=0;i<nCount;++i){
			 if(i==0){
				 drawStar(c, p, vCount.elementAt(i));
			 }
			 if(i==1){
				 this.ani.PaintAFrame(c, p, 6, 0, this._posX, this._posY, 0, 0, 0);
				 num1.onLogic(null, false);num1.onPaint(c, p);
			 }
			 if(i==2){
				this.ani.PaintAFrame(c, p,7, 0, this._posX, this._posY, 0, 0, 0);
				num2.onLogic(null, false);num2.onPaint(c, p);
			 }
			 if(i==3){
				this.ani.PaintAFrame(c, p, 8, 0, this._posX, this._posY ,0, 0, 0);
				num3.onLogic(null, false);num3.onPaint(c, p);
			 }
			}
			// The next-level button is drawn only when touches are allowed and no next level is
			// pending; otherwise painting stops here.
			if(bVisible == false && bNext == false){
				setAnimD(getAnim());
				break;
			}
			return;
		case RISEN:
			c.drawARGB(128, 0, 0, 0);
			if(Level.useRisen!=null)c.drawBitmap(Level.useRisen,  (GameView.SCREEN_W>>1) - (Level.useRisen.getWidth()>>1), GameView.SCREEN_H>>1, p);
				
			return;
		case UNLIMITED_SUCC:
			c.drawARGB(128, 0, 0, 0); 
			Xutils.drawBitmap(c, p, bmpUnlimit, matrix, m_pX,
					m_pY, scale);
			return;
		case UNLIMITED_FAIL_AGAIN:
			// Only the again button is drawn here, without dimming.
			Xutils.drawBitmap(c, p, bitArray[7], matrix, halfW+100, halfH+180, scale);
			return;
		case UNLIMITED_FAIL_EXIT:
			c.drawARGB(128, 0, 0, 0);
			// Layout: title 180 px above center, labels in a left column, values in a right
			// column. The four values sit at rows halfH-90, -30, +30 and +90, 60 px apart.
			Xutils.drawBitmap(c, p, bitArray[4], matrix, halfW, halfH - 180, scale);
			Xutils.drawBitmap(c, p, bitArray[2], matrix, halfW-100,halfH, scale);
			Xutils.drawBitmap(c, p, bitArray[5], matrix, halfW-100, halfH+180, scale);
			Xutils.drawBitmap(c, p, bitArray[0], matrix, halfW+100, halfH-90, scale);
			Xutils.drawBitmap(c, p, bitArray[0], matrix, halfW+100, halfH-30,scale);
			for (int i = 0; i < vCount.size(); i++) {
				drawNum(c, p, ""+String.valueOf(vCount.elementAt(i)),halfW+100, halfH-90 + i*60, 25, bitNum);
			}
			// The record badge sits beside the second row, the best-result value.
			if(bScale && scale ==1){
				Xutils.drawBitmap(c, p, bitArray[3], matrix, halfW+120, halfH-30, scale2);
			}
			return ;
		default:
			break;
		}
		
		super.onPaint(c, p);
		switch (curStatus) {
		case GAMEMENU_MUSIC:
			// Frames 15/16 are the on state and 17/18 the off state, each as normal/pressed.
			int i = Property.MUSIC_SWITCH ?(bTouch?16:15):(bTouch?18:17);
			ani.PaintAFrame(c, p, i, 0, m_pX, m_pY, 0, 0, 0);
			break;
		case GAMEUI_ITEM_0:
		case GAMEUI_ITEM_1:
		case GAMEUI_ITEM_2:
			// t is 0 to 2 for the three item slots. The frame is t+11+level*3, so t=1 at level 2
			// uses frame 18. The count is drawn at x=160+t*80.
			int t = curStatus - GAMEUI_ITEM_0;
			int num = Property.getItemUpNum(t+ITEMS_PUDDLE);
			int level = Property.getItemsUpLv(t+ITEMS_PUDDLE_UP);
			this.ani.PaintAFrame(c, p, t+11+level*3, 0, this.m_pX, this.m_pY, 0, 0, 0);
			Xutils.drawNum(c, p, ""+num, 11, 160+t*80, 70, 17, Level.sprCombo);
			break;
		case GAMEUI_SKILL_0:
			if(Level.bitBsIcon!=null)c.drawBitmap(Level.bitBsIcon, GameView.SCREEN_W - 55 - (Level.bitBsIcon.getWidth()>>1), 25, p);
			Xutils.drawNum(c, p, ""+Property.getItemUpNum(16), 11, GameView.SCREEN_W - 52, 70, 17, Level.sprCombo);
			break;
		}
	}
	/**
	 * Draws three stars 70 px apart: frame 21 (filled) for the first count stars and frame 20 for
	 * the rest. Example: count 2 gives filled, filled, empty.
	 */
	private void drawStar(Canvas c, Paint p,int count) {
		for (int i = 0; i < 3; i++) {
			float screenX = this._posX;
			float screenY = _posY;
			int index;
			if( i  < count){
				index = 21;
			}else{
				index = 20;
			}
			this.ani.PaintAFrame(c, p, index, 0, screenX+i*70, screenY, 0, 0, 0);
		}
		
	}

	@Override
	public  int onTouchEvent(MotionEvent event) {
		if(!bVisible && !bNext){
			int px = Model.getMotionEvent(event, true);
			int py = Model.getMotionEvent(event, false);
			// Rects built from bitmaps in the constructor are kept; others are recomputed from the
			// current frame.
			if(!bUseRect)GetRectVis();
			bTouch = _rectVis.contains(px, py);
			return curStatus;
		}else{
			return -1;
		}
	}

	/**
	 * A one-character string's hashCode equals its char code, so subtracting '0' gives the digit
	 * index into bmp. The digits are centered on x: "123" with width 25 gives offsets -24, 1 and
	 * 26, and a single digit gets 0.
	 */
	private  void drawNum(Canvas c, Paint p,String num, float x, float y,int width,Bitmap[] bmp) {
		int digit = num.length();
		for (int i = 0; i < digit; i++) {
			int curAnim = num.substring(i, i + 1).hashCode() - '0';  
			int off = 0;
			if(digit>1){
				off = i * width - (width>>1)*(digit-1);
			}
			Xutils.drawBitmap(c, p, bmp[curAnim], matrix, off+x, y, scale);
		}
	}

}
