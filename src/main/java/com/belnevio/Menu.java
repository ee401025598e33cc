/*
 * Runs the game's menu side as one Model: the title screen, level select, shop, zombie book,
 * achievements, help and about. onCreate loads the shared static bitmaps and sprites only where
 * they are still null, then builds the shop or the title screen. Each onGotoX method rebuilds
 * vTouch, the list of touchable MenuUi widgets, and the actor list for one screen, while help,
 * about and shop dialogs are pushed onto the overlay stack instead. Touch input runs onDown
 * (choose eventActor), onFling (hand swipe deltas to scrolling widgets) and onUp (act on
 * eventActor.curStatus), and bModel decides whether the overlay stack or the base screen gets it.
 * clearAll must run before leaving for Level or exiting, because it drops every static resource.
 */
package com.belnevio;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import com.belnevio.menu.Achieve;
import com.belnevio.menu.AchieveTips;
import com.belnevio.menu.BooksZombies;
import com.belnevio.menu.MenuUi;
import com.belnevio.sprite.DEF;

import org.torrovia.model.GameView;
import org.torrovia.model.Model;
import org.torrovia.sprite.Actor;
import org.torrovia.sprite.cSprite;
import org.torrovia.utils.Xutils;

/**
 * Screen ids such as MENU_START_GAME, SHOP_GOLD and DIALOG_BUY come from DEF; the code dispatches
 * on them as actor curStatus values.
 */
public class Menu extends Model implements DEF {
	/**
	 * Nine entries, built in onCreate with their own index; static, so they outlive a Menu
	 * instance until clearAll.
	 */
	public static BooksZombies[] booksZombies;
	/**
	 * The shop arrays below are sized in onCreate (5, 23, 18 and 19 entries) and filled from files
	 * named "shop_tile_i", "shop_icon_i", "shop_name_i" and "shop_tips_i".
	 */
	public static Bitmap[] bmpTitle;
	public static Bitmap[] bmpIcon;
	public static Bitmap[] bmpName;
	public static Bitmap[] bmpTips;
	public static Bitmap menuBack;
	public static Bitmap selectBack;
	public static Bitmap shopBack;
	/**
	 * Built from "shopnum" with "shopnum_alpha" as its alpha sprite; loaded once and nulled by
	 * clearAll.
	 */
	public static cSprite sprShopValue;
	public static Bitmap minTile;
	public static Bitmap maxTile;
	public static Bitmap[] bmpBooksZombies;
	/**
	 * Six "dlg_i" frames.
	 */
	public static Bitmap[] bmpNoGold;
	public static Bitmap[] bmpStartGame;
	/**
	 * Filled by index from strBooks in onCreate, so index 3 is "books_border_3" (achievement
	 * backdrop) and index 11 is "booksback" (zombie book backdrop).
	 */
	public static Bitmap[] bmpBooks;
	public static Bitmap[] bitExit;
	public static Bitmap[] bitExitMainMenu;
	public static Bitmap[] bmpHelp;
	public static Bitmap[] bmpAbout;
	public static Bitmap[] bmpAchieve;
	/**
	 * Seventeen "poup_i" frames, passed to every shop dialog MenuUi.
	 */
	public static Bitmap[] bitPopup;
	public static Bitmap[] bmpAchieveNum;

	/**
	 * Kept static and added to vTouch again each time the title screen is built, so it is not
	 * recreated per visit.
	 */
	public static MenuUi books;

	public static cSprite sprButton = null;
	public static cSprite sprSelect = null;
	/**
	 * Per instance, unlike the other resources; created in onCreate and added by onGotoFirstFace.
	 */
	private Actor background = null;

	public static Achieve[] achieve;

	/**
	 * Shared widget added to vTouch by onGotoShop; onInShopScroll skips it so it does not scroll
	 * with the list.
	 */
	public static MenuUi uiGotoLevel;

	private boolean bShop;//是否直接进入商店界面
	/**
	 * True only while the shop is shown; inShopScroll does nothing otherwise.
	 */
	private boolean inShop;// 商店界面滚动
	/**
	 * Read by onFlingNext: true for the level select, books, achievements, help and about, and
	 * false for the title screen and the shop.
	 */
	private boolean bFling;// 松手后是否翻页

	/**
	 * shop true opens straight into the shop; false opens the title screen.
	 */
	public Menu(boolean shop) {
		super(1);
		this.bShop = shop;
		// Held true until onCreate finishes so onKeyDown ignores the back key while loading.
		bFinish = true;
		// Loads the save before anything reads Property.
		Property.load();// 读取数据存档
		Model.loading.setModel(this);
	}

	/**
	 * A raised Property.bAchieve triggers one achievement check, then the flag is cleared, so each
	 * raise runs one check. getAchieveLock gives an index, or -1 when none was reached.
	 */
	@Override
	public void onLogic() {
		// 是否判定达成成就
		if (Property.bAchieve) {
			int achieve = Property.getAchieveLock();
			Property.achieveInShop();
			// 通过成就 条件达成 产生奖胜利界面
			if (achieve != -1) {
				// Unlocked: dim the base screen and push the tip, and set bModel so later frames
				// run and paint the stack.
				Property.bAlpha = true;
				bModel = true;
				Model.pushStack(new AchieveTips(achieve));
			}
			// 未通过成就 条件达成
			else {
				// None unlocked: drop any overlay and resume, which is also how a cancelled shop
				// dialog closes (DIALOG_CANCEL raises bAchieve).
				Property.bAlpha = false;
				super.clearStack();
				setControl(RUN);
			}
			Property.bAchieve = false;
		} else {
			// With an overlay open, the stack logic runs before the base logic each frame.
			if (bModel)
				super.onLogicStack();
			super.onLogic();
		}
	}

