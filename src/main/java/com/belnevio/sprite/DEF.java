/*
 * Holds the game's shared int constants as interface fields, which Java makes implicitly static
 * and final: draw-order values, button and menu ids per screen, shop, item and orb ids, zombie and
 * trap types, effect kinds and sound indices. Many numbers recur across groups, as with the
 * in-game HUD ids and the main-menu ids both using 1 to 6, so a value means something only
 * alongside its group. Bground, for one, takes ORDER_FIRST as its draw order.
 */
package com.belnevio.sprite;

public interface DEF {
	
	public static int MAX_FPS = 20;
	
	/* game order */
	public static int ORDER_FIRST =  0 ;
	/**
	 * Draw-order values are spaced by 100, leaving room between them; Bground's mask overlay uses
	 * the literal 101, just above ORDER_SECOND.
	 */
	public static int ORDER_MASK  =  1 ;
	public static int ORDER_SECOND = 100 ;
	public static int ORDER_THIRD = 200;
	public static int ORDER_LAST = 300;
	public static int ORDER_END = 400;
	
	/* game menu */
	public static int MENU_BACKGROUND = 9999;
	/**
	 * Main-menu ids start at 1 with START_GAME; MENU_BACKGROUND at 9999 sits apart and equals
	 * ORDER_MENU_MAX.
	 */
	public static int MENU_INFINITE = 2 ;
	public static int MENU_START_GAME = 1;
	public static int MENU_MUSIC = 3;
	public static int MENU_ABOUT = 4;
	public static int MENU_HELP = 5;
	public static int MENU_SELECT_LEVEL_EXIT = 6;
	/**
	 * Level-select buttons run 7 to 14, so level n maps to id n + 6: MENU_SELECT_LV_3 is 9.
	 */
	public static int MENU_SELECT_LV_1 = 7;
	public static int MENU_SELECT_LV_2 = 8;
	public static int MENU_SELECT_LV_3 = 9;
	public static int MENU_SELECT_LV_4 = 10;
	public static int MENU_SELECT_LV_5 = 11;
	public static int MENU_SELECT_LV_6 = 12;
	public static int MENU_SELECT_LV_7 = 13;
	public static int MENU_SELECT_LV_8 = 14;
	
	/**
	 * Ids 15 to 17 are declared out of numeric order, and SHOP_TILE_0 continues the sequence at
	 * 18.
	 */
	public static int MENU_BACK = 15;
	public static int MENU_GOTO_LEVEL = 17;
	public static int MENU_SHOP_EXIT = 16;
	/**
	 * MENU_BOOK_BUTTON and MENU_BOOK_EXIT share 40 and 41 with FIGHTMENU_FAIL and FIGHTMENU_AGAIN,
	 * and BOOKS_ZOMBIES_0..8 (42..50) overlap FIGHTMENU and UNLIMITED ids, so these ids are only
	 * distinct within one screen.
	 */
	public static int MENU_BOOK_BUTTON = 40;
	public static int MENU_BOOK_EXIT = 41;

	/* menu order */
	public static int ORDER_MENU_0 = 999;
	public static int ORDER_MENU_1 = 1000;
	public static int ORDER_MENU_MAX = 9999;
	
	
	/**
	 * Help, achievement, about and dialog ids fill 51 to 64 with no repeats among themselves: help
	 * 51-52, achievements 53-55, dialogs 56-60, EXIT 61, MORE_GAME 62, about 63-64.
	 */
	public static int ACHIEVE_ICON 	=	53	;
	public static int ACHIEVE_EXIT	=	54	;
	public static int ACHIEVE_FLING	=	55	;
	public static int HELP_FLING = 52;
	/**
	 * Each BOOKS_ZOMBIES_n equals 42 + n, so BOOKS_ZOMBIES_5 is 47; only zombie types 0 to 8 have
	 * an entry, while the ZOMBIES_ ids run to 10.
	 */
	public static int BOOKS_ZOMBIES_1=	43	;
	public static int BOOKS_ZOMBIES_2=	44	;
	public static int BOOKS_ZOMBIES_3=	45	;
	public static int BOOKS_ZOMBIES_4=	46	;
	public static int BOOKS_ZOMBIES_5=	47	;
	public static int BOOKS_ZOMBIES_6=	48	;
	public static int BOOKS_ZOMBIES_7=	49	;
	public static int BOOKS_ZOMBIES_0=	42	;
	public static int BOOKS_ZOMBIES_8=	50	;
	public static int HELP_EXIT = 51;
	public static int ABOUT_EXIT = 63;
	public static int ABOUT_FLING = 64;
	
