/*
 * Drives one menu widget whose kind and behaviour are picked by the status given to one of its
 * constructors: main-menu buttons, level-select tiles, shop rows, zombie-book cards, scrolling
 * help and about pages, the achievements list, purchase dialog parts and backgrounds. Each
 * constructor sets the position, the bitmaps and the hit rectangle _rectVis for its status. Each
 * frame, onLogic advances the status-specific motion and onPaint draws it. onTouchEvent tests the
 * touch against _rectVis and returns curStatus for the caller to dispatch. The fling and onDownUp
 * calls come from outside and move pages, cards and lists, with static fields in Property shared
 * by all instances.
 */
package com.belnevio.menu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.belnevio.Menu;
import com.belnevio.Property;

import org.torrovia.model.GameView;
import org.torrovia.model.Model;
import org.torrovia.sprite.Actor;
import org.torrovia.sprite.BitSprite;
import org.torrovia.utils.Xutils;

public class MenuUi extends Actor {
	/**
	 * Indices used as animation ids in setAnimD or as frame ids in PaintAFrame; in getAnim the
	 * pressed form of ABOUT and HELP is the next index up, and MUSIC swaps with 9.
	 */
	private final int ABOUT =4;// 关于;
	private final int HELP =6;// 帮助;
	private final int MUSIC=8;// 音乐;
	private final int GOLD =2;// 升级框;
	private final int SELECT_LEVEL = 27;//关卡选择;
	private final int LEVEL_LOCK = 5;
	/**
	 * Frames of the digit glyphs; the constructors measure their bounding rectangles to get the
	 * spacing passed to drawNum.
	 */
	private final int MIN_NUM = 7;
	private final int MAX_NUM = 17;
	private final int STAR_GRAY = 3;
	
	/**
	 * In STATE_WAIT, onLogic eases m_pX toward _posX through Xutils.spread; in STATE_FLING the
	 * finger moves m_pX directly and no easing runs.
	 */
	private final int STATE_WAIT = 0;
	private final int STATE_FLING = 1;
	
	/**
	 * Digit animation used for prices and quantities; consumable shop rows also use it as
	 * numTypeAnim instead of 4.
	 */
	private final int NUM_4_14 = 14;
	
	/**
	 * Values of _type for the bitmap-and-type constructor: BOOKS adds a header and a dashed line,
	 * ACHIEVE_FACE adds a header only.
	 */
	public static final int BOOKS = 1;
	public static final int ACHIEVE_FACE = 2;
	public static final int NORMAL = 0;

	
	/**
	 * Set only for level tiles; it makes onPaint draw them with the fading alpha below.
	 */
	private boolean balpha;
	private int     alpha;
	/**
	 * Bitmaps of the background status; bitTitle is reused as the pressed overlay of the two start
	 * buttons.
	 */
	private Bitmap bitLong;
	private Bitmap bitTitle;
	/**
	 * Frame animation; for the start buttons it slides from an offset start to its resting x held
	 * in _posX.
	 */
	private BitSprite fireSprite;
	/**
	 * Direction of the MENU_GOTO_LEVEL pulse: false while growing, true while shrinking.
	 */
	private boolean  bScale;
	/**
	 * Centre of the start buttons' touch rectangle, fixed from fireSprite's resting x.
	 */
	private int   tileCenterX,tileCenterY;
	private int   halfTileW,halfTileH;// 动画出来后精灵的宽高的一半;
	private int   selectState;  // 0: wait // 1: fling;
	/**
	 * Total height of the stacked pages plus 15 per page, minus half the screen; onLogic keeps
	 * m_pY between its negative and 15.
	 */
	private int   scrollHeight; // 宫帮滚动的高度;
	private Bitmap[] bitArray;  // 菜单状态小按钮;
	private Achieve[]  achieve; // 成就;
	/**
	 * Frame drawn beside a shop row's name (1 or 2), and the digit animation for its value (4 or
	 * NUM_4_14).
	 */
	private int   lvornum;
	private int   numTypeAnim;
	private boolean unLock;
	/**
	 * Vertical bob of the background, stepped by offY_value (+1 or -1) and kept within about 5
	 * pixels of zero.
	 */
	private int   offY;
	private int   offY_value;
	private int   _type;

	// 地图选择相关的属性;
	private int level;  // 记录级数;
	private int halfWidth, halfHeight;// 预加的属性;
	/**
	 * Digit spacing for drawNum; shop rows store their own rectangle width here, not a glyph
	 * width.
	 */
	private int MIN_NUM_WIDTH,MAX_NUM_WIDTH,MAX_NUM_HEIGHT;
	/**
	 * Half width and half height of a centred button bitmap, used to build a rectangle around
	 * m_pX, m_pY.
	 */
	private int right,bottom;
	private Bitmap   bmpUp;
	/**
	 * Shared entry from Menu.booksZombies; this card writes its bVisible flag.
	 */
	private BooksZombies   zombies;
	private Bitmap bmpTips;
	private Bitmap bmplock;
	private Bitmap bmpName;
	private Bitmap bmpicon;
	String strLevel;
	private Bitmap bmptitle;
	private Bitmap[] bmpArray;
	/**
	 * When false, onTouchEvent rebuilds the rectangle from the current frame with GetRectVis
	 * before testing.
	 */
	private boolean  bUseRect;// 是否使用自定义的rect;
	/**
	 * Holds half of bmp's width; the rectangle uses width<<1 for the full width.
	 */
	private int   width;      // 关卡的宽度;
	/**
	 * Resting coordinate captured at build time: the starting m_pY of a shop row or the starting
	 * m_pX of a book card; it is one bound of the scroll.
	 */
	private int   disDown;
	public  Bitmap bmp;
	
	// 金币相关的参数; 
	private Bitmap   bitBorder;
	private boolean bBuyorUp; // 是购买还是升级 true:购买 false:升级;
	/**
	 * Images of the not-enough-gold popup: 0 is the panel, 1 and 2 the button idle and pressed, 3
	 * and 4 a second element idle and pressed, 5 an overlay.
	 */
	Bitmap[] noGold;
	Bitmap bmpTile;
	
