/*
 * Runs one play session of the game, with level setup, the zombie spawn timer, touch and key
 * handling, and the win and fail screens. onCreate fills static sprite and bitmap caches, but only
 * their empty slots. It builds the touch UI and reads a map file into per-event delays and zombie
 * templates, then starts either a tutorial or a countdown. Each onLogic tick runs modal stack
 * logic, then base logic, then onNextEvent, which clones templates when the current event's delay
 * elapses and pushes result menus on win or fail. onDown, onFling and onUp carry each gesture from
 * press to release to place traps, fire orbs or press menu buttons. clearAll drops every cache and
 * the music so the next onCreate reloads them from files.
 */
package com.belnevio;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.belnevio.menu.Cai;
import com.belnevio.sprite.Bground;
import com.belnevio.sprite.DEF;
import com.belnevio.sprite.GameUi;
import com.belnevio.sprite.HitEffect;
import com.belnevio.sprite.Items;
import com.belnevio.sprite.Orb;
import com.belnevio.sprite.Tips;
import com.belnevio.sprite.Trap;
import com.belnevio.sprite.Zombies;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.HashMap;

import org.torrovia.model.GameView;
import org.torrovia.model.Model;
import org.torrovia.sprite.Actor;
import org.torrovia.sprite.cSprite;
import org.torrovia.utils.Xutils;

public class Level extends Model implements DEF{
	
	/**
	 * Static caches outlive a single Level, so a restart through a new Level reuses them; onCreate
	 * only fills null slots and clearAll nulls them.
	 */
	public static cSprite[] sprZombies=null;
	public static cSprite[] sprHitEffect=null;
	public static cSprite[] sprPixOrb=null;
	
	public static cSprite sprItem=null;
	public static cSprite sprMenu=null;
	public static cSprite sprUi=null;
	public static cSprite[] sprFMenu=null;
	public static cSprite[] sprTrap=null;
	public static cSprite sprCombo=null;
	public static cSprite sprDie=null;
	private static Actor back;

	public static Bitmap[] bitOrb=null;
	public static Bitmap[] bitmap;
	public static Bitmap useRisen=null;
	public static Bitmap bitBsIcon;
	public static Bitmap[] bitEffect;
	public static Bitmap[] bitNum;
	public static Bitmap[] bitUnlimited;
	
	private static cSprite sprTemp;
	
	/**
	 * Sizes sprZombies, so every zombie sprite index listed in a map must be below this value,
	 * including index 4, which is loaded whenever 3 is listed.
	 */
	public static int MAX_ZOMBIES=10;
	
	/**
	 * Number of spawn events read from the map; once eventMark reaches it with lives left,
	 * onNextEvent marks the round won.
	 */
	private int MAX_EVENT;
	/**
	 * Maps each event index to the delay handed to millis.updateMillis before that event's zombies
	 * are spawned.
	 */
	HashMap<Integer, Integer> hash;
	/**
	 * Zombie templates from the map; each is cloned into the scene when its _event equals
	 * eventMark, so the same template can be reused.
	 */
	private Zombies[] actorZombies;
	
	private Cai teach;
	private static Tips tips;
	/**
	 * Set by onCreate when a tutorial must show first; onLogic pushes teach once and clears the
	 * flag.
	 */
	private boolean bTeach;
	private Tips unlimitTips;
	/**
	 * Non-null only after an unlimited-mode win; onNextEvent then does nothing else until that UI
	 * reports bClear and a fresh Level replaces this one.
	 */
	private GameUi unlimitSucc;
	
	/**
	 * bFinish starts true so the win branch of onNextEvent cannot fire before onCreate resets it
	 * to false.
	 */
	public Level() {
		super(0);
		bFinish=true;
		bTeach=false;
		setControl(RUN);
		loading.setModel(this);
	}
	