	/**
	 * Paint order matters: base screen, then a black layer at alpha 160 of 255 while an
	 * achievement tip shows, then the stack, so the overlay stays undimmed.
	 */
	@Override
	public void onPaint(Canvas canvas, Paint paint) {
		super.onPaint(canvas, paint);
		// 弹出成就时 遮罩层
		if (Property.bAlpha)
			canvas.drawARGB(160, 0, 0, 0);
		if (bModel)
			super.onPaintStack(canvas, paint);
	}

	/**
	 * Background music is paused on pause and restarted on resume only when the saved switch is
	 * on.
	 */
	@Override
	public void onPause() {
		if (music != null)
			music.mediaPause();
	}

	@Override
	public void onResume() {
		if (Property.MUSIC_SWITCH && music != null)
			music.mediaStart();
	}

	/**
	 * Each resource loads only when its field is null, so a second Menu reuses what is already in
	 * memory, and after clearAll everything loads again. The sprites are built from a colour file
	 * plus its "_alpha" file, then drop their compressed data.
	 */
	@Override
	public int onCreate() {
		if (sprShopValue == null) {
			sprShopValue = Xutils.LoadSpriteFromFile("shopnum");
			cSprite sprTmp = Xutils.LoadSpriteFromFile("shopnum_alpha");
			sprShopValue.BuildCacheImages(0, 0, -1, sprTmp);
			sprShopValue.ClearCompressedImageData();
		}
		if (selectBack == null)
			selectBack = Xutils.getBitmap("loading");
		if (shopBack == null)
			shopBack = Xutils.getBitmap("shopback");
		if (menuBack == null)
			menuBack = Xutils.getBitmap("menu");
		if (minTile == null)
			minTile = Xutils.getBitmap("mintile");
		if (maxTile == null)
			maxTile = Xutils.getBitmap("maxtile");
		if (bmpTitle == null)
			bmpTitle = new Bitmap[5];
		if (bmpIcon == null)
			bmpIcon = new Bitmap[23];
		if (bmpName == null)
			bmpName = new Bitmap[18];
		if (bmpTips == null)
			bmpTips = new Bitmap[19];
		if (bmpNoGold == null)
			bmpNoGold = new Bitmap[6];
		if (bitExit == null)
			bitExit = new Bitmap[2];
		for (int i = 0; i < bitExit.length; i++) {
			if (bitExit[i] == null)
				bitExit[i] = Xutils.getBitmap("exit_" + i);
		}
		if (bitExitMainMenu == null)
			bitExitMainMenu = new Bitmap[2];
		for (int i = 0; i < bitExitMainMenu.length; i++) {
			if (bitExitMainMenu[i] == null)
				bitExitMainMenu[i] = Xutils.getBitmap("exit_m" + i);
		}
		// The order of this list fixes bmpBooks indices used elsewhere (3 for achievements, 11 for
		// the zombie book).
		String[] strBooks = { "books_border_0", "books_border_1",
				"books_border_2", "books_border_3", "books_border_4",
				"books_border_5", "books_border_6", "property", "star_0",
				"star_1", "star_2", "booksback", "achieve_8", "111" };
		if (bmpBooks == null)
			bmpBooks = new Bitmap[strBooks.length];
		if (bmpHelp == null)
			bmpHelp = new Bitmap[11];
		for (int i = 0; i < bmpHelp.length; i++) {
			if (bmpHelp[i] == null)
				bmpHelp[i] = Xutils.getBitmap("help_" + i);
		}

		if (bmpAbout == null)
			bmpAbout = new Bitmap[1];
		for (int i = 0; i < bmpAbout.length; i++) {
			if (bmpAbout[i] == null)
				bmpAbout[i] = Xutils.getBitmap("about_" + i);
		}
		if (bmpAchieve == null)
			bmpAchieve = new Bitmap[8];
		for (int i = 0; i < bmpAchieve.length; i++) {
			if (bmpAchieve[i] == null)
				bmpAchieve[i] = Xutils.getBitmap("achieve_" + i);
		}
		if (bmpAchieveNum == null)
			bmpAchieveNum = new Bitmap[11];
		for (int i = 0; i < bmpAchieveNum.length; i++) {
			if (bmpAchieveNum[i] == null)
				bmpAchieveNum[i] = Xutils.getBitmap("achieve_num_" + i);
		}
		if (bitPopup == null)
			bitPopup = new Bitmap[17];
		for (int i = 0; i < bitPopup.length; i++) {
			if (bitPopup[i] == null)
				bitPopup[i] = Xutils.getBitmap("poup_" + i);
		}
		for (int i = 0; i < bmpBooks.length; i++) {
			if (bmpBooks[i] == null)
				bmpBooks[i] = Xutils.getBitmap(strBooks[i]);

		}

		// Fifteen achievements; onGotoAchieve sizes the scroll range from this length.
		if (achieve == null)
			achieve = new Achieve[15];
		for (int i = 0; i < achieve.length; i++) {
			if (achieve[i] == null)
				achieve[i] = new Achieve(i);
		}

		for (int i = 0; i < bmpTitle.length; i++) {
			if (bmpTitle[i] == null)
				bmpTitle[i] = Xutils.getBitmap("shop_tile_" + i);
		}
		for (int i = 0; i < bmpIcon.length; i++) {
			if (bmpIcon[i] == null)
				bmpIcon[i] = Xutils.getBitmap("shop_icon_" + i);
		}
		for (int i = 0; i < bmpName.length; i++) {
			if (bmpName[i] == null)
				bmpName[i] = Xutils.getBitmap("shop_name_" + i);
		}
		for (int i = 0; i < bmpTips.length; i++) {
			if (bmpTips[i] == null)
				bmpTips[i] = Xutils.getBitmap("shop_tips_" + i);
		}
		for (int i = 0; i < bmpNoGold.length; i++) {
			if (bmpNoGold[i] == null)
				bmpNoGold[i] = Xutils.getBitmap("dlg_" + i);
		}

		if (booksZombies == null)
			booksZombies = new BooksZombies[9];
		for (int i = 0; i < booksZombies.length; i++) {
			if (booksZombies[i] == null)
				booksZombies[i] = new BooksZombies(i);
		}
		// Order fixes bmpStartGame indices for MenuUi; the array is handed whole to the MORE_GAME
		// button.
		String[] str = { "s_0", "s_1", "s_2", "w_0", "w_1", "w_2", "mask_0",
				"mask_1", "more_0", "more_1", "about" };
		if (bmpStartGame == null)
			bmpStartGame = new Bitmap[str.length];
		for (int i = 0; i < bmpStartGame.length; i++) {
			if (bmpStartGame[i] == null)
				bmpStartGame[i] = Xutils.getBitmap(str[i]);
		}
		// 单个按钮精灵读取
		if (sprButton == null) {
			sprButton = Xutils.LoadSpriteFromFile("m_button");
			cSprite sprTmp = Xutils.LoadSpriteFromFile("m_button_alpha");
			sprButton.BuildCacheImages(0, 0, -1, sprTmp);
			sprButton.ClearCompressedImageData();
		}
		if (sprSelect == null) {
			sprSelect = Xutils.LoadSpriteFromFile("select_lv");
			cSprite sprTmp = Xutils.LoadSpriteFromFile("select_lv_alpha");
			sprSelect.BuildCacheImages(0, 0, -1, sprTmp);
			sprSelect.ClearCompressedImageData();
		}
		if (background == null)
			background = new MenuUi(MENU_BACKGROUND);

		if (uiGotoLevel == null)
			uiGotoLevel = new MenuUi(MENU_GOTO_LEVEL, 0, 0);
		if (books == null)
			books = new MenuUi(MENU_BOOK_BUTTON, 0, 0);
		// Both screen builders raise Property.bAchieve, so an achievement check runs on the first
		// frame.
		if (bShop) {
			onGotoShop();
		} else {
			onGotoFirstFace();// 进入初始第一个界面
		}

		// Sounds are registered once under the MUSIC_ ids that onDown and the rest of the game
		// play by id.
		if (music == null) {
			music = new Music();
			music.soundPoolPut("button", MUSIC_BUTTON);// 按钮按下
			music.soundPoolPut("fling", MUSIC_FLING_LEVEL);
			music.soundPoolPut("buttonstart", MUSIC_BUTTON_START);

			music.soundPoolPut("gold", MUSIC_GOLD);
			music.soundPoolPut("nogold", MUSIC_NO_GOLD);

			music.mediaSetting("bgm", -1);
		}
		// Music starts only when the saved switch is on.
		if (Property.MUSIC_SWITCH)
			music.mediaStart();
		// Enables the back key from here on.
		bFinish = false;

		return 0;
	}

