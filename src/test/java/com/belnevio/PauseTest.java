/*
 * Pauses a level by back and by the pause button, then walks the pause menu, popups 20 to 23. It
 * tries continue and music, then restart with its confirm popup 24 and exit with its confirm popup
 * 26.
 */
package com.belnevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belnevio.sprite.Zombies;

import org.junit.Test;
import org.torrovia.model.Model;
import org.torrovia.sprite.Actor;

public class PauseTest extends GameHost {
	private static void assertPauseMenu() {
		for (int id = 20; id <= 23; id++)
			assertNotNull("pause menu " + id, popup(id));
	}

	@Test
	public void pauseMenuContinueMusicRestartAndExit() {
		launch();
		play(90, 260);
		// Waits until a zombie exists and the actor in the last used slot is below y 0, so that
		// movement can be measured.
		until("a zombie on screen", () -> count(Zombies.class) > 0 && Model.vActor[Model.actorNum - 1].m_pY > 0, 2);
		Actor z = last(Zombies.class);
		back();
		assertPauseMenu();
		float y = z.m_pY;
		tick(5);
		assertEquals("paused", y, z.m_pY, 0);
		tap(240, 275); // continue
		assertTrue(Model.isEmpty());
		tick(5);
		assertTrue(z.m_pY > y);

		tap(35, 35); // the pause button
		assertPauseMenu();
		tap(240, 415); // music
		assertFalse(Property.MUSIC_SWITCH);
		assertFalse(Model.music.media.isPlaying());
		// Back on the pause menu closes it, just as continue does.
		back();
		assertTrue(Model.isEmpty());

		back();
		tap(240, 345); // restart
		assertNotNull(popup(24));
		assertNull(popup(20));
		// No returns from the confirm popup to the pause menu.
		tap(310, 455); // no
		assertPauseMenu();
		tap(240, 345);
		Model level = view.model;
		tap(170, 455); // yes
		pastTheTeaching();
		// Restart builds a new level model.
		assertNotSame(level, view.model);

		back();
		tap(240, 485); // exit
		assertNotNull(popup(26));
		tap(170, 455);
		await(Menu.class);
		assertNotNull("main menu", touchActor(1));
		// After exit, no zombies remain among the actors.
		assertEquals(0, count(Zombies.class));
	}
}