	public int onCreate() {
		Property.reset();
		
		// Music is built only when absent; clearAll destroys it and sets it to null, so returning
		// from the menu registers the sound pool again.
		if(music==null){
			
			music=new Music();
			music.soundPoolPut("button", MUSIC_BUTTON);
			
			music.soundPoolPut("switchmagic", MUSIC_SWITCH_MAGIC);
			music.soundPoolPut("fireorb", MUSIC_FIRE_ORB);
			music.soundPoolPut("gold", MUSIC_GOLD);
			
			music.soundPoolPut("bioicehit", MUSIC_ICE_BIO_HIT);
			music.soundPoolPut("firehit", MUSIC_FIRE_HIT);
			music.soundPoolPut("blitzhit", MUSIC_BLITZ_HIT);
			
			music.soundPoolPut("zbio", MUSIC_ZOMBIE_BIO);
			
			music.soundPoolPut("win", MUSIC_SUCC);
			music.soundPoolPut("fail", MUSIC_FAIL);
			
			music.soundPoolPut("addlive", MUSIC_ADD_LIVE);
			music.soundPoolPut("additem", MUSIC_ADD_ITEM);
			
			music.soundPoolPut("hurt1", MUSIC_HURT_0);
			music.soundPoolPut("hurt2", MUSIC_HURT_1);
			music.soundPoolPut("hurt3", MUSIC_HURT_2);
			
			music.soundPoolPut("blast", MUSIC_BLAST);
			music.soundPoolPut("bomb", MUSIC_BOMB);
			music.soundPoolPut("dropoff", MUSIC_DROP_OFF);
			
			music.mediaSetting("29", -1);
		}
		
		// Zombie slots stay empty here; loadMap fills only those the map lists.
		if(sprZombies==null)sprZombies=new cSprite[MAX_ZOMBIES];
		
		if(sprPixOrb==null)sprPixOrb=new cSprite[4];
		
		if(sprTrap==null)sprTrap=new cSprite[5];
		// Each trap sprite is cached against its matching alpha sprite, and then its compressed
		// data is dropped.
		for (int i = 0; i < sprTrap.length; i++)
			if (sprTrap[i] == null) {
				sprTrap[i] = Xutils.LoadSpriteFromFile("trap_" + i);
				cSprite a = Xutils.LoadSpriteFromFile("trap_alpha_" + i);
				sprTrap[i].BuildCacheImages(0, 0, -1, a);
				sprTrap[i].ClearCompressedImageData();
			}

		// sprTemp is the alpha source passed for every orb sprite below.
		if (sprTemp == null)sprTemp = Xutils.LoadSpriteFromFile("pixorb_alpha");
		
		if (tips == null)tips = new Tips();
		
		for (int i = 0; i < sprPixOrb.length; i++)
			if (sprPixOrb[i] == null) {
				// Slot 3 takes the liveorb sprite and slots 0 to 2 take pixorb_0 to pixorb_2; both
				// branches build their cache with sprTemp.
				if(i>2){
					sprPixOrb[i] = Xutils.LoadSpriteFromFile("liveorb");
					Xutils.LoadSpriteFromFile("liveorb_alpha");
					sprPixOrb[i].BuildCacheImages(0, 0, -1, sprTemp);
					sprPixOrb[i].ClearCompressedImageData();
				}else{
					sprPixOrb[i] = Xutils.LoadSpriteFromFile("pixorb_" + i);
					sprPixOrb[i].BuildCacheImages(0, 0, -1, sprTemp);
					sprPixOrb[i].ClearCompressedImageData();
				}	
			}
		
		if (sprMenu == null) {
			sprMenu = Xutils.LoadSpriteFromFile("g_menu");
			cSprite a = Xutils.LoadSpriteFromFile("g_menu_alpha");
			sprMenu.BuildCacheImages(0, 0, -1, a);
			sprMenu.ClearCompressedImageData();
			a = null;
		}
		
		if (sprItem == null) {
			sprItem = Xutils.LoadSpriteFromFile("items_0");
			cSprite a = Xutils.LoadSpriteFromFile("items_alpha_0");
			sprItem.BuildCacheImages(0, 0, -1, a);
			sprItem.ClearCompressedImageData();
			a = null;
		}
		
		if (sprDie == null) {
			sprDie = Xutils.LoadSpriteFromFile("die");
			cSprite a = Xutils.LoadSpriteFromFile("die_alpha_0");
			sprDie.BuildCacheImages(0, 0, -1, a);
			sprDie.ClearCompressedImageData();
			a = null;
		}
		
		if(sprFMenu==null)sprFMenu=new cSprite[3];
		for(int i=0;i<sprFMenu.length;i++)
			if(sprFMenu[i]==null){
				sprFMenu[i]=Xutils.LoadSpriteFromFile("f_menu_"+i);
				cSprite a=Xutils.LoadSpriteFromFile("f_menu_alpha_"+i);
				sprFMenu[i].BuildCacheImages(0, 0, -1, a);
				sprFMenu[i].ClearCompressedImageData();
			}
		
		if(sprHitEffect==null)sprHitEffect=new cSprite[10];
		for(int i=0;i<sprHitEffect.length;i++)
			if(sprHitEffect[i]==null){
				sprHitEffect[i]=Xutils.LoadSpriteFromFile("hit_"+i);
				cSprite a=Xutils.LoadSpriteFromFile("hit_alpha_"+i);
				sprHitEffect[i].BuildCacheImages(0, 0, -1, a);
				sprHitEffect[i].ClearCompressedImageData();
			}
		
		if(sprUi==null){
			sprUi=Xutils.LoadSpriteFromFile("g_ui");
			cSprite a=Xutils.LoadSpriteFromFile("g_ui_alpha");
			sprUi.BuildCacheImages(0,0, -1, a);
			sprUi.ClearCompressedImageData();
		}
		
		if(sprCombo==null){
			sprCombo=Xutils.LoadSpriteFromFile("combo");
			cSprite a=Xutils.LoadSpriteFromFile("combo_alpha");
			sprCombo.BuildCacheImages(0,0, -1, a);
			sprCombo.ClearCompressedImageData();
		}
		
		if(bitmap==null){
			bitmap=new Bitmap[4];
		}
		// With length 4, slots 0 to 2 get shop_icon_8, shop_icon_9 and shop_icon_10, and the last
		// slot gets shop_icon_7.
		for(int i=0;i<bitmap.length-1;i++)
			if(bitmap[i]==null){
				bitmap[i]=Xutils.getBitmap("shop_icon_"+(i+8));
			}
		if(bitmap[bitmap.length-1]==null){
			bitmap[bitmap.length-1]=Xutils.getBitmap("shop_icon_7");
		}
		
		if(useRisen==null)useRisen=Xutils.getBitmap("userisen");
		
		if(bitOrb==null)bitOrb=new Bitmap[20];
		for(int i=0;i<bitOrb.length;i++)
			if(bitOrb[i]==null){
				bitOrb[i]=Xutils.getBitmap("orb_"+i);
			}
		
		if(bitBsIcon==null){
			bitBsIcon=Xutils.getBitmap("bsicon");
		}
		
		if(bitEffect==null)bitEffect=new Bitmap[4];
		for(int i=0;i<bitEffect.length;i++)
			if(bitEffect[i]==null){
				bitEffect[i]=Xutils.getBitmap("eff_"+i);
			}
		
		// Digit and mode bitmaps exist only in unlimited mode; clearAll tests bitNum for null to
		// decide whether to release them.
		if(Property.bUnlimited){
			if(bitNum==null)bitNum=new Bitmap[10];
			for(int i=0;i<bitNum.length;i++)
				if(bitNum[i]==null){
					bitNum[i]=Xutils.getBitmap("num_"+i);
				}
			if(bitUnlimited==null)bitUnlimited=new Bitmap[9];
			for(int i=0;i<bitUnlimited.length;i++)
				if(bitUnlimited[i]==null){
					bitUnlimited[i]=Xutils.getBitmap("mode_"+i);
				}
		}
		
		//==UI==
		vTouch.removeAllElements();
				
		// onDown keeps the last touched entry in vTouch as eventActor, so when buttons overlap,
		// the one added later wins.
		vTouch.add(new GameUi(GAMEUI_PAUSE));
		vTouch.add(new GameUi(GAMEUI_TOUCH_ORB));
		
		// ANIMATION_INDEX is read when each GameUi(5) is built, so it must be set before the add
		// and reset to 0 after the last UI piece.
		if(Property.onLockIndex(5)){
			Property.ANIMATION_INDEX=2;
			vTouch.add(new GameUi(GAMEUI_TOUCH_ORB));
		}
		
		if(Property.onLockIndex(4)){
			Property.ANIMATION_INDEX=1;
			vTouch.add(new GameUi(GAMEUI_TOUCH_ORB));
		}
		
		// Item buttons are added only for unlocked item slots 0 to 3, each as GAMEUI_ITEM_0 plus
		// the slot.
		for(int i=0;i<4;i++)
			if(Property.onLockIndex(i))
				vTouch.add(new GameUi(i+GAMEUI_ITEM_0));
		
		vTouch.add(new GameUi(GAMEUI_LIVE_ORB));
		Property.ANIMATION_INDEX=0;
		
		// Unlimited mode uses background 11 and map unlimited_<value>; otherwise the level index
		// names both the map and the background, and a tutorial Cai is built for that level.
		int activity_index=0;
		if(Property.bUnlimited){
			activity_index=11;
			loadMap("unlimited_"+Property.getUnlimitedValue());
			back=new Bground(activity_index);
		}else{
			activity_index=Property.getLevelIndex();
			loadMap(""+activity_index);
			back=new Bground(activity_index);
			teach=new Cai(activity_index);
		}
		System.gc();
		
		// The background is added before the UI so it sits first among the actors.
		addActor(back);
		for(int i=0;i<vTouch.size();i++)
			addActor(vTouch.elementAt(i));
		
		eventMark=0;
		
		bFinish=false;
		bWinner=false;
		unlimitTips=null;
		
		// Unlimited mode skips the tutorial and queues a tips actor. In story mode a NULL tutorial
		// is discarded, and any status other than UNLOCK_ITEMS starts the tutorial with no
		// countdown and keys disabled. UNLOCK_ITEMS keeps teach so a win can show it.
		if(Property.bUnlimited){
			bTeach=false;
			unlimitTips=new Tips(Property.unlimitedValue+1);
		}else{
			if(teach.curStatus==Cai.NULL){
				teach=null;
			}else if(teach.curStatus!=Cai.UNLOCK_ITEMS){
				if(Property.MUSIC_SWITCH){
					music.mediaStart();
				}
				bCountDown=false;
				bTeach=true;
				keyDown=KEYDOWN_NULL;
				return 0;
			}
		}
		
		if(Property.MUSIC_SWITCH){
			music.mediaStart();
		}
		// bCountDown makes the next onNextEvent start the spawn timer; KEYDOWN_0 lets a key press
		// open the pause menu.
		bCountDown=true;
		keyDown=KEYDOWN_0;
		
		return 0;
	}