	/**
	 * Without an overlay, vTouch is scanned in order and the first widget whose bTouch turns true
	 * after onTouchEvent becomes eventActor, so earlier entries win where they overlap. With an
	 * overlay the scan is skipped.
	 */
	@Override
	public void onDown(MotionEvent event) {
		super.onDown(event);

		if (!bModel) {
			// 接触动画层 事件响应
			for (int i = 0; i < vTouch.size(); i++) {
				vTouch.elementAt(i).onTouchEvent(event);
				// 某个响应
				if (vTouch.elementAt(i).bTouch) {
					eventActor = vTouch.elementAt(i);
					break;
				}
			}
		}
		// Start game gets its own press sound; every other pressed widget plays the common button
		// sound.
		if (eventActor != null && eventActor.bTouch) {
			// 音效
			if (eventActor.curStatus == MENU_START_GAME)
				music.soundPoolPlaying(MUSIC_BUTTON_START);
			else
				music.soundPoolPlaying(MUSIC_BUTTON);
		}

	}

	/**
	 * vVel holds two values per sample, so size-1 minus size-3 is one component across the last
	 * two samples and size-2 minus size-4 is the other. With entries 100, 30, 160, 45 these give
	 * 45-30 = 15 and 160-100 = 60. The reads need at least four entries.
	 */
	@Override
	public void onFling(MotionEvent event) {
		super.onFling(event);
		if (bModel) {
			switch (curAction) {
			case FLING://滑动响应
				if (eventActor != null) {
					// Only help and about panels scroll inside the overlay; any other pressed
					// overlay widget loses its press when a swipe starts.
					if (eventActor.curStatus == HELP_FLING
							|| eventActor.curStatus == ABOUT_FLING) {
						((MenuUi) eventActor).onFlingUp(vVel.elementAt(vVel
								.size() - 1)
								- vVel.elementAt(vVel.size() - 3), angle);// 2根为一个单位
					} else {
						eventActor.bTouch = false;
						eventActor = null;
					}
				}
				break;
			}
		} else {
			switch (curAction) {
			case FLING://滑动响应
				if (eventActor != null) {
					eventActor.bTouch = false;
					// A swipe cancels the press; in the shop it also starts the list's inertial
					// scroll.
					inShopScroll(true);
				}
				for (int i = 0; i < vTouch.size(); i++) {
					int curStatus = vTouch.elementAt(i).curStatus;
					// The achievement list takes the odd-position delta, while level worlds and
					// book pages take the other component; both status ranges assume consecutive
					// DEF ids.
					if (curStatus == ACHIEVE_FLING) {
						((MenuUi) vTouch.elementAt(i)).onFlingUp(vVel
								.elementAt(vVel.size() - 1)
								- vVel.elementAt(vVel.size() - 3), angle);
					} else if ((curStatus >= MENU_SELECT_LV_1 && curStatus <= MENU_SELECT_LV_8)
							|| (curStatus >= BOOKS_ZOMBIES_0 && curStatus <= BOOKS_ZOMBIES_8)) {// 多动态点
						((MenuUi) vTouch.elementAt(i)).onFlingUp(vVel
								.elementAt(vVel.size() - 2)
								- vVel.elementAt(vVel.size() - 4), angle);
					}
				}
				break;
			}
		}
	}