	/**
	 * In-game pause menu ids run 20 to 27, the same values given to SHOP_TILE_1 through SHOP_LIFE.
	 */
	public static int GAMEMENU_GOON    = 20 ;
	public static int GAMEMENU_AGAIN   = 21 ;
	public static int GAMEMENU_MUSIC   = 22 ;
	public static int GAMEMENU_EXIT    = 23;
	public static int GAMEMENU_AGAIN_YES = 24;
	public static int GAMEMENU_AGAIN_NO = 25;
	public static int GAMEMENU_EXIT_YES = 26;
	public static int GAMEMENU_EXIT_NO = 27;
	
	public static int FIGHTMENU_FAIL = 40;
	public static int FIGHTMENU_AGAIN = 41;
	public static int FIGHTMENU_FAIL_EXIT = 42;
	public static int FIGHTMENU_SUCC = 43;
	public static int FIGHTMENU_NEXT = 44;
	/**
	 * RISEN is 45 and UNLIMITED_SUCC 46, though they are declared in the other order.
	 */
	public static int  UNLIMITED_SUCC=	46	;
	public static int  RISEN		=	45	;
	public static int  UNLIMITED_FAIL_AGAIN=	47	;
	public static int  UNLIMITED_FAIL_EXIT=	48	;
    public static int DIALOG_CANCEL = 56;
    public static int DIALOG_BUY = 57;
    public static int DIALOG_LVUP = 58;
    public static int DIALOG_ADD = 59;
    public static int DIALOG_MINUS = 60;
    public static int EXIT = 61;
    public static int MORE_GAME = 62;
    

	/**
	 * In-game HUD buttons use 0 to 6, reusing numbers of the main-menu ids.
	 */
	public static int GAMEUI_PAUSE = 0 ;
	public static int GAMEUI_ITEM_0 = 1;
	public static int GAMEUI_ITEM_1 = 2;
	public static int GAMEUI_ITEM_2 = 3;
	public static int GAMEUI_SKILL_0 = 4;	
	public static int GAMEUI_TOUCH_ORB = 5;
	public static int GAMEUI_LIVE_ORB = 6;
	
	/**
	 * Shop ids fill 18 to 39, declared out of order around 28 to 31: SHOP_PUDDLE is 28 and
	 * SHOP_TILE_4 is 31.
	 */
	public static int SHOP_TILE_0 = 18;
	public static int SHOP_GOLD = 19;
	public static int SHOP_TILE_1 = 20;
	public static int SHOP_FIRE = 21;
	public static int SHOP_BLITZ = 22;
	public static int SHOP_BIO = 23;
	public static int SHOP_TILE_2 = 24;
	public static int SHOP_BLIZZAGA = 25;
	public static int SHOP_TILE_3 = 26;
	public static int SHOP_LIFE = 27;
	public static int SHOP_TILE_4 = 31;
	public static int SHOP_BOMB = 29;
	public static int SHOP_BLIZZARA = 30;
	public static int SHOP_PROTECT  = 32;	
	public static int SHOP_REFLECT = 33;
	public static int SHOP_GOLD_MORE = 34;
	public static int SHOP_RATES_MORE = 35;
	/**
	 * Each upgrade shop id is its base id plus 8: SHOP_PUDDLE 28 to 36, SHOP_BOMB 29 to 37,
	 * SHOP_BLIZZARA 30 to 38.
	 */
	public static int SHOP_PUDDLE_UP = 36;
	public static int SHOP_BOMB_UP = 37;
	public static int SHOP_BLIZZARA_UP = 38;
	public static int SHOP_NO_GOLD = 39;
	public static int SHOP_PUDDLE = 28;
	