	/**
	 * Outside modal mode the press goes to every touch UI. A hit button may start a trap. With no
	 * button hit, an available orb magic starts an orb at the finger, and failing that the tips
	 * actor is shown.
	 */
	public void onDown(MotionEvent e) {
		super.onDown(e);
		if(!bModel){
			for(int i=0;i<vTouch.size();i++){
				vTouch.elementAt(i).onTouchEvent(e);
				if(vTouch.elementAt(i).bTouch){
					eventActor=vTouch.elementAt(i);
				}
			}
			
			if(eventActor!=null){
				if(eventActor instanceof GameUi){
					
					// Only item buttons 0 to 2 make traps, mapped by offset: GAMEUI_ITEM_1 checks
					// ITEMS_PUDDLE+1 and takes its level from ITEMS_PUDDLE_UP+1. The false flag
					// here is paired with true in onUp's fling branch when the trap is dropped.
					if((eventActor.curStatus==GAMEUI_ITEM_0||eventActor.curStatus==GAMEUI_ITEM_1||eventActor.curStatus==GAMEUI_ITEM_2) && Property.onUseItems(eventActor.curStatus-GAMEUI_ITEM_0+ITEMS_PUDDLE, false)){
						trap=new Trap(eventActor.curStatus-GAMEUI_ITEM_0, Property.getItemsUpLv(eventActor.curStatus-GAMEUI_ITEM_0+ITEMS_PUDDLE_UP));
						int x=Model.getMotionEvent(e,true);
						int y=Model.getMotionEvent(e,false);
						trap.onFling(x, y);
						Model.addActor(trap);
					}
					
					music.soundPoolPlaying(MUSIC_BUTTON);
				}
				
				return;
			}
			
			if(Property.onUseOrbMagic()){
				int x=Model.getMotionEvent(e,true);
				int y=Model.getMotionEvent(e,false);
				// The orb stays in the orb field until onUp decides whether to fire it or kill it.
				orb=new Orb(Property.ORB_TYPE,x,y);
				orb.onFling(x, y);
				Model.addActor(orb);
				
				return;
			}
			
			if(tips!=null){
				tips.onCollide(null);
				Model.addActor(tips);
			}
			
		}else{
			music.soundPoolPlaying(MUSIC_BUTTON);
		}
	}

