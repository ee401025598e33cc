/*
 * Runs one background thread that, about 30 times a second, paints the current Model into an
 * offscreen 480x800 bitmap, scales that bitmap onto the surface, and then advances the model's
 * logic. The model is swapped at the end of a logic step when the running model has named a
 * successor in its mode field. Touch and back-key events go to the model on the UI thread. onPause
 * and onResume toggle bPause, which halts both painting and logic without stopping the thread.
 */
package org.torrovia.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.belnevio.MainActivity;
import com.belnevio.Music;

public abstract class GameView extends SurfaceView implements SurfaceHolder.Callback,Runnable{
	
	/* 定义画笔 */
	public Paint paint;
	
	/* 定义画布 */
	public Canvas canvas;
	
	/* 线程工作状态变量 */
	public boolean bRun;
	
	public boolean bPause;
	
	public Model model;

	/**
	 * Logical resolution the game draws in; Model.getMotionEvent scales touch coordinates into it.
	 */
	public static int SCREEN_W;
	public static int SCREEN_H;
	
	/**
	 * Created once with the view; surfaceCreated starts it only the first time, because a Thread
	 * cannot be started twice.
	 */
	private Thread thread=new Thread(this);
	
	private static final int MAX_FPS = 30;
	
	public SurfaceHolder sfh;

	public Bitmap buffer;
	
	public Canvas buf_canvas;
	
	public Paint buf_paint;
	
	/**
	 * Lock object for onTouchEvent, whose wait on it gives a timed pause.
	 */
	byte[] obj = new byte[0];
	
	public GameView(Context context){
		super(context);
		sfh=getHolder();
		sfh.addCallback(this);
		setKeepScreenOn(true);
		setLongClickable(true);
		setFocusableInTouchMode(true);
		setFocusable(true);
		SCREEN_H=800;
		SCREEN_W=480;
		
		buffer=Bitmap.createBitmap(GameView.SCREEN_W, GameView.SCREEN_H, Bitmap.Config.ARGB_8888);
		buf_paint=new Paint();
		buf_paint.setAntiAlias(true);
		buf_paint.setColor(Color.WHITE);
		buf_canvas=new Canvas(buffer);
		
		paint=new Paint();
		// bRun keeps the loop running while true; setting it false ends run() and the thread.
		bRun=true;
		bPause=false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent e) {
		boolean ret=true;
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// Back presses go to the model and are always reported as handled; other keys fall
			// through to the default handling.
			model.onKeyDown(e);	
		}else{
			ret=super.onKeyDown(keyCode, e);
		}
		return ret;
	}
	
	public void onDraw() {
		try{
			onPaint(buf_canvas);
			// The buffer is painted before the surface is locked, so the lock is held only for the
			// scaled copy, e.g. 480x800 stretched to the full MainActivity.WIDTH by HEIGHT
			// rectangle.
			canvas=sfh.lockCanvas(null);
			if(canvas!=null){	
				canvas.drawBitmap(buffer, null,new Rect(0, 0, MainActivity.WIDTH, MainActivity.HEIGHT), paint);
				sfh.unlockCanvasAndPost(canvas);
			}
		}catch(Exception e){
			e.printStackTrace();
			Log.i("(onDraw)vpx", e.toString());
		}
	}
	
	//lost focus
	public void onPause(){
		bPause=true;
		if(model!=null)
			model.onPause();
	}
	
	//get focus
	public void onResume(){
		bPause=false;
		if(model!=null)
			model.onResume();
	}
	
	public void run() {
		while(bRun){
			long start = System.currentTimeMillis();
			onDraw();
			onLogic();
			long end = System.currentTimeMillis();
			long time = end - start;
			/* 每次循环至少要间隔33毫秒，以避免占用过多CPU */
			while(time > 0 && time < 1000 / MAX_FPS){
				Thread.yield();
				time = System.currentTimeMillis() - start;
			}
		}
	}
	
	public void onLogic(){
		try{
		if(!bPause){
			if(model!=null){
				model.onLogic();
				// A non-null mode means the running model asked for a switch: the old one is
				// cleared and replaced, and the new one gets its first logic step in the same
				// frame.
				Model mode=model.mode;
				if(mode!=null){
					model.clear();
					model=mode;
					model.onLogic();			
				}
			}	
		}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void onPaint(Canvas c){
		if(!bPause){
			if(model!=null)
				model.onPaint(c,buf_paint);
		}
	}
	
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	public void surfaceCreated(SurfaceHolder holder) {	
		Music.setVolControlStream();
		// On a recreated surface the existing thread is still looping, so only the pause flag
		// needs lifting.
		if(thread.isAlive())
			bPause=false;
		else
			thread.start();
		
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.i("vpx", "(surfaceDestroyed)");
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if(bPause) 
			return false;
		synchronized (obj) {
            try {
            	// Runs on the UI thread, and the wait of up to 50 ms afterwards holds that thread,
            	// spacing out how often touch events reach the model.
            	model.onTouchEvent(e);
				obj.wait(50);
			} catch (Exception exception) {
				exception.printStackTrace();
			}
            return true;
        }
	}
}