	/**
	 * Overlay taps act on eventActor, which is always cleared when the branch ends.
	 */
	@Override
	public void onUp(MotionEvent event) {
		super.onUp(event);
		if (bModel) {
			switch (curAction) {
			case DOWN://松开手方向 的响应
				if (eventActor != null && eventActor.bTouch) {
					eventActor.bTouch = false;
					// 判定成就动画 弹框的点击按钮 回调
					if (eventActor instanceof AchieveTips) {
						eventActor.onCollide(null);
						super.clearStack();
						Model.addActor(eventActor);
					} else {
						switch (eventActor.curStatus) {
						case SHOP_NO_GOLD:
						case HELP_EXIT:
						case ABOUT_EXIT:
							super.clearStack();
							setControl(RUN);
							break;
						// Closing a dialog also raises bAchieve so the next frame rechecks
						// achievements.
						case DIALOG_CANCEL:
							super.clearStack();
							setControl(RUN);
							Property.bAchieve = true;
							break;
						case DIALOG_BUY:
						case DIALOG_LVUP:
							// If buyOk fails, the dialog is replaced by a default MenuUi overlay
							// in PAUSE_L.
							if (Property.buyOk()) {
								super.clearStack();
								setControl(RUN);
								Property.bAchieve = true;
							} else {
								super.clearStack();
								setControl(PAUSE_L);
								Model.pushStack(new MenuUi());
							}
							break;
						// The quantity stays in 1..shopValueMax. For example, with a max of 5,
						// tapping plus at 5 gives 6, which is clamped back to 5; minus at 1 gives
						// 0, which is raised to 1.
						case DIALOG_ADD: // 购买数量
							Property.shopValue++;
							if (Property.shopValue >= Property.shopValueMax) {
								Property.shopValue = Property.shopValueMax;
							}
							break;
						case DIALOG_MINUS:// 购买数量
							Property.shopValue--;
							if (Property.shopValue <= 1)
								Property.shopValue = 1;
							break;
						default:
							break;
						}
					}
				}
				break;
			case FLING:
				if (eventActor != null) {
					eventActor.bTouch = false;
				}
				break;
			}
			eventActor = null;
		} else {
			switch (curAction) {
			case DOWN://松开手方向 的响应
				// eventActor is cleared after every release, handled or not.
				if (eventActor != null) {
					if (eventActor.bTouch) {
						eventActor.bTouch = false;
						switch (eventActor.curStatus) {
						case MENU_START_GAME:
							onGotoSelectLevel();
							break;// 关卡选择界面
						case MENU_INFINITE:
							// Infinite mode needs a non-zero shop entry 0; the toast says it opens
							// after finishing level 25. bUnlimited is set first so leaving the
							// shop returns to the title screen.
							if (Property.hashShop.get(0) != 0) {
								Property.bUnlimited = true;
								onGotoShop();
							} else {
								Toast.makeText(MainActivity.context, "完成25关后开启！",
										Toast.LENGTH_SHORT).show();
							}
							break;
						case MENU_MUSIC:
							Property.MUSIC_SWITCH = !Property.MUSIC_SWITCH;
							music.onMusicMute(Property.MUSIC_SWITCH);
							break;
						case MENU_ABOUT:
							onGotoAbout();
							eventActor = null;
							break;// 关于界面
						case MENU_HELP:
							onGotoHelp();
							eventActor = null;
							break;// 进入帮助界面
						case MENU_SELECT_LEVEL_EXIT:
						case MENU_BOOK_EXIT:
						case ACHIEVE_EXIT:
							onGotoFirstFace();
							break;
						case MENU_SELECT_LV_1:
						case MENU_SELECT_LV_2:
						case MENU_SELECT_LV_3:
						case MENU_SELECT_LV_4:
						case MENU_SELECT_LV_5:
						case MENU_SELECT_LV_6:
						case MENU_SELECT_LV_7:
						case MENU_SELECT_LV_8:
							// 记录关卡
							Property.LEVEL_FOCUS = eventActor.curStatus
									- MENU_SELECT_LV_1;
							if (Property.unLockLevel(Property.LEVEL_FOCUS)) {
								if (Property.onFirstLevel()) {// 第一关 不进商店
									// clearAll must run before Level starts, because it nulls the
									// static menu resources and stops the music.
									clearAll();
									setModel(new Level());// 进入游戏
								} else {
									onGotoShop();// 进入商店
								}
							}
							break;
						case MENU_SHOP_EXIT:
							if (Property.bUnlimited) {
								onGotoFirstFace();
							} else {
								onGotoSelectLevel();
							}
							break;
						case MENU_GOTO_LEVEL:
							// In infinite mode, reset runs with bUnlimited false, and the flag is
							// restored afterwards.
							if (Property.bUnlimited) {
								Property.bUnlimited = false;
								Property.reset();
								Property.bUnlimited = true;
							}
							int level = Property.getLevelIndex();
							// Level index 4 without activation starts payment item 0 instead of
							// the level; success only sets activate and saves, so the player taps
							// again to enter.
							if (level == 4 && Property.activate == 0) {
								
								if(!Property.bTouchLife){
									Property.bTouchLife = true;
									// Only one payment may be pending at a time. bTouchLife stays
									// true until succeed or failed clears it, so taps made in the
									// meantime start nothing.
									MainActivity.egamePay(0, new PayLis() {
										
										@Override
										public void succeed() {
											Property.activate = 1;
											Property.save();
											eventActor = null;
											Property.bTouchLife = false;
											Toast.makeText(MainActivity.context, "购买成功!", Toast.LENGTH_SHORT).show();
										}
										
										@Override
										public void failed() {
											Property.bTouchLife = false;
											Toast.makeText(MainActivity.context, "购买失败!", Toast.LENGTH_SHORT).show();
										}
									});
								}
								
							} else {
								// Progress is saved before the menu is torn down.
								Property.save();
								clearAll();
								setModel(new Level());
							}
							break;
						case SHOP_GOLD:
							// Each paid item follows one pattern: buySomething must accept the
							// status, then a payment with its own item code (1 to 8) starts if
							// none is pending. On success, shopValue is set to the amount that
							// item grants (1 here) with shopGold zeroed before buyOk, then the
							// overlay closes and achievements are rechecked.
							if (Property.buySomething(eventActor.curStatus)) {
								if (!Property.bTouchLife) {
									Property.bTouchLife = true;
									MainActivity.egamePay(1, new PayLis() {

										@Override
										public void succeed() {
											Property.shopValue = 1;
											Property.shopGold = 0;
											Property.buyOk();
											clearStack();
											setControl(RUN);
											Property.bAchieve = true;
											Property.bTouchLife = false;
											Toast.makeText(MainActivity.context, "购买成功!", Toast.LENGTH_SHORT).show();
										}

										@Override
										public void failed() {
											Property.bTouchLife = false;
											Toast.makeText(MainActivity.context, "购买失败!", Toast.LENGTH_SHORT).show();
										
										}
									});
								}
							}
							break;
						case SHOP_BLIZZAGA:
							if (Property.buySomething(eventActor.curStatus)) {
								if (!Property.bTouchLife) {
									Property.bTouchLife = true;
									MainActivity.egamePay(2, new PayLis() {

										@Override
										public void succeed() {
											Property.shopValue = 1;
											Property.shopGold = 0;
											Property.buyOk();
											clearStack();
											setControl(RUN);
											Property.bAchieve = true;
											Property.bTouchLife = false;
											Toast.makeText(MainActivity.context, "购买成功!", Toast.LENGTH_SHORT).show();
										}

										@Override
										public void failed() {
											Property.bTouchLife = false;
											Toast.makeText(MainActivity.context, "购买失败!", Toast.LENGTH_SHORT).show();
								
										}
									});
								}
							}
							break;
						case SHOP_LIFE:
							if (Property.buySomething(eventActor.curStatus)) {
								if (!Property.bTouchLife) {
									Property.bTouchLife = true;
									MainActivity.egamePay(3, new PayLis() {

										@Override
										public void succeed() {
											Property.shopValue = 1;
											Property.shopGold = 0;
											
											Property.buyOk();
											clearStack();
											setControl(RUN);
											Property.bAchieve = true;
											Property.bTouchLife = false;
											Toast.makeText(MainActivity.context, "购买成功!", Toast.LENGTH_SHORT).show();
										}

										@Override
										public void failed() {
											Property.bTouchLife = false;
											Toast.makeText(MainActivity.context, "购买失败!", Toast.LENGTH_SHORT).show();
						
										}
									});
								}
							}
							break;
						case SHOP_PUDDLE:
							if (Property.buySomething(eventActor.curStatus)) {
								if (!Property.bTouchLife) {
									Property.bTouchLife = true;
									MainActivity.egamePay(4, new PayLis() {

										@Override
										public void succeed() {
											// This item, like the bomb and blizzara below, grants
											// a quantity of 10 instead of 1.
											Property.shopValue = 10;
											Property.shopGold = 0;
											
											Property.buyOk();
											clearStack();
											setControl(RUN);
											Property.bAchieve = true;
											Property.bTouchLife = false;
											Toast.makeText(MainActivity.context, "购买成功!", Toast.LENGTH_SHORT).show();
										}

										@Override
										public void failed() {
											Property.bTouchLife = false;
											Toast.makeText(MainActivity.context, "购买失败!", Toast.LENGTH_SHORT).show();
									
										}
									});
								}
							}
							break;
						case SHOP_BOMB:
							if (Property.buySomething(eventActor.curStatus)) {
								if (!Property.bTouchLife) {
									Property.bTouchLife = true;
									MainActivity.egamePay(5, new PayLis() {

										@Override
										public void succeed() {
											Property.shopValue = 10;
											Property.shopGold = 0;
											
											Property.buyOk();
											clearStack();
											setControl(RUN);
											Property.bAchieve = true;
											Property.bTouchLife = false;
											Toast.makeText(MainActivity.context, "购买成功!", Toast.LENGTH_SHORT).show();
										}

										@Override
										public void failed() {
											Property.bTouchLife = false;
											Toast.makeText(MainActivity.context, "购买失败!", Toast.LENGTH_SHORT).show();
										
										}
									});
								}
							}
							break;
						case SHOP_BLIZZARA:
							if (Property.buySomething(eventActor.curStatus)) {
								if (!Property.bTouchLife) {
									Property.bTouchLife = true;
									MainActivity.egamePay(6, new PayLis() {

										@Override
										public void succeed() {
											Property.shopValue = 10;
											Property.shopGold = 0;
											
											Property.buyOk();
											clearStack();
											setControl(RUN);
											Property.bAchieve = true;
											Property.bTouchLife = false;
											Toast.makeText(MainActivity.context, "购买成功!", Toast.LENGTH_SHORT).show();
										}

										@Override
										public void failed() {
											Property.bTouchLife = false;
											Toast.makeText(MainActivity.context, "购买失败!", Toast.LENGTH_SHORT).show();
									
										}
									});
								}
							}
							break;
						case SHOP_GOLD_MORE:
							if (Property.buySomething(eventActor.curStatus)) {
								if (!Property.bTouchLife) {
									Property.bTouchLife = true;
									MainActivity.egamePay(7, new PayLis() {

										@Override
										public void succeed() {
											Property.shopValue = 1;
											Property.shopGold = 0;
											
											Property.buyOk();
											clearStack();
											setControl(RUN);
											Property.bAchieve = true;
											Property.bTouchLife = false;
											Toast.makeText(MainActivity.context, "购买成功!", Toast.LENGTH_SHORT).show();
										}

										@Override
										public void failed() {
											Property.bTouchLife = false;
											Toast.makeText(MainActivity.context, "购买失败!", Toast.LENGTH_SHORT).show();
								
										}
									});
								}
							}
							break;
						case SHOP_RATES_MORE:
							if (Property.buySomething(eventActor.curStatus)) {
								if (!Property.bTouchLife) {
									Property.bTouchLife = true;
									MainActivity.egamePay(8, new PayLis() {

										@Override
										public void succeed() {
											Property.shopValue = 1;
											Property.shopGold = 0;
											
											Property.buyOk();
											clearStack();
											setControl(RUN);
											Property.bAchieve = true;
											Property.bTouchLife = false;
											Toast.makeText(MainActivity.context, "购买成功!", Toast.LENGTH_SHORT).show();
										}

										@Override
										public void failed() {
											Property.bTouchLife = false;
											Toast.makeText(MainActivity.context, "购买失败!", Toast.LENGTH_SHORT).show();
											
										}
									});
								}
							}
							break;
						case SHOP_FIRE:
						case SHOP_BLITZ:
						case SHOP_BIO:
						case SHOP_PROTECT:
						case SHOP_REFLECT:
						case SHOP_PUDDLE_UP:
						case SHOP_BOMB_UP:
						case SHOP_BLIZZARA_UP:
							// In-game purchases open a confirm dialog on the stack. onValue
							// decides whether plus and minus buttons are pushed, and whether the
							// main dialog is DIALOG_BUY or DIALOG_LVUP; cancel is always pushed
							// last.
							if (Property.buySomething(eventActor.curStatus)) {
								setControl(PAUSE_L);
								// 是否显示 数量增减
								boolean shopValue = Property
										.onValue(eventActor.curStatus);
								Model.pushStack(new MenuUi(bitPopup,
										shopValue ? DIALOG_BUY : DIALOG_LVUP,
										eventActor.curStatus));
								if (shopValue) {
									Model.pushStack(new MenuUi(bitPopup,
											DIALOG_ADD,
											eventActor.curStatus));
									Model.pushStack(new MenuUi(bitPopup,
											DIALOG_MINUS,
											eventActor.curStatus));
								}
								Model.pushStack(new MenuUi(bitPopup,
										DIALOG_CANCEL, eventActor.curStatus));
							}
							break;
						case MENU_BOOK_BUTTON:
							onGotoBooks();
							break;// 图谱 界面 //
						case BOOKS_ZOMBIES_0:
						case BOOKS_ZOMBIES_1:
						case BOOKS_ZOMBIES_2:
						case BOOKS_ZOMBIES_3:
						case BOOKS_ZOMBIES_4:
						case BOOKS_ZOMBIES_5:
						case BOOKS_ZOMBIES_6:
						case BOOKS_ZOMBIES_7:
						case BOOKS_ZOMBIES_8:
							// Every vTouch entry is told which page was tapped, so vTouch must
							// hold only MenuUi widgets while the book is open.
							for (int i = 0; i < vTouch.size(); i++) {
								((MenuUi) vTouch.elementAt(i))
										.onDownUp(eventActor.curStatus);
							}
							break;
						case ACHIEVE_ICON:
							onGotoAchieve();
							eventActor = null;
							break;
						case EXIT:
							exit();
							break;
						case MORE_GAME:
							moreGame();
							break;
						default:
							break;
						}
					}
					eventActor = null;
				}
				break;
			case FLING:
				if (eventActor != null) {
					eventActor.bTouch = false;
					eventActor = null;
				}
				// A swipe ends by snapping paged screens; onFlingNext does nothing when bFling is
				// false.
				onFlingNext();
				break;
			}
		}
	}