	public void onFling(MotionEvent e) {
		super.onFling(e);
		// The FLING case has no break, so after releasing a non-orb button it continues into
		// default and moves any held trap or orb to the finger.
		switch (curAction) {
		case FLING:
			if(bModel){
				if(eventActor!=null){
					eventActor.bTouch=false;
					eventActor=null;
				}
				break;
			}
			if(eventActor!=null && eventActor.bTouch && eventActor.curStatus!=GAMEUI_TOUCH_ORB){
				eventActor.bTouch=false;
			}
		default:{
			int x=Model.getMotionEvent(e,true);
			int y=Model.getMotionEvent(e,false);
			
			if (trap != null) {
				trap.onFling(x,y);
			}
			if(orb!=null){
				orb.onFling(x, y);
			}
			break;
		}
		}
	}
	
	public void onPaint(Canvas canvas, Paint paint) {
		super.onPaint(canvas, paint);

		// Draws the red hurt flash over the scene, using alpha_injure as its alpha.
		if(!Property.alphaInjure()){
			canvas.drawARGB(Property.alpha_injure,255,5,0);
		}
		
		// Stack actors are painted after the scene so menus appear on top.
		if(bModel){
			super.onPaintStack(canvas, paint);
		}
	}

	/**
	 * Every live actor is paused too, not just the music.
	 */
	public void onPause() {
		if(music!=null)
			music.mediaPause();
		for(int i=0;i<vActor.length;i++)
			if(vActor[i]!=null){
				vActor[i].onPause();
			}
	}

