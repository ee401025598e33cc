/*
 * Checks that pausing the activity pauses the music and, inside a level, also freezes the game so
 * that a zombie stops moving; resuming restarts both.
 */
package com.belnevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belnevio.sprite.Zombies;

import org.junit.Test;
import org.torrovia.model.Model;
import org.torrovia.sprite.Actor;

public class LifecycleTest extends GameHost {
	@Test
	public void leavingPausesMusicAndGameAndReturningResumes() {
		launch();
		app.pause();
		assertFalse(Model.music.media.isPlaying());
		app.resume();
		assertTrue(Model.music.media.isPlaying());

		play(90, 260);
		until("a zombie", () -> count(Zombies.class) > 0, 2);
		Actor z = last(Zombies.class);
		app.pause();
		// Activity pause reaches the view through MainActivity.onPause, which leaves bPause set.
		assertTrue(view.bPause);
		assertFalse(Model.music.media.isPlaying());
		float y = z.m_pY;
		tick(5);
		assertEquals(y, z.m_pY, 0);
		app.resume();
		assertTrue(Model.music.media.isPlaying());
		tick(5);
		assertTrue(z.m_pY > y);
	}
}