	/**
	 * Returns true only in the shop. There it gives every list widget the swipe angle and an
	 * absolute speed, while the exit and go-to-level buttons stay put. With fling false the speed
	 * comes from vel instead of the vVel samples.
	 */
	private boolean inShopScroll(boolean fling) {
		if (inShop) {// 商店滑动会有惯性
			float velocity = 0;
			if (fling) {
				velocity = Math.abs(vVel.elementAt(vVel.size() - 1)
						- vVel.elementAt(vVel.size() - 3));// 2根为一个单位
			} else {
				velocity = Math.abs(vel);
			}
			for (int i = 0; i < vTouch.size(); i++) {
				if (vTouch.elementAt(i).curStatus != MENU_SHOP_EXIT
						&& vTouch.elementAt(i).curStatus != MENU_GOTO_LEVEL) {
					vTouch.elementAt(i).m_angle = angle;
					vTouch.elementAt(i).m_velocity = velocity;
				}
			}
			return true;
		}
		return false;
	}

	/** 关于成就界面 */
	private void onGotoAchieve() {
		bFling = true;
		inShop = false;
		Model.removeAllActor();
		vTouch.removeAllElements();
		vTouch.add(new MenuUi(ACHIEVE_EXIT, 0, 0));
		vTouch.add(new MenuUi(achieve));
		// Scroll range: 15 achievements at 140 each gives 2100.
		Property.SHOP_FLING_DIS = (achieve.length) * 140;
		// bmpBooks[3] is "books_border_3".
		Model.addActor(new MenuUi(bmpBooks[3], MenuUi.ACHIEVE_FACE));
		for (int i = 0; i < vTouch.size(); i++) {
			addActor(vTouch.elementAt(i));
		}
	}