	/**
	 * Music resumes only when the player has it switched on.
	 */
	public void onResume() {
		if(Property.MUSIC_SWITCH && music!=null)
			music.mediaStart();
		for(int i=0;i<vActor.length;i++)
			if(vActor[i]!=null){
				vActor[i].onResume();
			}
	}

	/**
	 * The key code is not checked, so any key toggles the pause menu: KEYDOWN_0 pushes the four
	 * menu buttons starting at GAMEMENU_GOON, KEYDOWN_1 closes them, and KEYDOWN_NULL ignores keys
	 * during tutorials and results.
	 */
	public boolean onKeyDown(KeyEvent e) {
		boolean result = false;
		
		if(keyDown!=KEYDOWN_NULL){
			if(keyDown==KEYDOWN_0){
				keyDown=KEYDOWN_1;
				super.clearStack();
				setControl(PAUSE_L);
				for(int i=0;i<4;i++)
					Model.pushStack(new GameUi(i+GAMEMENU_GOON));
				
				result=true;
			}else if(keyDown==KEYDOWN_1){
				setControl(RUN);
				keyDown=KEYDOWN_0;
				super.clearStack();
				result=true;
			}
		}
		return result;
	}
	
	public void onLogic() {
		if(bModel){
			super.onLogicStack();
		}
		super.onLogic();
		onNextEvent();
			
		// Only one of these runs per tick: the unlimited tips are added once, the tutorial is
		// pushed once, or else the regular per-tick risen-life recovery and combo reset run.
		if(unlimitTips!=null){
			Model.addActor(unlimitTips);
			unlimitTips=null;
		}else if(bTeach){
			keyDown=KEYDOWN_NULL;
			Model.pushStack(teach);
			setControl(PAUSE_L);
			bTeach=false;
		}else{
			if(Property.recoverRisenLive()){
				super.clear();
				Property.USE_RISEN=false;
			}
			Property.resetComboHit();
		}
	}
	
