/*
 * Android entry activity. On creation it publishes itself and the display size in statics and
 * opens the two preference files into Property. It then shows a GameView whose first model is a
 * Menu, and it passes pause and resume on to that view. egamePay runs a payment through
 * BillingService on the caller's thread and reports the boolean result to the listener.
 */
package com.belnevio;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;

import org.torrovia.model.GameView;

import billing.BillingService;

public class MainActivity extends Activity {
	public static MainActivity activity;
	public static Context context;
	/** The screen size the 480x800 buffer is stretched to. */
	public static int WIDTH, HEIGHT;

	private GameView view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		context = this;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		WIDTH = dm.widthPixels;
		HEIGHT = dm.heightPixels;
		Property.save = getSharedPreferences("save", MODE_PRIVATE);
		Property.save2 = getSharedPreferences("save2", MODE_PRIVATE);
		view = new GameView(this) {
		};
		view.model = new Menu(false);
		setContentView(view);
	}

	@Override
	protected void onPause() {
		super.onPause();
		view.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		view.onResume();
	}

	public static void egamePay(int index, PayLis lis) {
		// Exactly one of the listener's two methods runs, after pay has returned.
		if (BillingService.pay(context, index))
			lis.succeed();
		else
			lis.failed();
	}
}