	/** 帮助界面 */
	private void onGotoHelp() {
		// Help and about do not rebuild vTouch; they push a scrolling panel and an exit button
		// onto the stack and pause the base screen.
		bFling = true;
		inShop = false;
		setControl(PAUSE_L);
		Model.pushStack(new MenuUi(HELP_FLING, 0, 0));
		Model.pushStack(new MenuUi(HELP_EXIT, 0, 0));// 返回
	}

	/** 僵尸图谱 */
	private void onGotoBooks() {
		bFling = true;
		inShop = false;
		Model.removeAllActor();
		vTouch.removeAllElements();
		// The book uses its own negative scroll value instead of one derived from its pages.
		Property.SHOP_FLING_DIS = -110;
		vTouch.add(new MenuUi(MENU_BOOK_EXIT, 0, 0));
		vTouch.add(new MenuUi(BOOKS_ZOMBIES_0, 0, 0));
		vTouch.add(new MenuUi(BOOKS_ZOMBIES_1, 0, 0));
		vTouch.add(new MenuUi(BOOKS_ZOMBIES_2, 0, 0));
		vTouch.add(new MenuUi(BOOKS_ZOMBIES_3, 0, 0));
		vTouch.add(new MenuUi(BOOKS_ZOMBIES_4, 0, 0));
		vTouch.add(new MenuUi(BOOKS_ZOMBIES_5, 0, 0));
		vTouch.add(new MenuUi(BOOKS_ZOMBIES_6, 0, 0));
		vTouch.add(new MenuUi(BOOKS_ZOMBIES_7, 0, 0));
		vTouch.add(new MenuUi(BOOKS_ZOMBIES_8, 0, 0));
		// bmpBooks[11] is "booksback".
		Model.addActor(new MenuUi(bmpBooks[11], MenuUi.BOOKS));
		for (int i = 0; i < vTouch.size(); i++) {
			addActor(vTouch.elementAt(i));
		}

	}