	public void onUp(MotionEvent e) {
		super.onUp(e);
		switch (curAction) {
		case DOWN:{
			//==轨道事件==
			if(orb!=null){
				orb.setState(Orb.DEAD);
				orb=null;
			}else if(trap!=null){
				
				// A trap exists only after onDown found an item button, so eventActor still holds
				// that button here.
				eventActor.bTouch=false;
				
				trap.bTouch=false;
				eventActor=null;
				Model.removeActor(trap);
				trap=null;
			}else if(!bModel){
				if(eventActor!=null){
					if(eventActor.bTouch){
						if(eventActor instanceof Items){
							eventActor.bTouch=false;
							eventActor.onCollide(null);
						}else if(eventActor instanceof GameUi){
							eventActor.bTouch=false;
							switch(eventActor.curStatus){
							case GAMEUI_PAUSE:
								keyDown=KEYDOWN_1;
								setControl(PAUSE_L);
								for(int i=0;i<4;i++)
									Model.pushStack(new GameUi(i+GAMEMENU_GOON));
								break;
							case GAMEUI_SKILL_0:{//技能
								if(Property.onUseSkill()){
									Model.addActor(new HitEffect(EFFECT_NIRVANA,GameView.SCREEN_W>>1,GameView.SCREEN_H>>1));
								}
								break;
							}
							case GAMEUI_TOUCH_ORB://精灵图,转向
								// The direction stays -1 unless the released button is scaled and
								// sits at x 269, giving -90, or at x 121, giving 0; the value is
								// then sent to every TOUCH_ORB button.
								float dir=-1;
								for(int i=0;i<vTouch.size();i++)
									if(vTouch.elementAt(i).curStatus==GAMEUI_TOUCH_ORB){
										
										if(eventActor.scale!=1.0f){
											if(eventActor.m_pX==269){
												dir=-90;
											}else if(eventActor.m_pX==121){
												dir=0;
											}
										}
										
										((GameUi)vTouch.elementAt(i)).onDown(dir);
									}
								break;
							}
						}
					}
					eventActor=null;
				}
			}else if(eventActor!=null){
				// Tapping the tutorial advances it; at LOCK_ITEMS or NULL the game resumes with a
				// countdown, and NULL also discards teach for good.
				if(eventActor instanceof Cai){
					eventActor.bTouch=false;
					eventActor.onCollide(null);
					Property.clearOrbIndex();
					if(eventActor.curStatus==Cai.LOCK_ITEMS || eventActor.curStatus==Cai.NULL){
						super.clearStack();
						setControl(RUN);
						teach.clear(false);
						
						if(eventActor.curStatus==Cai.NULL){
							teach.clear(true);
							teach=null;
							bTeach=false;
						}
						
						if(Property.MUSIC_SWITCH){
			
						}
						bCountDown=true;
						keyDown=KEYDOWN_0;
					}
					
					
					Property.VIBRATE=false;
					eventActor=null;
					
				}else if(eventActor instanceof GameUi){
					eventActor.bTouch=false;
					switch(eventActor.curStatus){
					case GAMEMENU_GOON:
						super.clear();
						eventActor=null;
						keyDown=KEYDOWN_0;
						break;
					case GAMEMENU_AGAIN:
					case GAMEMENU_EXIT:
						super.clearStack();
						// The pause menu is replaced by two confirm buttons, id and id+1; for
						// example, AGAIN pushes GAMEMENU_AGAIN_YES and GAMEMENU_AGAIN_YES+1.
						int id=eventActor.curStatus==GAMEMENU_AGAIN?GAMEMENU_AGAIN_YES:GAMEMENU_EXIT_YES;
						eventActor=null;
						keyDown=KEYDOWN_0;
						for(int i=0;i<2;i++)
							Model.pushStack(new GameUi(id+i));
						break;
					case GAMEMENU_MUSIC://==音乐==
						Property.MUSIC_SWITCH=!Property.MUSIC_SWITCH;
						music.onMusicMute(Property.MUSIC_SWITCH);
						break;
					// A restart builds a new Level without clearAll, so music and static caches
					// survive and the next onCreate reuses them.
					case GAMEMENU_AGAIN_YES:
						super.clear();
						removeAllActor();
						if(Property.MUSIC_SWITCH)
							music.mediaPause();
						bFinish=true;
						System.gc();
						eventActor=null;
						super.setModel(new Level());
						break;
					case GAMEMENU_AGAIN_NO:
					case GAMEMENU_EXIT_NO:
						super.clearStack();
						eventActor=null;
						for(int i=0;i<4;i++)
							Model.pushStack(new GameUi(i+GAMEMENU_GOON));
						break;
					// Leaving releases every cache and the music before the menu model takes over.
					case GAMEMENU_EXIT_YES:
					case FIGHTMENU_FAIL_EXIT:
						clearAll();
						super.setModel(new Menu(false));
						break;
					case FIGHTMENU_AGAIN:
						// Replays in place only when onFirstLevel is true; otherwise it goes back
						// to Menu(true) through clearAll.
						if(Property.onFirstLevel()){
							super.clear();
							removeAllActor();
							if(Property.MUSIC_SWITCH)
								music.mediaPause();
							bFinish=true;
							System.gc();
							eventActor=null;
							super.setModel(new Level());
						}else{
							clearAll();
							super.setModel(new Menu(true));
						}
						break;
					case FIGHTMENU_NEXT:
					case UNLIMITED_FAIL_AGAIN:
						clearAll();
						super.setModel(new Menu(true));
						break;
					case UNLIMITED_FAIL_EXIT:
						clearAll();
						super.setModel(new Menu(false));
						break;
					}
				}
			}
			break;
		}
		case FLING:
			//==轨道事件==
			if(orb!=null){
				// The speed is truncated to an int power and fires only above 3, with power minus
				// 2; for example, vel -5.7 gives power 5 and onCreateOrb(3, angle).
				int power=(int)Math.abs(vel);
				if(power>3){
					orb.onCreateOrb(power-2,angle);
					Property.useOrbMagic();
					music.soundPoolPlaying(MUSIC_FIRE_ORB);
				}else{
					orb.setState(Orb.DEAD);
				}
				orb=null;
			}
			
			if(trap!=null){
				trap.bTouch=false;
				trap.onUp();
				// The trap is now placed, so the item is consumed with true; eventActor is still
				// the item button set in onDown.
				Property.onUseItems(eventActor.curStatus-GAMEUI_ITEM_0+ITEMS_PUDDLE, true);
				trap=null;
			}
			
			if(eventActor!=null){
				eventActor.bTouch=false;
				eventActor=null;
			}
			
			break;
		}
	}
	