	/**
	 * Dash pattern and line drawn only for the BOOKS background.
	 */
	PathEffect effects;
    private Path mPath;
	/**
	 * Builds the not-enough-gold popup with image 1 centred on screen; its touch rectangle is set
	 * each frame in onLogic, 90 pixels lower.
	 */
	public MenuUi(){
		_order = 100;// zindex
		noGold = Menu.bmpNoGold;
		_rectVis = new Rect();
		bUseRect = true;
		m_pX = (GameView.SCREEN_W>>1) - (noGold[1].getWidth()>>1);
		m_pY = (GameView.SCREEN_H>>1) - (noGold[1].getHeight()>>1);
		setState(SHOP_NO_GOLD);
	}
	/**
	 * Builds a main-menu button or one of the eight level tiles; setcSprite must run before
	 * setAnimD because it picks the sprite that ani refers to.
	 */
	public MenuUi(int status){
		_order = 10;// zindex
		m_pX   = GameView.SCREEN_W>>1;
		m_pY   = GameView.SCREEN_H>>1;
		_posX  = m_pX;
		_posY  = m_pY;
		bTouch = false;
		setState(status);
		setcSprite(status);
		setAnimD(getAnim());
		_posX = m_pX;
		_posY = m_pY;
		// Touch rectangle taken from the current animation frame; level tiles are moved
		// afterwards, and onLogic keeps no rectangle for them.
		GetRectVis();
		switch (curStatus) {
		case MENU_SELECT_LV_1:
		case MENU_SELECT_LV_2:
			// 传入关卡对象 以及判断精灵坐标;
		case MENU_SELECT_LV_3:
		case MENU_SELECT_LV_4:
		case MENU_SELECT_LV_5:
		case MENU_SELECT_LV_6:
		case MENU_SELECT_LV_7:
		case MENU_SELECT_LV_8:
			// Tiles sit on a 3-wide grid of offsets: id%3 picks the column and id/3 the row, so id
			// 4 lands on the centre and id 7 lands at centre x, centre y plus 160 (10 plus 150).
			int []point = {-150,0,150};
			m_pY  += 10;
			int id = curStatus - MENU_SELECT_LV_1;
			// The number shown is the level index from Property plus one, not the tile position.
			strLevel = (Property.getLevelIndex(id)+1)+""; 
			_posX = (int)(m_pX+point[id%3]);
			_posY = (int)(m_pY+point[id/3]);
			m_pX = _posX;
			m_pY = _posY;
			// Tiles fade in: onLogic adds 15 per frame, so 120 reaches 255 after nine frames.
			alpha = 120;
			balpha = true;
			unLock = Property.unLockLevel(id);
			// Locked tiles switch to animation 6, and onPaint draws no number or stars for them.
			if (!unLock ) setAnimD(6);
			_order = 7;
			short []rect = new short[4];
			// Each width is the absolute gap between the rectangle's x bounds, and the height the
			// gap between its y bounds.
			ani.GetAFrameRect(rect, MIN_NUM, 0, -1, 0, 0, 0);
			MIN_NUM_WIDTH = Math.abs(rect[0] - rect[2]);
			rect[0]=rect[1]=rect[2]=rect[3]=0;
			ani.GetAFrameRect(rect, MAX_NUM, 0, -1, 0, 0, 0);
			MAX_NUM_WIDTH = Math.abs(rect[0] - rect[2]);
			MAX_NUM_HEIGHT = Math.abs(rect[1] - rect[3]);
			break;
		default:
			break;
		}
	}
	/**
	 * Builds exit buttons, the go-to-level button, shop rows, book cards, help and about pages and
	 * the achievement icon; all but shop rows return early, and only shop rows use x and y.
	 */
	public MenuUi(int status,float x,float y){
		_order = 90;// zindex
		bmptitle = null;
		setState(status);
		halfWidth  = GameView.SCREEN_W >> 1;
		halfHeight = GameView.SCREEN_H >> 1;
		switch (curStatus) {
		case MENU_SELECT_LEVEL_EXIT:
		case MENU_SHOP_EXIT:// 背景色;
		case MENU_BOOK_EXIT: //退出;
		case HELP_EXIT: //返回宫帮;
		case ACHIEVE_EXIT: //返回主菜单
		case EXIT: //从关卡选择返回主菜单;
		case ABOUT_EXIT: 
			_order = 10;
			bUseRect = true;
			// Only EXIT uses the main-menu exit bitmaps; it also skips the gold panel set-up
			// below.
			bmpArray = curStatus == EXIT ? Menu.bitExitMainMenu:Menu.bitExit;
			right  = bmpArray[0].getWidth()>>1;
			bottom = bmpArray[0].getHeight()>>1;
			m_pX = 40;
			// Centre 40 pixels from the left, with the bottom edge on the bottom of the screen.
			m_pY = GameView.SCREEN_H -  bottom;
			// The other exit statuses draw the gold panel and counter in onPaint with
			// Menu.sprSelect, so they need the digit widths.
			if (curStatus!=EXIT){
				_order = 106;
				ani = Menu.sprSelect;
				setAnimD(0);
				short []rect = new short[4];
				ani.GetAFrameRect(rect, MIN_NUM, 0, -1, 0, 0, 0);
				MIN_NUM_WIDTH = Math.abs(rect[0] - rect[2]);
				rect[0]=rect[1]=rect[2]=rect[3]=0;
				ani.GetAFrameRect(rect, MAX_NUM, 0, -1, 0, 0, 0);
				MAX_NUM_WIDTH = Math.abs(rect[0] - rect[2]);
				MAX_NUM_HEIGHT = Math.abs(rect[1] - rect[3]);
			}
			_rectVis = new Rect(((int)m_pX) - right,((int)m_pY) - bottom,((int)m_pX) + right,((int)m_pY) + bottom);
			return;
		case MENU_GOTO_LEVEL:// gold
			_order = 106;
			bmpArray = new Bitmap[2];
			for (int i=0;i<bmpArray.length;i++) bmpArray[i] = Xutils.getBitmap("golevel_"+i);
			right  = bmpArray[0].getWidth()>>1;
			bottom = bmpArray[0].getHeight()>>1;
			// Centre placed so that the bitmap touches the bottom-right corner.
			m_pX = GameView.SCREEN_W - right;
			m_pY = GameView.SCREEN_H - bottom;
			bUseRect = true;
			_rectVis = new Rect(((int)m_pX) - right,((int)m_pY) - bottom,((int)m_pX) + right,((int)m_pY) + bottom);
			// Starting scale of the pulse that onLogic runs between 1 and 1.5.
			scale = 1;
			return;
		case SHOP_TILE_0:
		case SHOP_TILE_1:
		case SHOP_TILE_2:
		case SHOP_TILE_3:
		case SHOP_TILE_4:
			bmp = Menu.minTile;
			bmptitle = Menu.bmpTitle[getBitIndex()];
			// Header rows set bCollide, which turns off the pressed tint in drawAlpha.
			bCollide = true;
			break;
		case SHOP_GOLD:
		case SHOP_FIRE:
		case SHOP_BLITZ:
		case SHOP_BIO:
		case SHOP_BLIZZAGA:
		case SHOP_LIFE:
		case SHOP_PUDDLE:
		case SHOP_BOMB:
		case SHOP_BLIZZARA:
		case SHOP_PROTECT:
		case SHOP_REFLECT:
		case SHOP_GOLD_MORE:
		case SHOP_RATES_MORE:
		case SHOP_PUDDLE_UP:
		case SHOP_BOMB_UP:
		case SHOP_BLIZZARA_UP:
			bmp = Menu.maxTile;
			// Level-dependent icon and, for upgrade rows only, the up-arrow overlay.
			getIconUp(curStatus); bmpUp = getBitMapUp(curStatus);
			int in = getNameIndex(curStatus);
			if (in!=-1) {
				bmpName = Menu.bmpName[in];
				// Unlocked items show the tip by their name index; locked ones show tip 18 and the
				// lock icon.
				boolean can = Property.onLock(curStatus);
				bmpTips = Menu.bmpTips[can ? in : 18];
				bmplock = can ? null:Menu.bmpIcon[15];// 未解锁时显示锁;
			}
			
			level = -1;
			ani = Menu.sprShopValue;
			// Consumables (puddle, bomb, blizzara, life, blizzaga) use frame 2 and digit animation
			// 14; every other row uses frame 1 and animation 4.
			boolean b = !(curStatus == SHOP_PUDDLE || curStatus == SHOP_BOMB || curStatus ==SHOP_BLIZZARA || curStatus == SHOP_LIFE || curStatus == SHOP_BLIZZAGA);
			lvornum = b?1 : 2;
			numTypeAnim = b ? 4 : NUM_4_14;
			
			b = curStatus == SHOP_PUDDLE || curStatus == SHOP_BOMB || curStatus ==SHOP_BLIZZARA;
			// The current spell or gear level is cached so that getItemsLv reloads the icon only
			// when it changes.
			if (b) level = Property.getItemsUpLv(curStatus - SHOP_PUDDLE+ITEMS_PUDDLE_UP);// 法术的等级;
			b = curStatus == SHOP_PUDDLE_UP || curStatus == SHOP_BOMB_UP || curStatus ==SHOP_BLIZZARA_UP;
			if (b) level = Property.getItemsUpLv(curStatus - SHOP_PUDDLE_UP+ITEMS_PUDDLE_UP);// 装备等级;
			
			setAnimD(numTypeAnim);
			GetRectVis();
			// The rectangle of the digit animation gives the spacing used by drawName.
			MIN_NUM_WIDTH = getWidth(_rectVis);
			break;
		case MENU_BOOK_BUTTON:
			bmpTile = Xutils.getBitmap("button_book_0");
			bmplock = Xutils.getBitmap("button_book_1");
			_rectVis = new Rect();
			// Top-left anchor; unlike the centred buttons, this rectangle starts at m_pX, m_pY.
			m_pX = GameView.SCREEN_W - bmpTile.getWidth();
			m_pY = GameView.SCREEN_H - bmpTile.getHeight();
			_rectVis.set((int)m_pX, (int)m_pY, (int)m_pX + bmpTile.getWidth(), (int)m_pY+bmpTile.getHeight());
			bUseRect = true;
			return;
		case BOOKS_ZOMBIES_0:
		case BOOKS_ZOMBIES_1:
		case BOOKS_ZOMBIES_2:
		case BOOKS_ZOMBIES_3:
		case BOOKS_ZOMBIES_4:
		case BOOKS_ZOMBIES_5:
		case BOOKS_ZOMBIES_6:
		case BOOKS_ZOMBIES_7:
		case BOOKS_ZOMBIES_8:
			
			// Each card adds its 110-pixel spacing to the shared fling distance, so nine cards add
			// 990.
			Property.SHOP_FLING_DIS += 110;
			bmpArray = new Bitmap[3];
			bmpArray[0] = Menu.bmpBooks[0];
			bmpArray[1] = Menu.bmpBooks[1];
			bmpArray[2] = Menu.bmpBooks[2];
			right  = bmpArray[1].getWidth()>>1;
			bottom = bmpArray[1].getHeight()>>1;
			// Cards are laid out 110 pixels apart starting at screen centre; the fourth card
			// (index 3) starts at halfWidth + 330.
			m_pX   = halfWidth + (curStatus - BOOKS_ZOMBIES_0)*110;
			m_pY   = 160;
			// Maps card order to the entry in Menu.booksZombies.
			int []zombieIds = new int[]{0,1,8,4,5,6,2,3,7};
			zombies = Menu.booksZombies[zombieIds[(curStatus - BOOKS_ZOMBIES_0)]];
			// When this check passes, the card shows the zombie portrait and hides the shared
			// animation; otherwise it keeps bmpBooks[2] and the animation stays visible.
			if (Property.onLockIndex((curStatus - BOOKS_ZOMBIES_0) + 6))
			{
				bmpArray[2] = zombies.bmpZombie;
				zombies.bVisible = false;
				
			}else zombies.bVisible = true;
			// The starting x is the right scroll limit checked in onLogic.
			disDown = (int)m_pX;
			_posX   = m_pX;
			_rectVis = new Rect();
			bUseRect = true;
			selectState = STATE_WAIT;
			return;
		case HELP_FLING:
			bmpArray = Menu.bmpHelp;
			// The touch area covers the screen except the bottom 60 pixels.
			_rectVis = new Rect(0,0,GameView.SCREEN_W,GameView.SCREEN_H - 60);
			// Example: three pages 200 pixels tall on an 800-pixel screen give 3*215 - 400 = 245.
			for (int i=0;i<bmpArray.length;i++)
			 scrollHeight += bmpArray[i].getHeight() + 15;
			scrollHeight -= halfHeight;
			m_pX = halfWidth;
			m_pY = 15;
			bUseRect = true;
			return;
		case ABOUT_FLING:
			bmpArray = Menu.bmpAbout;
			_rectVis = new Rect(0,0,GameView.SCREEN_W,GameView.SCREEN_H - 60);
			for (int i=0;i<bmpArray.length;i++)
			 scrollHeight += bmpArray[i].getHeight() + 15;
			scrollHeight -= halfHeight;
			m_pX = halfWidth;
			m_pY = 15;
			bUseRect = true;
			return;
		case ACHIEVE_ICON:
			bUseRect = true;
			bmpArray = Menu.bmpAchieve;
			right = bmpArray[0].getWidth() >> 1;
			bottom = bmpArray[0].getHeight() >> 1;
			// Centred 130 pixels in from the right edge, with the bottom edge on the screen
			// bottom.
			m_pX = GameView.SCREEN_W - 130;
			m_pY = GameView.SCREEN_H - bottom;
			_rectVis = new Rect((int)m_pX - right,(int)m_pY - bottom,(int)m_pX + right, (int)m_pY + bottom);
			scale =1;
			return;
		default:
			break;
		}
		// Shop rows: x is the row centre, so m_pX becomes the left edge; each row extends the
		// shared scroll distance by its height.
		width  = bmp.getWidth()>>1;
		Property.SHOP_FLING_DIS += bmp.getHeight();
		m_pX = x - width;
		m_pY = y;
		disDown = (int)m_pY;
		_posX = m_pX; _posY = m_pY;
		_rectVis = new Rect();
		_rectVis.set((int)m_pX, (int)m_pY, (int)m_pX+(width<<1), (int)m_pY + bmp.getHeight());
		bUseRect = true;
	}
	/**
	 * Builds a centred background bitmap in the MENU_BACK state; type adds the extra decoration.
	 */
	public MenuUi(Bitmap bitmap,int type){
		_order = 0;	
		bmp = bitmap;
		width = bmp.getWidth()>>1;
		m_pX   = GameView.SCREEN_W>>1;
		m_pY   = GameView.SCREEN_H>>1;
		_posX  = m_pX;_posY  = m_pY;
		_type  = type;
        switch (_type){
        case NORMAL:
           scale = 1;
           break;
        case BOOKS:
        	bmpTile = Menu.bmpBooks[4];
        	// Dashes 20 pixels on, 20 off, along a horizontal line from (30,230) to (450,230).
        	effects = new DashPathEffect(new float[]{20,20,20,20}, 1);
            mPath = new Path();
            mPath.moveTo(30, 230);
            mPath.lineTo(450,230);
        	scale = 1;
            break;
        case ACHIEVE_FACE:
        	bmpTile = Menu.bmpAchieve[2]; 
            scale = 1;
        	break;
        }
		_rectVis = new Rect();
		setState(MENU_BACK);
	}
	/**
	 * Builds one part of a dialog from the shared bitmap array; for buy or level-up, index is the
	 * shop status of the item.
	 */
	public MenuUi(Bitmap []bit,int cur,int index){
		bitArray = bit;
		_order = 200;
		setState(cur);
		bUseRect = true;
		halfWidth  = GameView.SCREEN_W >> 1;
		halfHeight = GameView.SCREEN_H >> 1;
		switch (curStatus) {
		case DIALOG_CANCEL: // touch ok
			int width  = bitArray[13].getWidth() >> 1;
			int height = bitArray[13].getHeight()>> 1;
			m_pX = halfWidth + 60;
			m_pY = halfHeight + 180;
			// Rectangle centred on m_pX, m_pY with the image's half size.
			_rectVis = new Rect((int)(m_pX - width),(int)m_pY - height,(int)m_pX + width,(int)m_pY + height);
			break;
		case DIALOG_BUY:
		case DIALOG_LVUP:
			bBuyorUp = curStatus == DIALOG_BUY;// 57为购买标志 58为升级;
			// Each dialog opens with quantity 1; onPaint multiplies it by shopGold to show the
			// total.
			Property.shopValue = 1;
			_rectVis = new Rect();
			getIconUp(index); 
			bmpUp = getBitMapUp(index);
			int in = getNameIndex(index);
			if (in!=-1) bmpName = Menu.bmpName[in];
			bitBorder = Menu.bmpBooks[13];
			// The confirm button uses image 11 for buying and 15 for upgrading, placed 60 left of
			// centre and 180 below it.
			width  = bitArray[bBuyorUp ? 11 : 15].getWidth() >> 1;
			height = bitArray[bBuyorUp ? 11 : 15].getHeight()>> 1;
			m_pX = halfWidth - 60;
			m_pY = halfHeight + 180;
			_rectVis = new Rect((int)(m_pX - width),(int)m_pY - height,(int)m_pX + width,(int)m_pY + height);
			ani = Menu.sprShopValue;
			break;
		case DIALOG_ADD:
			width  = bitArray[7].getWidth() >> 1;
			height = bitArray[7].getHeight()>> 1;
			m_pX = halfWidth + 80;
			m_pY = halfHeight + 20;
			 _rectVis = new Rect((int)(m_pX - width),(int)m_pY - height,(int)m_pX + width,(int)m_pY + height);
			break;
		case DIALOG_MINUS:
			width  = bitArray[9].getWidth() >> 1;
			height = bitArray[9].getHeight()>> 1;
			m_pX = halfWidth - 80;
			m_pY = halfHeight + 20;
			 _rectVis = new Rect((int)(m_pX - width),(int)m_pY - height,(int)m_pX + width,(int)m_pY + height);
			 break;
		case MORE_GAME:
			bitArray = new Bitmap[2];
			bitArray[0] = Menu.bmpStartGame[8];
			bitArray[1] = Menu.bmpStartGame[9];
			m_pX = halfWidth + 70;
			m_pY = halfHeight + 240;
			width  = bitArray[0].getWidth() >> 1;
			height = bitArray[0].getHeight() >> 1;
			_rectVis = new Rect((int)(m_pX - width),(int)m_pY - height, (int)m_pX + width,(int)m_pY + height);
			_order = 1;
			break;
		}
	}
	// 成就;
	public MenuUi(Achieve[] achieves){
		// Calls onCollide(null) on each achievement at build time; the rectangle from y 100 to 30
		// above the bottom clips the list in onPaint.
		_order = 2;//zindex;
		achieve = achieves;
		for(int i=0;i<achieve.length;i++) achieve[i].onCollide(null);
		_rectVis = new Rect(0, 100, GameView.SCREEN_W, GameView.SCREEN_H - 30);
		setState(ACHIEVE_FLING);
	}
	/**
	 * Chooses the sprite and bitmaps for the constructor taking only a status; any status not
	 * listed falls back to the button sprite.
	 */
	private void setcSprite(int state){
		switch(state){
		case MENU_START_GAME:
			bitArray = new Bitmap[3];
			for(int i=0;i<bitArray.length;i++) bitArray[i] = Menu.bmpStartGame[i];
			fireSprite = new BitSprite(bitArray, -1);
			// The sprite rests at _posX but starts 200 pixels to its right so it slides in;
			// bVisible stays true and blocks touches until it arrives.
			fireSprite.m_pX = m_pX + 100;
			fireSprite.m_pY = m_pY + 30;
			bUseRect = true;
			_rectVis   = new Rect();
			
			fireSprite._posX = fireSprite.m_pX;
			fireSprite.m_pX  = fireSprite._posX + 200;
			bVisible = true;
			
			bitTitle = Menu.bmpStartGame[6];
			halfTileW = bitTitle.getWidth() >> 1;
			halfTileH = bitTitle.getHeight()>> 1;
			// Touch area around the title, offset from the sprite's resting point.
			tileCenterX = (int)fireSprite._posX - 16; tileCenterY = (int)fireSprite.m_pY + 16;
			break;
		case MENU_INFINITE:
			bitArray = new Bitmap[3];
			for(int i=0;i<bitArray.length;i++) bitArray[i] = Menu.bmpStartGame[i + 3];
			fireSprite = new BitSprite(bitArray, -1);
			fireSprite.m_pX = m_pX + 132;
			fireSprite.m_pY = m_pY + 160;
			bUseRect = true;
			_rectVis   = new Rect();
			fireSprite._posX = fireSprite.m_pX;
			fireSprite.m_pX  = fireSprite._posX + 340;
			bVisible = true;
			bitTitle = Menu.bmpStartGame[7];
			halfTileW = bitTitle.getWidth() >> 1;
			halfTileH = bitTitle.getHeight()>> 1;
			tileCenterX = (int)fireSprite._posX - 34; tileCenterY = (int)fireSprite.m_pY - 20;
			break;
		case MENU_SELECT_LV_1:
		case MENU_SELECT_LV_2:
		case MENU_SELECT_LV_3:
		case MENU_SELECT_LV_4:
		case MENU_SELECT_LV_5:
		case MENU_SELECT_LV_6:
		case MENU_SELECT_LV_7:
		case MENU_SELECT_LV_8:// 等级选择;
			
			ani = Menu.sprSelect;
			break;
		case MENU_BACKGROUND:// 结束;
			_order = 1;
			bitLong = Xutils.getBitmap("long");
			bitTitle= Xutils.getBitmap("title");
			bitArray = new Bitmap[4];
			for (int i=0;i<bitArray.length;i++) bitArray[i] =Xutils.getBitmap("f_"+i);
			fireSprite  = new BitSprite(bitArray,-1);
			fireSprite.m_pX = m_pX;
			fireSprite.m_pY = m_pY - 200;
			offY_value = 1;
			// Starts the timer that onLogic uses to step the bob every 200 ms.
			millis.start();
			break;
		default:
			ani = Menu.sprButton;// 按钮动画;
			break;
		}
		
	}
	/**
	 * Returns the idle or pressed animation for plain buttons; any other status gets 0.
	 */
	private int getAnim(){
		int anim = 0;
		switch (curStatus) {
		case MENU_MUSIC:
			// With music on, idle is 8 and pressed is 9; with music off the two swap.
			if (Property.MUSIC_SWITCH) anim = bTouch ? 9 : MUSIC;
			else anim = bTouch ? MUSIC : 9;
			break;
		case MENU_ABOUT:
			anim = bTouch ? 5 : ABOUT;
			break;
		case MENU_HELP:
			anim = bTouch ? 7 : HELP;
			break;
		case MENU_SELECT_LV_1:
		case MENU_SELECT_LV_2:
		case MENU_SELECT_LV_3:
		case MENU_SELECT_LV_4:
		case MENU_SELECT_LV_5:
		case MENU_SELECT_LV_6:
		case MENU_SELECT_LV_7:
		case MENU_SELECT_LV_8:
			anim = 5;
			break;
		}
		return anim;
	}
	/**
	 * mx is a drag delta: help and about pages scroll vertically, achievements move each entry and
	 * rerun its logic, and other widgets that are not yet cleared enter FLING and move
	 * horizontally with the absolute angle kept.
	 */
	public void onFlingUp(int mx,float angle){
		if (curStatus == HELP_FLING || curStatus == ABOUT_FLING) m_pY += mx;
		else if (curStatus == ACHIEVE_FLING){
			for(int i=0;i<achieve.length;i++){
				achieve[i].m_pY += mx;
				achieve[i].onLogic(null, false);
			}
		}
		else if (!bClear){
			selectState = STATE_FLING;
			m_pX+= mx;
			m_angle = Math.abs(angle);
		}
	}
	/**
	 * Shifts a card's target by 110 per step between the focused card and cur; with index 2 and
	 * cur five past BOOKS_ZOMBIES_0, curIndex is -3 and _posX moves by -330.
	 */
	public void onDownUp(int cur){
		int curIndex = Property.BOOKS_ZOMBIES_INDEX + (BOOKS_ZOMBIES_0 - cur);// 动画差;
		int value    = curIndex*110;
		switch (curStatus) {
		case BOOKS_ZOMBIES_0:
		case BOOKS_ZOMBIES_1:
		case BOOKS_ZOMBIES_2:
		case BOOKS_ZOMBIES_3:
		case BOOKS_ZOMBIES_4:
		case BOOKS_ZOMBIES_5:
		case BOOKS_ZOMBIES_6:
		case BOOKS_ZOMBIES_7:
		case BOOKS_ZOMBIES_8:
			_posX += value;
			selectState = STATE_WAIT;
			break;
		}
	}
	/**
	 * Ends a fling: level tiles either bounce back or set a target one screen width away and mark
	 * themselves cleared; book cards snap to the 110-pixel grid.
	 */
	public void onFlingUp(float angle,int cur){
		switch (curStatus) {
		case MENU_SELECT_LV_1:
		case MENU_SELECT_LV_2:
		case MENU_SELECT_LV_3:
		case MENU_SELECT_LV_4:
		case MENU_SELECT_LV_5:
		case MENU_SELECT_LV_6:
		case MENU_SELECT_LV_7:
		case MENU_SELECT_LV_8:
			if (!bClear){
				m_angle = angle;
				if (angle>90){
					// When Property.flingLeft() is true the page stays and the tile eases back to
					// _posX.
					if (Property.flingLeft()) {
						// 回弹;
						selectState = STATE_WAIT;
					}else {
						this._posX -= GameView.SCREEN_W;
						bClear     = true;
						selectState = STATE_WAIT;
					}
				}else {
					if (Property.flingRight()) {
						// 回弹 Max Min;
						selectState = STATE_WAIT;
					}else {
						this._posX += GameView.SCREEN_W;
						bClear     = true;
						selectState = STATE_WAIT;
					}
				}
			}
			break;
		case BOOKS_ZOMBIES_0:
		case BOOKS_ZOMBIES_1:
		case BOOKS_ZOMBIES_2:
		case BOOKS_ZOMBIES_3:
		case BOOKS_ZOMBIES_4:
		case BOOKS_ZOMBIES_5:
		case BOOKS_ZOMBIES_6:
		case BOOKS_ZOMBIES_7:
		case BOOKS_ZOMBIES_8:
			// 回弹值;
			if (m_angle>90){
				// 后退一部分;
				float out = 110 - Math.abs((disDown - m_pX)%110);
				_posX = m_pX - out;
				selectState = STATE_WAIT;
			}else {
				float out = (m_pX - disDown)%110;
				_posX = m_pX - out;
				selectState = STATE_WAIT;
			}
			break;
		}
		
	}
	/**
	 * Advances each status by one frame; it must run before onPaint so that rectangles and scales
	 * are current.
	 */
	@Override
	public void onLogic(Actor[] actors, boolean isCollision) {
		switch (curStatus) {
		case MENU_BACKGROUND:// 结束;
			if (fireSprite!=null) fireSprite.onLogic(null, false);
			if (millis.updateMillis(200)) offY += offY_value;
			// Reverses once the offset reaches 5 in its current direction, so offY swings between
			// -5 and 5.
			if (Math.abs(offY)>=5 && offY*offY_value>0) offY_value = -offY_value;
			break;
		case SHOP_TILE_0:
		case SHOP_GOLD:
		case SHOP_TILE_1:
		case SHOP_FIRE:
		case SHOP_BLITZ:
		case SHOP_BIO:
		case SHOP_TILE_2:
		case SHOP_BLIZZAGA:
		case SHOP_TILE_3:
		case SHOP_LIFE:
		case SHOP_PUDDLE:
		case SHOP_BOMB:
		case SHOP_BLIZZARA:
		case SHOP_TILE_4:
		case SHOP_PROTECT:
		case SHOP_REFLECT:
		case SHOP_GOLD_MORE:
		case SHOP_RATES_MORE:
		case SHOP_PUDDLE_UP:
		case SHOP_BOMB_UP:
		case SHOP_BLIZZARA_UP:
			// Shop rows move under momentum, then refresh the icon if the item level changed.
			nextPosition();
			getItemsLv();
			break;
		case MENU_GOTO_LEVEL:
			// Grows by 0.1 per frame to 1.5, then shrinks back to 1, giving a five-frame swing
			// each way.
			if (!bScale) {
				 scale+=0.1f;
				 if (scale>=1.5f) { scale = 1.5f;bScale = true;}
			} else {// 回弹;
				scale-=0.1f;
				if (scale<=1){ scale = 1;bScale =false;}
			}
			break;
		case BOOKS_ZOMBIES_0:
		case BOOKS_ZOMBIES_1:
		case BOOKS_ZOMBIES_2:
		case BOOKS_ZOMBIES_3:
		case BOOKS_ZOMBIES_4:
		case BOOKS_ZOMBIES_5:
		case BOOKS_ZOMBIES_6:
		case BOOKS_ZOMBIES_7:
		case BOOKS_ZOMBIES_8:
			if (selectState==STATE_WAIT){
				m_pX = Xutils.spread((int)m_pX, (int)_posX);
			}
			// Clamps the drag to the left limit -(SHOP_FLING_DIS - disDown) or the right limit
			// disDown, chosen by the last angle.
			if (m_angle>90){
				if (m_pX <=-(Property.SHOP_FLING_DIS - disDown)) 
				{
					m_pX = -(Property.SHOP_FLING_DIS - disDown);
				}
			} else {
				if (m_pX >=disDown)
				{
					 m_pX = disDown;
				}
			}
			_rectVis.set((int)(m_pX - right*scale), (int)(m_pY - bottom*scale), (int)(m_pX + right*scale), (int)(m_pY + bottom*scale));
			// Scale grows toward the centre: with halfWidth 240, a centred card gets v = 1 and
			// scale 1.3 and becomes the focused card; a card 110 pixels off gets 0.70, clamped to
			// 1.
			float v = (halfWidth - Math.abs(m_pX - halfWidth))/240;
			float to = v*1.3f;// 从1到1.3f;
			if (to<=1f) to = 1f;else if (to>=1.3f) to =1.3f;
			scale = to;
			if (scale==1.3f) Property.BOOKS_ZOMBIES_INDEX = curStatus - BOOKS_ZOMBIES_0;
			break;
		case HELP_FLING:
		case ABOUT_FLING:
			// Keeps the top at 15 and the scroll within scrollHeight.
			if (m_pY>=15) m_pY = 15;
			else if (m_pY<=-scrollHeight) m_pY = -scrollHeight;
			break;
		case MENU_SELECT_LV_1:
		case MENU_SELECT_LV_2:
		case MENU_SELECT_LV_3:
		case MENU_SELECT_LV_4:
		case MENU_SELECT_LV_5:
		case MENU_SELECT_LV_6:
		case MENU_SELECT_LV_7:
		case MENU_SELECT_LV_8:
			
			// Tiles ease to their target and fade in. A cleared tile removes itself on arrival,
			// and only LV_8 rebuilds the page (exit button plus eight tiles) so that the rebuild
			// happens once.
			if (selectState == STATE_WAIT){
				m_pX = Xutils.spread((int)m_pX, (int)_posX);
				m_pY = Xutils.spread((int)m_pY, (int)_posY);
				alpha+=15;
				if (alpha>=255) alpha = 255;
				if (bClear && m_pX == _posX) {
					if (this.curStatus==MENU_SELECT_LV_8) {
						bCollide = true;
						// +1 when the fling angle was above 90, otherwise -1.
						Property.setFlingLevel(m_angle>90 ? 1: -1);// 传入关卡类型;
						Model.vTouch.removeAllElements();
						Model.vTouch.add(new MenuUi(MENU_SELECT_LEVEL_EXIT,0,0));
						for(int i = 0;i<8;i++)
							Model.vTouch.add(new MenuUi(i+MENU_SELECT_LV_1));
						for(int i=0;i<Model.vTouch.size();i++) Model.addActor(Model.vTouch.elementAt(i));	
					}
					Model.removeActor(this);
				}
			}
			
			break;
		case SHOP_NO_GOLD://没有足够的金币;
			// The rectangle sits 90 pixels below m_pY and matches the idle or pressed image size.
			if (!bTouch) _rectVis.set((int)m_pX, (int)m_pY + 90, (int)m_pX + noGold[1].getWidth(), (int)m_pY + 90 + noGold[1].getHeight());
			else _rectVis.set((int)m_pX, (int)m_pY + 90, (int)m_pX + noGold[2].getWidth(), (int)m_pY + 90 + noGold[2].getHeight());
			break;
		case MENU_BOOK_BUTTON:
			break;
		case MENU_START_GAME:
		case MENU_INFINITE:
			
			// Once the sprite reaches rest, bVisible goes false, which lets onTouchEvent accept
			// touches.
			if (fireSprite!=null) {
				fireSprite.onLogic(null, false);
				fireSprite.m_pX = Xutils.spread((int)(fireSprite.m_pX), (int)(fireSprite._posX));
				if (fireSprite.m_pX == fireSprite._posX) {
					// tile display;
					bVisible = false;
					System.out.println("lklkjljlkj;lkj");
				}
				_rectVis.set(tileCenterX - halfTileW, tileCenterY - halfTileH, tileCenterX + halfTileW, tileCenterY + halfTileH);
			}
			break;
		default:
			// Recomputes the animation each frame so that the pressed state from bTouch shows;
			// backgrounds have no animation.
			if (curStatus!=MENU_BACK) setAnimD(getAnim());
			break;
		}
		
	}
	/**
	 * Draws by status; the per-status order below sets the layering within one widget.
	 */
	@Override
	public void onPaint(Canvas canvas, Paint paint) {
		switch (curStatus) {
		case MENU_BACKGROUND:// 结束;
			if (bitLong!=null) Xutils.drawBit(canvas, paint, bitLong, m_pX, m_pY + offY);
			if (fireSprite!=null) fireSprite.onPaint(canvas, paint);
			if (bitTitle != null) Xutils.drawBit(canvas, paint, bitTitle, m_pX, m_pY - 170);
			break;
		case SHOP_TILE_0:
		case SHOP_GOLD:
		case SHOP_TILE_1:
		case SHOP_FIRE:
		case SHOP_BLITZ:
		case SHOP_BIO:
		case SHOP_TILE_2:
		case SHOP_BLIZZAGA:
		case SHOP_TILE_3:
		case SHOP_LIFE:
		case SHOP_PUDDLE:
		case SHOP_BOMB:
		case SHOP_BLIZZARA:
		case SHOP_TILE_4:
		case SHOP_PROTECT:
		case SHOP_REFLECT:
		case SHOP_GOLD_MORE:
		case SHOP_RATES_MORE:
		case SHOP_PUDDLE_UP:
		case SHOP_BOMB_UP:
		case SHOP_BLIZZARA_UP:
			drawIcon(canvas, paint);
			// The icon is drawn before the row frame, so the frame lies over it; the title, name
			// and pressed tint come on top.
			canvas.drawBitmap(bmp, m_pX,m_pY, paint);
			drawTitle(canvas,paint);
			drawName(canvas,paint);
			drawAlpha(canvas,paint);
			break;
		case MENU_START_GAME:
		case MENU_INFINITE:
			if (fireSprite!=null) fireSprite.onPaint(canvas, paint);
			if (bTouch && bitTitle != null) Xutils.drawBit(canvas, paint, bitTitle, tileCenterX, tileCenterY);
			break;
		case MENU_SELECT_LEVEL_EXIT:
		case MENU_SHOP_EXIT:// 更换背景;
			// Gold panel and the player's gold, drawn centred 36 pixels right of the screen
			// middle.
			ani.PaintAFrame(canvas, paint, GOLD, 0, halfWidth, halfHeight, 0, 0, 0);
			drawNum(canvas,paint,(Property.GOLD)+"",MIN_NUM,halfWidth + 36,36,MIN_NUM_WIDTH);
			if (curStatus == MENU_SELECT_LEVEL_EXIT){// 选择游戏框;
				ani.PaintAFrame(canvas, paint, SELECT_LEVEL, 0, halfWidth, halfHeight, 0, 0, 0);
				paint.setStyle(Paint.Style.FILL);
				// Six 10-pixel dots from 50 left to 50 right of centre; the one at
				// SELECT_FLING_LEVEL is black.
				for(int i=0;i<6;i++) {
					paint.setColor(i == Property.SELECT_FLING_LEVEL ? Color.BLACK: Color.WHITE);
					RectF rf = new RectF(halfWidth + i*20 - 50 - 5, GameView.SCREEN_H - 100,halfWidth + i*20 - 50 + 5,GameView.SCREEN_H - 90);
					canvas.drawOval(rf, paint);
				}
			}
			if (bmpArray!=null)
			Xutils.drawBitmap(canvas, paint, bmpArray[bTouch ? 1 : 0], matrix, m_pX, m_pY,bTouch ? 0.8f:1f);
			break;
		case MENU_BACK:
			Xutils.drawBitmap(canvas, paint, bmp, matrix, m_pX, m_pY, scale);
			if (bmpTile!=null) canvas.drawBitmap(bmpTile, m_pX - (bmpTile.getWidth()>>1),30f,paint);
			
			if (_type==BOOKS){
				if (mPath != null) {
		            // Stroke paint for the dashed line, 6 pixels wide.
		            Paint p = new Paint();
		            p.setStyle(Paint.Style.STROKE);
		            p.setColor(0xFF9F5A17);
		            p.setStrokeWidth(6);
		            p.setPathEffect(effects);
		            canvas.drawPath(mPath,p);
		        }
			}
			
			break;
		case MENU_GOTO_LEVEL:
			if (bmpArray !=null)
			Xutils.drawBitmap(canvas, paint, bmpArray[bTouch ? 1 : 0], matrix, m_pX, m_pY, scale);
			break;
		case SHOP_NO_GOLD:
			// Dims the screen behind the popup at 128 of 255 alpha.
			canvas.drawARGB(128, 0, 0, 0);
			int halfw = GameView.SCREEN_W >> 1;
			int halfh = GameView.SCREEN_H >> 1;
			canvas.drawBitmap(noGold[0], halfw - (noGold[0].getWidth() >> 1), halfh - (noGold[0].getHeight() >> 1), paint);
			canvas.drawBitmap(!bTouch ? noGold[1] : noGold[2], m_pX, m_pY + 90,paint);
			canvas.drawBitmap(!bTouch ? noGold[3] : noGold[4],halfw - (noGold[3].getWidth()>> 1),halfh - (noGold[4].getHeight()>> 1) + 90, paint);
			canvas.drawBitmap(noGold[5],halfw - (noGold[5].getWidth()>> 1),halfh - (noGold[5].getHeight()>> 1), paint);
			break;
		case ABOUT_EXIT:
			// ABOUT_EXIT draws the about panel first and then falls through to draw its exit
			// button.
			if (Menu.bmpStartGame!= null && Menu.bmpStartGame[10]!= null)
			drawBit(canvas, paint, Menu.bmpStartGame[10], halfWidth, halfHeight);
		case MENU_BOOK_EXIT: //退出;
		case HELP_EXIT: //返回宫帮;
		case ACHIEVE_EXIT: //返回主菜单
		case EXIT: //从关卡选择返回主菜单;
			Xutils.drawBitmap(canvas, paint, bmpArray[bTouch ? 1 : 0], matrix, m_pX, m_pY,bTouch ? 0.8f:1f);
			break;
		case MENU_BOOK_BUTTON:
			canvas.drawBitmap(bTouch ? bmplock : bmpTile, m_pX, m_pY, paint);
			break;
		case BOOKS_ZOMBIES_0:
		case BOOKS_ZOMBIES_1:
		case BOOKS_ZOMBIES_2:
		case BOOKS_ZOMBIES_3:
		case BOOKS_ZOMBIES_4:
		case BOOKS_ZOMBIES_5:
		case BOOKS_ZOMBIES_6:
		case BOOKS_ZOMBIES_7:
		case BOOKS_ZOMBIES_8:
			if (bmpArray!=null){
				Xutils.drawBitmap(canvas, paint, bmpArray[1], matrix, m_pX, m_pY+3, scale);
				// Layers: card back, the portrait clipped to the card rectangle, then the card
				// front; the zombie animation is drawn only on the focused card.
				canvas.save();
				canvas.clipRect(_rectVis);
				boolean bc = zombies!=null && !zombies.bVisible;
				canvas.drawBitmap(bmpArray[2], m_pX - (bmpArray[2].getWidth()>>1) - (bc ? 15:0),m_pY -((bmpArray[2].getHeight()>>1) -(bc ? 20:0)) , paint);
				canvas.restore();
				Xutils.drawBitmap(canvas, paint, bmpArray[0], matrix, m_pX, m_pY, scale);
				if (zombies!=null && Property.BOOKS_ZOMBIES_INDEX == curStatus-BOOKS_ZOMBIES_0) zombies.onPaint(canvas, paint);
			}
			break;
		case HELP_FLING:
		case ABOUT_FLING:
			canvas.drawARGB(192, 0, 0, 0);
			if (bmpArray!=null){
				// Pages stack down from m_pY, each placed below the previous heights plus 20
				// pixels per index.
				float y = m_pY;
				float x = m_pX;
				for(int i=0;i<bmpArray.length;i++) {
					int bw   = bmpArray[i].getHeight();
					int half = bmpArray[i].getWidth() >> 1;
					canvas.drawBitmap(bmpArray[i], x -half, i*20 + y, paint);
					y += bw;
				}
			}
			
			break;
		case ACHIEVE_ICON:
			if (bmpArray!=null)
			Xutils.drawBitmap(canvas, paint, bmpArray[bTouch ? 1 : 0], matrix, m_pX, m_pY, scale);
			break;
		case ACHIEVE_FLING:
			// Clips the list to its rectangle so entries scrolled outside it are hidden.
			if (achieve!=null){
				canvas.save();
				canvas.clipRect(_rectVis);
				for(int i=0;i<achieve.length;i++)
					achieve[i].onPaint(canvas, paint);
				canvas.restore();
			}
			break;
		case DIALOG_CANCEL:
			Xutils.drawBit(canvas, paint, bitArray[bTouch ? 14: 13], m_pX, m_pY);
			break;
		case DIALOG_BUY:
		case DIALOG_LVUP:
			canvas.drawARGB(192, 0, 0, 0);
			// Dialog panel drawn at double scale over a dimmed screen.
			Xutils.drawBitmap(canvas, paint,bitArray[0], matrix, halfWidth, halfHeight, 2f);
			Xutils.drawBit(canvas, paint,  bitArray[bBuyorUp ? 1 : 2], halfWidth, halfHeight - 210);
			if (bmpicon  !=null) {
				Xutils.drawBit(canvas, paint, bmpicon, halfWidth - 70, halfHeight - 120);
				Xutils.drawBit(canvas, paint, bitBorder, halfWidth - 70, halfHeight - 120);
				if (bmpUp!=null) Xutils.drawBit(canvas, paint,  bmpUp, halfWidth - 70 + 22, halfHeight - 135);
			}
			
			if (bmpName !=null) Xutils.drawBit(canvas, paint,  bmpName, halfWidth + 50, halfHeight - 130);
			// Buying shows the quantity and the total (quantity times unit price); upgrading shows
			// only the unit price.
			if (bBuyorUp) {// 购买确认;
				Xutils.drawBit(canvas, paint,  bitArray[4], halfWidth - 60, halfHeight - 50);
				Xutils.drawBit(canvas, paint,  bitArray[5], halfWidth , halfHeight + 20);
				Xutils.drawBit(canvas, paint,  bitArray[3], halfWidth - 80, halfHeight + 100);
				ani.PaintAFrame(canvas, paint, 0, 0, halfWidth - 20, halfHeight + 100, 0, 0, 0);
				Xutils.drawNum(canvas, paint, (Property.shopValue*Property.shopGold)+"", NUM_4_14, halfWidth + 60, halfHeight + 100, 16, ani);
				Xutils.drawNum(canvas, paint, (Property.shopValue)+"", NUM_4_14, halfWidth , halfHeight + 20, 16, ani);
			}
			else {
				Xutils.drawBit(canvas, paint,  bitArray[3], halfWidth - 80, halfHeight - 20);
				ani.PaintAFrame(canvas, paint, 0, 0, halfWidth - 20, halfHeight - 20, 0, 0, 0);
				Xutils.drawNum(canvas, paint, (Property.shopGold)+"", NUM_4_14, halfWidth + 60, halfHeight - 20, 16, ani);
				Xutils.drawBit(canvas, paint, bitArray[6], halfWidth , halfHeight + 80);
			}

			// Button image: 11 or 12 for buying and 15 or 16 for upgrading, idle or pressed.
			Xutils.drawBit(canvas, paint, bitArray[bBuyorUp ?  (bTouch ? 12 : 11) :  (bTouch ? 16 : 15)], m_pX, m_pY);
			break;
		case DIALOG_ADD:
			Xutils.drawBit(canvas, paint, bitArray[bTouch ? 8 : 7], m_pX, m_pY);
			break;
		case DIALOG_MINUS:
			Xutils.drawBit(canvas, paint, bitArray[bTouch ? 10 : 9], m_pX, m_pY);
			break;
		case MORE_GAME:
			drawBit(canvas, paint, bitArray[bTouch ? 1 : 0], m_pX, m_pY);
			break;
		default:
			if (!balpha) {
				super.onPaint(canvas, paint);
			}else {
				// Saves the paint alpha so that the tile fade does not carry over to later draws.
				int malpha = paint.getAlpha();
				paint.setAlpha(alpha);
				super.onPaint(canvas, paint);
				switch (curStatus) {
				case MENU_SELECT_LV_1:
				case MENU_SELECT_LV_2:
				case MENU_SELECT_LV_3:
				case MENU_SELECT_LV_4:
				case MENU_SELECT_LV_5:
				case MENU_SELECT_LV_6:
				case MENU_SELECT_LV_7:
				case MENU_SELECT_LV_8:
					if (unLock){
						// Filled stars up to the count from Property, gray for the rest; with 2
						// earned, frames 4, 4, 3 at x-30, x and x+30.
						drawNum(canvas, paint, strLevel, MAX_NUM, m_pX , m_pY - (MAX_NUM_HEIGHT>>1), MAX_NUM_WIDTH);
						int tr = Property.getLevelStar(curStatus - MENU_SELECT_LV_1);
						for (int i=0;i<3;i++) {
							int type = i < tr ? 4 : STAR_GRAY;
							ani.PaintAFrame(canvas, paint, type, 0, m_pX - 30 + i*30, m_pY + 33, 0, 0, 0);
						}
					}
					break;
				default:
					break;
				}
				paint.setAlpha(malpha);
			}
			break;
		}
	}