	/** 商店界面 */
	private void onGotoShop() {
		inShop = true;
		bFling = false;
		Model.removeAllActor();
		vTouch.removeAllElements();
		vTouch.add(new MenuUi(MENU_SHOP_EXIT, 0, 0));
		vTouch.add(uiGotoLevel);
		// 滚动距离
		Property.SHOP_FLING_DIS = 120;
		// The title sits centred at y 70, and each of the 20 rows starts where the previous one
		// ends (its y plus its bitmap height), using statuses SHOP_GOLD to SHOP_GOLD+19.
		MenuUi shopTitle = new MenuUi(SHOP_TILE_0, (GameView.SCREEN_W >> 1),70);
		vTouch.add(shopTitle);
		for (int i = 0; i < 20; i++) {
			int y = (int)shopTitle.m_pY + shopTitle.bmp.getHeight();
			shopTitle = new MenuUi(SHOP_GOLD + i, (GameView.SCREEN_W >> 1), y);
			vTouch.add(shopTitle);
		}
		// 120 minus the screen height, floored at 0; on a 480-high screen this is -360, so the
		// result is 0.
		Property.SHOP_FLING_DIS -= GameView.SCREEN_H;
		if (Property.SHOP_FLING_DIS<0) {
			Property.SHOP_FLING_DIS = 0;
		}
		// 商店背景
		Model.addActor(new MenuUi(selectBack, MenuUi.NORMAL));
		shopTitle = new MenuUi(shopBack, MenuUi.NORMAL);
		// The shop frame draws above the rows, so rows scrolling past the edges are covered.
		shopTitle._order = 100;// 位于动画层顶端
		Model.addActor(shopTitle);
		for (int i = 0; i < vTouch.size(); i++) {
			addActor(vTouch.elementAt(i));
		}
		Property.bAchieve = true;

	}

	// 松手后翻到下一页
	private void onFlingNext() {
		// Paged screens get the absolute swipe angle and the status of the current book page,
		// Property.BOOKS_ZOMBIES_INDEX offset from BOOKS_ZOMBIES_0.
		if (bFling) {
			for (int i = 0; i < vTouch.size(); i++) {
				((MenuUi) vTouch.elementAt(i)).onFlingUp(Math.abs(angle),
						Property.BOOKS_ZOMBIES_INDEX + BOOKS_ZOMBIES_0);
			}
		}
	}

	/** 选关界面 */
	private void onGotoSelectLevel() {
		inShop = false;
		bFling = true;
		// Entering level select always leaves infinite mode and refocuses the first world.
		Property.bUnlimited = false;
		vTouch.removeAllElements();
		Property.LEVEL_FOCUS = 0;// 当前选择关卡index 变成 第一关
		vTouch.add(new MenuUi(MENU_SELECT_LEVEL_EXIT, 0, 0));
		// Eight worlds, MENU_SELECT_LV_1 to MENU_SELECT_LV_8.
		for (int i = 0; i < 8; i++) {
			MenuUi world = new MenuUi(MENU_SELECT_LV_1 + i);
			vTouch.add(world);
		}
		Model.removeAllActor();
		Model.addActor(new MenuUi(selectBack, MenuUi.NORMAL));
		for (int i = 0; i < vTouch.size(); i++) {
			addActor(vTouch.elementAt(i));
		}

	}// 选关界面