	/**
	 * Builds the sprite for zombie index l only if its slot is empty, so repeated indices in a map
	 * cost nothing.
	 */
	private void loadZombiesSprite(int l){
		if(sprZombies[l]==null){
			sprZombies[l]=Xutils.LoadSpriteFromFile("zombies_"+l);
			cSprite a=Xutils.LoadSpriteFromFile("zombies_alpha_"+l);
			sprZombies[l].BuildCacheImages(0, 0, -1,a);
			sprZombies[l].ClearCompressedImageData();
		}
	}
	
	/**
	 * Map layout: a sprite count with indices, an event count with one delay per event, an ignored
	 * UTF string, a zombie count where each zombie has an ignored UTF string then type, x, y,
	 * event and mark, and an item-odds count with values. Any read error is logged and whatever
	 * was read stays in place.
	 */
	private void loadMap(String path){
		//读取关卡文件
		InputStream inputStream=Xutils.getInputStream(path+".map");
		DataInputStream dataIn=new DataInputStream(inputStream);
		
		try {
			//需要加载的僵尸精灵
			int len=dataIn.readInt();
			for(int i=0;i<len;i++){
				int in=dataIn.readInt();
				loadZombiesSprite(in);
				if(in==3){
					loadZombiesSprite(in+1);
				}
			}
			
			MAX_EVENT=dataIn.readInt();
			hash=new HashMap<Integer, Integer>();
			for(int i=0;i<MAX_EVENT;i++){
				hash.put(i, dataIn.readInt());
			}
			//跳过的字符串
			dataIn.readUTF();
			
			len=dataIn.readInt();
			Property.ZOMBIES_MAX_VALUE=len;
			actorZombies=new Zombies[len];
			for(int i=0;i<len;i++){
				dataIn.readUTF();
				
				int zom=dataIn.readInt();
				int x=dataIn.readInt();
				int y=dataIn.readInt();
				
				Zombies z=new Zombies(zom, x, y);
				z._event=dataIn.readInt();
				// bMark is true when the stored int is zero or negative.
				z.bMark=dataIn.readInt()<=0;
				
				actorZombies[i]=z;
			}
			
			len=dataIn.readInt();
			Property.vItemOdds.clear();
			for(int i=0;i<len;i++)
				Property.vItemOdds.add(dataIn.readInt());
		} catch (Exception e) {
			Log.i("loadMap:", e.toString());
		} finally{
			try {
				dataIn.close();
				inputStream.close();
			} catch (Exception e) {
				Log.i("Error:", "loadMap无法关闭流!"+e.toString());
			}
		}
	}
	
