package com.belnevio;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.torrovia.model.GameView;

/**
 * The start. Robolectric is the game's host: this runner launches MainActivity, does the host's
 * part (media registration, the surface creation that starts the game thread, the clock) and
 * plays the user's script from -Dscript, one command a line, coordinates in the 480x800 buffer:
 * tap x y | drag x1 y1 x2 y2 | back | wait ms | shot file.png | leave | return | yes | no
 * (leave and return put the app in the background and back; yes and no answer an open dialog).
 * With -Ddata=DIR the app's saved data is kept there between runs, as a phone keeps it.
 * It prints what a user sees besides the screen: toasts, dialogs, opened links, the current Model.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
	/**
	 * The dialog last printed by report, which yes and no press; a yes or no before any dialog
	 * fails on null.
	 */
	private ActivityController<MainActivity> app;
	private GameView view;
	private int toasts;
	private AlertDialog dialog;

	/** The host's start of the app: its media registered, MainActivity created and resumed. */
	static ActivityController<MainActivity> launch() {
		// Every media source reports 60000 ms of playing time and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	static GameView view(ActivityController<MainActivity> app) {
		// The GameView is taken as the content frame's first child; any other view there fails the
		// cast.
		return (GameView) ((ViewGroup) app.get().findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void play() throws Exception {
		String data = System.getProperty("data");
		// Copied in before launch, so the app loads the kept save as it starts.
		if (data != null)
			copy(Files.createDirectories(Paths.get(data)), prefs());
		app = launch();
		view = view(app);
		// Robolectric creates no surface, so the host calls this itself; it starts the game
		// thread.
		view.surfaceCreated(view.getHolder());
		for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
			String[] w = line.trim().split("\\s+");
			// A blank line trims and splits to one empty word, so blank lines and # lines are
			// skipped.
			if (w[0].isEmpty() || w[0].startsWith("#"))
				continue;
			System.out.println("> " + line.trim());
			run(w);
			report();
			// after each command, as yes on the exit dialog ends the JVM with the game's System.exit
			if (data != null)
				copy(prefs(), Paths.get(data));
		}
		view.bRun = false;
	}

	private void run(String[] w) throws Exception {
		switch (w[0]) {
		case "tap":
			drag(view, num(w[1]), num(w[2]), num(w[1]), num(w[2]));
			break;
		case "drag":
			drag(view, num(w[1]), num(w[2]), num(w[3]), num(w[4]));
			break;
		case "back":
			back(view);
			break;
		case "wait":
			pass(Integer.parseInt(w[1]));
			break;
		case "shot":
			// a paused view leaves its last whole frame in the buffer
			view.bPause = true;
			// The game thread gets 100 ms to finish the frame it is drawing before the buffer is
			// written.
			pass(100);
			try (FileOutputStream out = new FileOutputStream(w[1])) {
				view.buffer.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			view.bPause = false;
			break;
		case "leave":
			app.pause().stop();
			break;
		case "return":
			app.restart().start().resume();
			break;
		case "yes":
		case "no":
			dialog.getButton(w[0].equals("yes") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
			break;
		default:
			System.out.println("  unknown command");
		}
		// Every command, known or not, is followed by 100 ms of play.
		pass(100);
	}

	/** The app's SharedPreferences folder, where the game commits its save and save2. */
	private static Path prefs() {
		return RuntimeEnvironment.getApplication().getDataDir().toPath().resolve("shared_prefs");
	}

	private static void copy(Path from, Path to) throws IOException {
		Files.createDirectories(to);
		try (DirectoryStream<Path> files = Files.newDirectoryStream(from)) {
			for (Path file : files)
				Files.copy(file, to.resolve(file.getFileName()), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	private static float num(String s) {
		return Float.parseFloat(s);
	}

	static void back(GameView view) {
		view.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** A press at the first point, moved to the second over 96 ms, and released there. */
	static void drag(GameView view, float x1, float y1, float x2, float y2) {
		// Script points are in SCREEN_W x SCREEN_H buffer units and are scaled to the view's WIDTH
		// x HEIGHT.
		float sx = (float) MainActivity.WIDTH / GameView.SCREEN_W, sy = (float) MainActivity.HEIGHT / GameView.SCREEN_H;
		long t = SystemClock.uptimeMillis();
		touch(view, t, t, MotionEvent.ACTION_DOWN, x1 * sx, y1 * sy);
		// A tap has equal points, so it sends only the press and the release.
		if (x1 != x2 || y1 != y2)
			for (int i = 1; i <= 6; i++)
				touch(view, t, t + i * 16, MotionEvent.ACTION_MOVE, (x1 + (x2 - x1) * i / 6) * sx, (y1 + (y2 - y1) * i / 6) * sy);
		// The release comes 16 ms after the last move, which is at 96 ms.
		touch(view, t, t + 112, MotionEvent.ACTION_UP, x2 * sx, y2 * sy);
	}

	private static void touch(GameView view, long down, long time, int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(down, time, action, x, y, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Lets the game run for ms, with the host's clock and main looper following. */
	private void pass(int ms) throws InterruptedException {
		// Runs in 20 ms steps, so ms is rounded up: 30 gives 40 ms, and 0 or less gives none.
		for (int i = 0; i < ms; i += 20) {
			// The real sleep is for the game thread; idleFor moves the paused looper's clock by
			// the same 20 ms.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	private void report() {
		// Only the newest toast is printed, even if several were shown since the last command.
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
		}
		AlertDialog open = ShadowAlertDialog.getLatestAlertDialog();
		// A dialog is printed only on the report where it first appears.
		if (open != null && open.isShowing() && open != dialog)
			System.out.println("  dialog: " + shadowOf(open).getMessage() + " [yes: "
					+ open.getButton(DialogInterface.BUTTON_POSITIVE).getText() + ", no: "
					+ open.getButton(DialogInterface.BUTTON_NEGATIVE).getText() + "]");
		dialog = open;
		// getNextStartedActivity consumes the intent, so each opened link is printed once.
		Intent intent = shadowOf(app.get()).getNextStartedActivity();
		if (intent != null)
			System.out.println("  opens: " + intent.getAction() + " " + intent.getData());
		System.out.println("  model: " + view.model.getClass().getSimpleName());
	}
}