	/**
	 * Momentum scroll for shop rows: it clamps to the bounds first, then moves by velocity times
	 * sin(angle) and lowers velocity by 1, so velocity 10 at 90 degrees moves 10+9+...+1 = 55
	 * pixels.
	 */
	@Override
	public void nextPosition() {
		if (m_angle<0){
			if (m_pY <=-(Property.SHOP_FLING_DIS - disDown)) 
			{
				m_velocity = 0;
				m_pY = -(Property.SHOP_FLING_DIS - disDown);
			}
		} else {
			if (m_pY >=disDown)
			{
				 m_velocity = 0;
				 m_pY = disDown;
			}
		}
		if (m_velocity>0){
			double radian = Math.toRadians(m_angle);
			_posY = (float)(m_velocity*Math.sin(radian));
			m_pY += _posY;
			m_velocity--;
		}
		// Keeps the touch rectangle on the row as it moves.
		if (bmp!=null) _rectVis.set((int)m_pX, (int)m_pY, (int)m_pX+(width<<1), (int)m_pY + bmp.getHeight());
	}

	@Override
	public int onTouchEvent(MotionEvent motionEvent) {
		// Only input-ready actors handle touches: bVisible must be false, and it is cleared once
		// the intro fire sprite arrives. Status 55 (achievements) never handles touches itself. It
		// returns -1 when the touch is not handled.
		if (curStatus!=ACHIEVE_FLING && bVisible == false) {
			// The true argument reads the x coordinate and false reads y.
			int x = Model.getMotionEvent(motionEvent, true);
			int y = Model.getMotionEvent(motionEvent, false);
			if (!bUseRect)GetRectVis();
			// bTouch records whether the point hit; curStatus is returned either way, so callers
			// must check bTouch.
			bTouch = _rectVis.contains(x, y);
			return curStatus;
		}
		return -1;
	}
	/**
	 * Maps SHOP_TILE_n to header image n; any other status gives 0.
	 */
	private int getBitIndex(){
		int index = 0;
		switch (curStatus) {
		case SHOP_TILE_1:
			index = 1; 
			break;
		case SHOP_TILE_2:
			index = 2;
			break;
		case SHOP_TILE_3:
			index = 3;
			break;
		case SHOP_TILE_4:
			index = 4;
			break;
		}
		return index;
	}
    /**
     * Only upgrade rows get the arrow overlay (icon 16); all other indices give null.
     */
    private Bitmap getBitMapUp(int index){
     Bitmap up = null;
     switch (index) {
	case SHOP_PUDDLE_UP:
	case SHOP_BOMB_UP:
	case SHOP_BLIZZARA_UP:
		up = Menu.bmpIcon[16];
		break;
	}
		
		return up;
	}
	/**
	 * Each group maps to a base plus the offset from its first constant; statuses not listed
	 * return -1, and callers then skip the name.
	 */
	private int getNameIndex(int index){
		int n = -1;
		switch (index) {
		case SHOP_GOLD:
			n = 1; break;
		case SHOP_FIRE:
		case SHOP_BLITZ:
			n = index - SHOP_FIRE + 2; break;
		case SHOP_BIO:
			n = index - SHOP_FIRE + 2; break;
		case SHOP_BLIZZAGA:
			n = 5;break;
		case SHOP_LIFE:
		case SHOP_PUDDLE:
		case SHOP_BOMB:
		case SHOP_BLIZZARA:
			n = index - SHOP_LIFE + 7; break;
		case SHOP_PROTECT:
		case SHOP_REFLECT:
		case SHOP_GOLD_MORE:
		case SHOP_RATES_MORE:
		case SHOP_PUDDLE_UP:
		case SHOP_BOMB_UP:
		case SHOP_BLIZZARA_UP:
			n = index - SHOP_PROTECT + 11; break;
		}
		return n;
	}
	/**
	 * Spell and gear icons depend on level: level 0 uses 8 plus the position, level lv uses
	 * (lv-1)*3 + 17 plus the position; a bomb (position 1) at level 2 gives 21. Other items use
	 * getIconIndex.
	 */
	private void getIconUp(int index){
		int point = -1;
		switch (index){
		case SHOP_PUDDLE:
		case SHOP_BOMB:
		case SHOP_BLIZZARA:
			int pos = index - SHOP_PUDDLE;
			int lv = Property.getItemsUpLv(pos+ITEMS_PUDDLE_UP);
			int ics = 8;
			if (lv>0) ics = (lv - 1)*3 + 17;
			point = ics + pos;
			break;
		case SHOP_PUDDLE_UP:
		case SHOP_BOMB_UP:
		case SHOP_BLIZZARA_UP:
			int pos2 = index - SHOP_PUDDLE_UP;
			lv = Property.getItemsUpLv(pos2+ITEMS_PUDDLE_UP);
			ics = 8;
			if (lv>0) ics = (lv - 1)*3 + 17;
			point = ics + pos2;
			break;
		}
		if (point!=-1) bmpicon = Menu.bmpIcon[point];
		else bmpicon = Menu.bmpIcon[getIconIndex(index)];
	}
	/**
	 * Polled each frame; the icon is reloaded only when the stored level differs from Property.
	 */
	private void getItemsLv(){
		int lv = -1;
		switch (curStatus){
		case SHOP_PUDDLE:
		case SHOP_BOMB:
		case SHOP_BLIZZARA:
			int pos = curStatus - SHOP_PUDDLE;
			lv = Property.getItemsUpLv(pos+ITEMS_PUDDLE_UP);
			break;
		case SHOP_PUDDLE_UP:
		case SHOP_BOMB_UP:
		case SHOP_BLIZZARA_UP:
			int pos2 = curStatus - SHOP_PUDDLE_UP;
			lv = Property.getItemsUpLv(pos2+ITEMS_PUDDLE_UP);
			break;
		}
		if (lv!=-1 && level!=lv){
			level = lv;
			getIconUp(curStatus);
		}
	}
	/**
	 * Upgrade rows share the base 7 with the life group, so they get the same icons as life,
	 * puddle and bomb.
	 */
	private int getIconIndex(int index){
		int icon = 0;
		switch (index){
		case SHOP_GOLD:
			icon = 1;
			break;
		case SHOP_FIRE:
		case SHOP_BLITZ:
		case SHOP_BIO:
			int n = index - SHOP_FIRE;
			icon = n + 2;
			break;
		case SHOP_BLIZZAGA:
			icon = 5;
			break;
		case SHOP_LIFE:
		case SHOP_PUDDLE:
		case SHOP_BOMB:
		case SHOP_BLIZZARA:
			n = index - SHOP_LIFE;
			icon = n + 7;
			break;
		case SHOP_PROTECT:
		case SHOP_REFLECT:
		case SHOP_GOLD_MORE:
		case SHOP_RATES_MORE:
			n = index - SHOP_PROTECT;
			icon = n + 11;
			break;
		case SHOP_PUDDLE_UP:
		case SHOP_BOMB_UP:
		case SHOP_BLIZZARA_UP:
			n = index - SHOP_PUDDLE_UP;
			icon = n + 7;
			break;
		}
		return icon;
	}
	/**
	 * The icon sits 30 right and 16 down; the lock covers the icon at the same point.
	 */
	private void drawIcon(Canvas canvas,Paint paint){
		if (bmpicon!=null){
			float x = m_pX + 30;
			canvas.drawBitmap(bmpicon, x, m_pY + 16, paint);
			if (bmpUp!=null)
			canvas.drawBitmap(bmpUp, m_pX + bmpicon.getWidth() - 6,m_pY + 25, paint);
			if (bmplock!=null) 
				canvas.drawBitmap(bmplock, x,m_pY + 16, paint);
		}
	}
	private void drawTitle(Canvas canvas,Paint paint){
		if (bmptitle!=null){
			int x = (GameView.SCREEN_W>>1) - (bmptitle.getWidth()>>1);
			int h = bmptitle.getHeight() >> 1;
			canvas.drawBitmap(bmptitle,x,m_pY + h, paint);
		}
	}
	/**
	 * Draws only when name, tips and sprite are all set. The value is drawn as digits, or as a
	 * gray star frame when Property returns -1; a price is shown only for items outside the
	 * excluded list.
	 */
	private void drawName(Canvas canvas,Paint paint){
		if (bmpName!=null&& bmpTips !=null && ani!=null){
			int w = GameView.SCREEN_W >> 1;
			float x = w - 110;
			int h = bmpName.getHeight() + 32;
			canvas.drawBitmap(bmpName, x, m_pY + 16, paint);
			canvas.drawBitmap(bmpTips, x, m_pY + h, paint);
			ani.PaintAFrame(canvas, paint, lvornum, 0, w + 100, m_pY + 32, 0, 0, 0);
			int upLv = Property.getShopItemsValue(curStatus);
			if (numTypeAnim!=-1) {
				if (upLv!=-1)
				drawNum(canvas, paint, upLv+"", numTypeAnim, w + 160, m_pY + 32, MIN_NUM_WIDTH);
				else 
					ani.PaintAFrame(canvas, paint, STAR_GRAY, 0, w + 160, m_pY + 32, 0, 0, 0);
			}
			if (upLv != -1 && (curStatus != SHOP_GOLD && curStatus!=SHOP_LIFE && curStatus!=SHOP_BLIZZAGA && curStatus!=SHOP_GOLD_MORE && curStatus!=SHOP_RATES_MORE 
				&& curStatus!=SHOP_PUDDLE && curStatus!=SHOP_BOMB && curStatus!=SHOP_BLIZZARA) ){
				ani.PaintAFrame(canvas, paint, 0, 0, m_pX + 15, m_pY + h + 16, 0, 0, 0);
				int gold = Property.getUpGold(curStatus);
				drawNum(canvas, paint, gold+"", NUM_4_14, m_pX + 60, m_pY + h+ 16, 15);
			}
		}
	}
	/**
	 * Tints the pressed row; only the alpha is restored afterwards, and the RGB stays as set here.
	 */
	private void drawAlpha(Canvas canvas,Paint paint){
		if (bTouch && !bCollide){
			 int alpha = paint.getAlpha();
			// 半透明显示;
			paint.setARGB(153, 156, 76, 88);
			canvas.drawRect(_rectVis, paint);
			paint.setAlpha(alpha);
		}
	}
	/**
	 * Uses this widget's ani, which must be assigned before any digits are drawn.
	 */
	private void drawNum(Canvas canvas, Paint paint, String string, int numid, float _x, float _y,int widths){
		Xutils.drawNum(canvas, paint, string, numid, _x, _y, widths,ani);
	}
	/**
	 * Draws the bitmap centred on the given point.
	 */
	private void drawBit(Canvas canvas, Paint paint,Bitmap bitmap,float _x,float _y){
		canvas.drawBitmap(bitmap, _x - (bitmap.getWidth()>>1),_y - (bitmap.getHeight()>>1), paint);
	}
}
