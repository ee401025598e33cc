/*
 * Exercises the main menu by tapping. It covers the about and help popups, the achievement and
 * zombie book screens, the locked endless entry, the exit dialog, level select, the music switch
 * and the more-games button.
 */
package com.belnevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.torrovia.model.Model;

public class MainMenuTest extends GameHost {
	@Test
	public void buttonsOpenTheirScreensAndComeBack() {
		launch();
		tap(80, 530);
		assertNotNull("about", popup(64));
		tap(40, 770);
		// Back at 40,770 closes the popup, leaving the model's stack empty.
		assertTrue(Model.isEmpty());
		tap(80, 620);
		assertNotNull("help", popup(52));
		tap(40, 770);
		assertTrue(Model.isEmpty());
		// With the stack empty, the model's bModel flag is off again.
		assertFalse(view.model.bModel);

		tap(350, 770);
		assertNotNull("achievements", touchActor(55));
		tap(40, 770);
		// The 15 ticks give the menu time to return before the next tap, as launch also does.
		tick(15);
		tap(440, 770);
		assertNotNull("zombie book", touchActor(42));
		tap(40, 770);
		tick(15);

		tap(338, 540);
		// A tap on the endless entry only shows a toast and leaves bUnlimited off.
		assertEquals("完成25关后开启！", ShadowToast.getTextOfLatestToast());
		assertFalse(Property.bUnlimited);

		// Back on the main menu opens an alert dialog. Its negative button closes the dialog, but
		// the main looper has to be idled before isShowing turns false.
		tap(40, 770);
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否要退出游戏?", shadowOf(exit).getMessage());
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(exit.isShowing());

		tap(324, 446);
		assertNotNull("level select", touchActor(7));
		// Level select replaces the menu's touch actors, so button 1 is gone.
		assertNull(touchActor(1));
	}

	@Test
	public void musicButtonTurnsTheTrackOffAndOn() {
		launch();
		assertTrue(Model.music.media.isPlaying());
		// The button at 80,440 flips MUSIC_SWITCH and pauses or restarts the track along with it.
		tap(80, 440);
		assertFalse(Property.MUSIC_SWITCH);
		assertFalse(Model.music.media.isPlaying());
		tap(80, 440);
		assertTrue(Property.MUSIC_SWITCH);
		assertTrue(Model.music.media.isPlaying());
	}

	@Test
	public void moreGamesOpensTheLinkInTheBrowser() {
		launch();
		// The button starts a view intent for a web address.
		tap(310, 640);
		Intent intent = shadowOf(app.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://wapgame.189.cn/", intent.getDataString());
	}
}