	/** 关于界面 */
	private void onGotoAbout() {
		bFling = true;
		inShop = false;
		setControl(PAUSE_L);
		Model.pushStack(new MenuUi(ABOUT_FLING, 0, 0));
		Model.pushStack(new MenuUi(ABOUT_EXIT, 0, 0));
	}

	/** 游戏初始界面 */
	private void onGotoFirstFace() {
		bFling = false;
		inShop = false;
		vTouch.removeAllElements();
		// The book button and the animated background are the static and instance widgets created
		// in onCreate, reused here.
		vTouch.add(new MenuUi(MENU_START_GAME));
		vTouch.add(new MenuUi(MENU_INFINITE));
		vTouch.add(new MenuUi(MENU_MUSIC));
		vTouch.add(new MenuUi(MENU_ABOUT));
		vTouch.add(new MenuUi(MENU_HELP));
		vTouch.add(new MenuUi(ACHIEVE_ICON, 0, 0));
		vTouch.add(new MenuUi(EXIT, 0, 0));
		vTouch.add(new MenuUi(bmpStartGame, MORE_GAME, 0));
		vTouch.add(books);
		Model.removeAllActor();
		Model.addActor(new MenuUi(menuBack, MenuUi.NORMAL));
		Model.addActor(background);
		for (int i = 0; i < vTouch.size(); i++) {
			addActor(vTouch.elementAt(i));
		}
		Property.bAchieve = true;// 初始进入游戏就判定成就调整
		bFinish = false;
	}

	/**
	 * bFinish goes true first so the back key is ignored during teardown. Every static array is
	 * emptied and nulled so the next Menu reloads through onCreate's null checks.
	 */
	private void clearAll() {
		bFinish = true;
		eventActor = null;
		// release lib bitmap
		super.clear();
		Model.removeAllActor();
		vTouch.removeAllElements();
		sprButton = null;
		sprSelect = null;
		background = null;
		selectBack = null;
		shopBack = null;
		menuBack = null;
		minTile = null;
		maxTile = null;

		for (int i = 0; i < bmpTitle.length; i++) {
			bmpTitle[i] = null;
		}
		for (int i = 0; i < bmpIcon.length; i++) {
			bmpIcon[i] = null;
		}
		for (int i = 0; i < bmpName.length; i++) {
			bmpName[i] = null;
		}
		for (int i = 0; i < bmpTips.length; i++) {
			bmpTips[i] = null;
		}
		for (int i = 0; i < bmpNoGold.length; i++) {
			bmpNoGold[i] = null;
		}
		for (int i = 0; i < bmpBooks.length; i++) {
			bmpBooks[i] = null;
		}
		for (int i = 0; i < booksZombies.length; i++) {
			booksZombies[i] = null;
		}
		for (int i = 0; i < bmpHelp.length; i++) {
			bmpHelp[i] = null;
		}
		for (int i = 0; i < bmpAbout.length; i++) {
			bmpAbout[i] = null;
		}
		for (int i = 0; i < bmpAchieve.length; i++) {
			bmpAchieve[i] = null;
		}
		for (int i = 0; i < achieve.length; i++) {
			achieve[i] = null;
		}
		for (int i = 0; i < bmpAchieveNum.length; i++) {
			bmpAchieveNum[i] = null;
		}
		for (int i = 0; i < bitPopup.length; i++) {
			bitPopup[i] = null;
		}
		for (int i = 0; i < bitExit.length; i++) {
			bitExit[i] = null;
		}
		for (int i = 0; i < bitExitMainMenu.length; i++) {
			bitExitMainMenu[i] = null;
		}
		for (int i = 0; i < bmpStartGame.length; i++) {
			bmpStartGame[i] = null;
		}

		bmpStartGame = null;
		bitPopup = null;
		bmpAchieveNum = null;
		achieve = null;
		bmpAchieve = null;
		bmpHelp = null;
		bmpAbout = null;
		booksZombies = null;
		bmpBooks = null;
		bmpNoGold = null;
		bmpTitle = null;
		bmpIcon = null;
		bmpName = null;
		bmpTips = null;
		books = null;
		uiGotoLevel = null;
		sprShopValue = null;
		bitExit = null;
		// Music is destroyed and nulled so the next onCreate builds a fresh player.
		if (music != null) {
			music.mediaDestroy();
			music = null;
		}
		System.gc();
	}

	/**
	 * Always returns false; the exit prompt appears only once onCreate has finished and before
	 * clearAll.
	 */
	public boolean onKeyDown(KeyEvent event) {
		if (!bFinish) {
			exit();
		}
		return false;
	}

	/** 退出游戏 */
	private void exit() {
		// Yes tears everything down with clearAll and ends the process; No only closes the dialog.
		new AlertDialog.Builder(MainActivity.context)
				.setTitle(R.string.app_name)
				.setMessage("是否要退出游戏?")
				.setPositiveButton("是",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								clearAll();
								System.exit(0);
							}
						})
				.setNegativeButton("否",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();
	}
	
	/**
	 * Opens a fixed web address with ACTION_VIEW through MainActivity.activity, which must be set
	 * at this point.
	 */
	public void moreGame(){
		String url = "http://wapgame.189.cn/";  
		Intent intent = new Intent(Intent.ACTION_VIEW);  
		intent.setData(Uri.parse(url));  
		MainActivity.activity.startActivity(intent);  
	}

}