	public static int ITEMS_PUDDLE = 5;
	public static int ITEMS_BOMB = 6;	
	public static int ITEMS_BLIZZARA = 7;		
	public static int ITEMS_LIFE = 8;	
	
	/**
	 * Upgrade item ids likewise add 8 to the base item: ITEMS_BOMB 6 gives ITEMS_BOMB_UP 14;
	 * ITEMS_LIFE has no upgrade id.
	 */
	public static int ITEMS_PUDDLE_UP = 13;
	public static int ITEMS_BOMB_UP = 14;
	public static int ITEMS_BLIZZARA_UP = 15;
	
	public static int ORB_FIRE = 0;
	public static int ORB_BLITZ = 1;	
	public static int ORB_BIO = 2;
	public static int ORB_ICE = 3;
		
	/**
	 * ITEM_n and ZOMBIES_n each equal their own suffix n, so ITEM_4 is 4 and ZOMBIES_10 is 10.
	 */
	public static int ITEM_0 = 0;
	public static int ITEM_1	= 1;
	public static int ITEM_2	= 2;
	public static int ITEM_3	= 3;
	public static int ITEM_4	= 4;
	public static int ITEM_5	= 5;
	public static int ITEM_6	= 6;
	public static int ITEM_7	= 7;
	
	public static int ZOMBIES_0 = 0;
	public static int ZOMBIES_1 = 1;
	public static int ZOMBIES_2 = 2;
	public static int ZOMBIES_3 = 3;
	public static int ZOMBIES_4 = 4;
	public static int ZOMBIES_5 = 5;
	public static int ZOMBIES_6 = 6;
	public static int ZOMBIES_7 = 7;
	public static int ZOMBIES_8 = 8;
	public static int ZOMBIES_9 = 9;
	public static int ZOMBIES_10 = 10;
	
	public static int TRAP_0 = 0;
	public static int TRAP_1 = 1;
	public static int TRAP_2 = 2;
	public static int TRAP_3 = 3;
	public static int TRAP_4 = 4;
	
	/**
	 * Effect ids are sparse; EFFECT_NUM is the gold number popup, not a count.
	 */
	public static int EFFECT_BOB_FIRE = 1;
	public static int EFFECT_BIO = 7;
	public static int EFFECT_CHANGE = 8;
	public static int EFFECT_NIRVANA = 9;
	/**
	 * EFFECT_HIT is 0 though declared among the higher ids.
	 */
	public static int EFFECT_HIT = 0;
	public static int EFFECT_COMBO = 11;
	public static int EFFECT_ICE_BOMB = 13;
	public static int EFFECT_NUM = 12;
	
	/**
	 * Sound indices run without gaps from 0 to 21, 22 in all.
	 */
	public static int MUSIC_BUTTON 			= 	0	;
	public static int MUSIC_BUTTON_START	=	1	;
	public static int MUSIC_FLING_LEVEL   	= 	2	;
	public static int MUSIC_GAMESTART   	= 	3	;
	public static int MUSIC_SWITCH_MAGIC	=	4	;
	public static int MUSIC_FIRE_ORB		=	5	;
	public static int MUSIC_GOLD 		 =	6	;
	public static int MUSIC_NO_GOLD		=	7	;
	public static int MUSIC_ICE_BIO_HIT	=	8	;
	public static int MUSIC_FIRE_HIT		=	9	;
	public static int MUSIC_BLITZ_HIT		=	10	;
	public static int MUSIC_ZOMBIE_BIO	=	11	;
	public static int MUSIC_FAIL		 =	12	;
	public static int MUSIC_SUCC			=	13	;
	public static int MUSIC_ADD_LIVE		=	14	;
	public static int MUSIC_ADD_ITEM		=	15	;
	public static int MUSIC_HURT_0		=	16	;
	public static int MUSIC_HURT_1		=	17	;
	public static int MUSIC_HURT_2		=	18	;
	public static int MUSIC_BLAST		=	19	;
	public static int MUSIC_BOMB		=	20	;
	public static int MUSIC_DROP_OFF=21;
	
	
	
}