	private void onNextEvent(){
		
		// Checks run in priority order: a pending unlimited success, then failure, then the win
		// check, and only then spawn timing.
		if(unlimitSucc!=null){
			if(unlimitSucc.bClear){
				clearAll();
				setControl(RUN);
				setModel(new Level());
			}
			return;
		}else if(Property.FAIL){
			// On failure, a life item that can be consumed gives a revive screen; otherwise
			// unlimited mode shows its two fail buttons and story mode shows the fail menu. FAIL
			// is cleared so this fires once.
			if(Property.onUseItems(ITEMS_LIFE, true)){
				Model.pushStack(new GameUi());
				Model.pushStack(new GameUi(GAMEUI_LIVE_ORB));
				Model.pushStack(new Items());
			}else if(Property.bUnlimited){
				Model.pushStack(new GameUi(UNLIMITED_FAIL_EXIT));
				Model.pushStack(new GameUi(UNLIMITED_FAIL_AGAIN));
			}else{
				Model.pushStack(new GameUi(FIGHTMENU_FAIL));
			}
			keyDown=KEYDOWN_NULL;
			music.soundPoolPlaying(MUSIC_FAIL);
			setControl(PAUSE_L);
			Property.FAIL=false;
			return;
		}else if(bWinner && !bFinish && Property.LIVE>0){
			int l=0;
			for(int i=0;i<vActor.length;i++){
				if(vActor[i]!=null){
					if(vActor[i] instanceof Zombies ||
						vActor[i] instanceof HitEffect){
						l++;
						
					}
				}
			}
			
			if(l==0){
				for(int i=0;i<vActor.length;i++)
					if(vActor[i]!=null){
						if(vActor[i] instanceof Items){
							vActor[i].onCollide(null);
							return;
						}
					}
				
				keyDown=KEYDOWN_NULL;
				bCountDown=false;
				bNextEvent=false;
				bWinner=false;
				millis.reset();
				setControl(PAUSE_L);
				
				if(Property.bUnlimited){
					unlimitSucc=new GameUi(UNLIMITED_SUCC);
					Model.pushStack(unlimitSucc);
				}else{
					// A kept tutorial in UNLOCK_ITEMS shows its unlock screen instead of the
					// normal success menu.
					if(teach!=null){
						teach.curStatus=Cai.UNLOCK_ITEMS;
						Model.pushStack(teach);
					}else{
						music.soundPoolPlaying(MUSIC_SUCC);
						Model.pushStack(new GameUi(FIGHTMENU_SUCC));
					}
				}
			}
			
			return;
		}
		
		// The countdown starts the timer once and arms the next spawn.
		if(bCountDown){
			millis.start();
			bNextEvent=true;
			bCountDown=false;
		}
		
		if(bNextEvent){
			// Reaching MAX_EVENT with lives left only sets bWinner; the empty-scene check then
			// runs on later ticks.
			if(eventMark>=MAX_EVENT && Property.LIVE>0){
				eventMark=MAX_EVENT;
				bWinner=true;
				return;
			}else
			try{
				// When the delay for eventMark elapses, every template with that event is cloned
				// in and the index advances. bNextEvent stays false until bCountDown is set again.
				// An exception here, such as a missing delay after a partial map read, is
				// swallowed and nothing spawns that tick.
				if(millis.updateMillis(hash.get(eventMark))){
					for(int i=0;i<actorZombies.length;i++){
						if(actorZombies[i]._event==eventMark){
							Model.addActor(actorZombies[i].clone());
						}
					}
					eventMark++;
					millis.reset();
					bNextEvent=false;
				}
			}catch(Exception e){
				
			}
		}
	}
	
	/**
	 * Ends the session: destroys the music, removes actors, the touch UI and the stack, and nulls
	 * every static cache so the next Level loads everything from files again.
	 */
	private void clearAll(){
		bFinish=true;
		music.mediaDestroy();
		music=null;
		removeAllActor();
		vTouch.removeAllElements();
		clearStack();
		unlimitSucc=null;
		
		for(int i=0;i<sprZombies.length;i++)
			sprZombies[i]=null;
		for(int i=0;i<sprHitEffect.length;i++)
			sprHitEffect[i]=null;
		for(int i=0;i<sprPixOrb.length;i++)
			sprPixOrb[i]=null;
		for(int i=0;i<sprFMenu.length;i++)
			sprFMenu[i]=null;
		for(int i=0;i<actorZombies.length;i++)
			actorZombies[i]=null;
		for(int i=0;i<sprTrap.length;i++)
			sprTrap[i]=null;
		for(int i=0;i<bitmap.length;i++)
			bitmap[i]=null;
		
		for(int i=0;i<bitOrb.length;i++)
			bitOrb[i]=null;
		
		if(bitNum!=null){
			for(int i=0;i<bitNum.length;i++)
				bitNum[i]=null;
			for(int i=0;i<bitUnlimited.length;i++)
				bitUnlimited[i]=null;
			bitUnlimited=null;
			bitNum=null;
		}
		
		bitOrb=null;
		sprCombo=null;
		
		bitmap=null;
		
		sprTrap=null;
		sprZombies=null;
		sprDie=null;
		sprHitEffect=null;
		sprPixOrb=null;
		sprItem=null;
		sprMenu=null;
		sprUi=null;
		sprFMenu=null;
		
		back=null;
		sprTemp=null;
		actorZombies=null;
		useRisen=null;
		tips=null;
		bitBsIcon=null;
		
		teach=null;
		
		System.gc();
	}
	
	/**
	 * Orb and trap live only between the press and the release of a single gesture.
	 */
	private Orb orb;
	private Trap trap;
	public static boolean bCountDown;
	private boolean bNextEvent;
	private boolean bWinner;
	/**
	 * Index of the next spawn event in hash and among the templates' _event values.
	 */
	private int eventMark;
	
}
