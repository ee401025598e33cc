/*
 * Base class for game screens: it keeps a shared, fixed-size table of actors, advances each one
 * every logic step, rebuilds a paint list ordered by layer and vertical position, and paints that
 * list over a black background. A separate shared stack of overlay actors receives touch presses
 * when the control state is anything but RUN. Touch input is scaled into the 480x800 logical space
 * and classified as down, fling or up, with samples kept for an angle and, on release, a speed.
 * The actor table, free-slot list, stack and loader thread are static, so they are shared across
 * model switches.
 */
package org.torrovia.model;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Region;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.belnevio.LoadThread;
import com.belnevio.MainActivity;
import com.belnevio.Music;

import java.util.Stack;
import java.util.Vector;

import org.torrovia.sprite.Actor;
import org.torrovia.utils.Time;
import org.torrovia.utils.Xutils;

/** any event in this class **/
public abstract class Model {
	
	/**
	 * Overlay actors shared by all models; index 0 is visited first by the touch, logic and paint
	 * helpers, so the earliest pushed actor that reports a touch takes it.
	 */
	private static Stack<Actor> STA=new Stack<Actor>();
	
	private static Vector<Object> VE=new Vector<Object>();
	
	public static final int MAX_ACTORS=450;
	
	/**
	 * Slots below actorNum may be null after removal; their indices wait in vActorFree for reuse.
	 */
	public static Actor[] vActor=new Actor[MAX_ACTORS];
	
	public static Vector<Integer> vActorFree = new Vector<Integer>();
	
	public static int actorNum;
	
	public Actor[] vPaintActor=new Actor[MAX_ACTORS];
	
	public int actorPaintNum;
	
	/**
	 * Control codes for point: the L variants skip logic, the P variants skip painting, and
	 * PAUSE_P_L skips both.
	 */
	public static int RUN=0;
	
	public static int PAUSE_L=1;
	
	public static int PAUSE_P=2;
	
	public static int PAUSE_P_L=3;
	
	public int point;
	
	public static Vector<Actor> vTouch = new Vector<Actor>();
	
	public static final int KEYDOWN_0=0;

	public static final int KEYDOWN_1=1;

	public static final int KEYDOWN_NULL=-1;
	
	public int keyDown;

	public float vel;
	
	public float angle;
	
	public static final int TABUP=0;
	
	public static final int DOWN=1;

	public static final int FLING=2;
	
	
	public Model mode=null;
	
	public boolean bModel=false;
	
	public Actor eventActor=null; 
	
	public boolean bFinish=false;
	
	public int curAction;
	
	/**
	 * Alternating x, y samples of the current gesture in logical coordinates, so x values sit at
	 * even indices.
	 */
	public Vector<Integer> vVel;
	
	VelocityTracker mVelocityTracker ;
	
	public static Music music;
	
	public static LoadThread loading;
	
	public Time millis;
	
	public Model(int i){
		setControl(RUN);
		if(mVelocityTracker==null)
			mVelocityTracker=VelocityTracker.obtain();
		keyDown=KEYDOWN_NULL;
		vVel=new Vector<Integer>();
		millis=new Time();
		// The loader thread is static and only the first model starts it; later models reuse it.
		if(loading==null){
			loading=new LoadThread();
			loading.start();
		}
	}
	
	public abstract int onCreate();
	
	public void setControl(int i){
		point=i;
		// Any state other than RUN sends down events to the overlay stack.
		if(i==RUN)
			bModel=false;
		else
			bModel=true;	
	}
	
	public final void setModel(Model e){
		mode=e;
	}
	
	/**
	 * GameView calls this before switching to the next model, so the outgoing model's overlay
	 * actors do not carry over.
	 */
	public void clear(){
		setControl(RUN);
		STA.removeAllElements();
		VE.removeAllElements();
	}

	public void clearStack(){
		STA.removeAllElements();
	}
	
	public void onPause() {
	}
	
	public void onResume() {
	}
	
	protected final Actor onTouchEventStack(MotionEvent e){
		if(!isEmpty()){
			for(int i=0;i<STA.size();i++){
				Actor ta=STA.elementAt(i);
				ta.onTouchEvent(e);
				if(ta.bTouch){
					eventActor=ta;
					return ta;
				}
			}
		}
		return null;
	}
	
	protected final void onDownStack(MotionEvent e){
		if(!isEmpty()){
			for(int i=0;i<STA.size();i++){
				Actor ta=STA.elementAt(i);
				ta.onTouchEvent(e);
				if(ta.bTouch){
					eventActor=ta;
					return;
				}
			}
		}
	}
	
	protected final void onLogicStack(){
		if(!isEmpty()){
			for (int i = 0; i < STA.size(); i++) {			
				STA.elementAt(i).onLogic(null,false);
			}
		}
	}
	
	protected final void onPaintStack(Canvas canvas,Paint paint) {
		if(!isEmpty()){
			for (int i = 0; i < STA.size(); i++) {
				STA.elementAt(i).onPaint(canvas, paint);
			}
		}
	}
		
	public static Stack<Actor> getStack(){
		return STA;
	}
	
	public static boolean isEmpty(){
		if(STA==null||STA.isEmpty())
			return true;
		else
			return false;
	}
	
	public static void pushStack(Actor a){
		if(a!=null)
			STA.push(a);
	}
	
	public static void removeStack(Actor a){
		if(a!=null)
			STA.removeElement(a);
	}
	
	public static Actor peekStack(){
		if(!isEmpty())
			return STA.peek();
		return null;
	}
	
	public final boolean isPointInRect(int x,int y,Region e){
		if(e.contains(x, y))
			return true;
		return false;
	}
	
	public static int getMotionEvent(MotionEvent e,boolean bx){
		int ret;
		if(bx){
			int x=(int) e.getX();
			// Maps a raw touch coordinate to logical space; e.g. x=540 with a MainActivity.WIDTH
			// of 1080 gives 540*480/1080=240.
			ret=x*GameView.SCREEN_W/MainActivity.WIDTH;
		}else{
			int y=(int) e.getY();
			ret=y*GameView.SCREEN_H/MainActivity.HEIGHT;
		}
		return ret;
	}
	
	/** 按键事件触发 **/
	public boolean onKeyDown(KeyEvent e) {
		return false;
	}
	
	/** 触屏事件触发 **/
	public boolean onTouchEvent(MotionEvent e) {
		if(!bFinish){
			//velocity
			try{
				obtainVelocityTracker(e);				
			}catch(Exception ex){
			}

			int action=e.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				onDown(e);
				break;
			case MotionEvent.ACTION_MOVE:
				onFling(e);
				break;
			case MotionEvent.ACTION_UP:
				onUp(e);
				// Overrides of onUp can read vel and angle during that call; both are reset right
				// after, together with the samples.
				curAction=TABUP;
				vVel.removeAllElements();
				vel=0;
				angle=0;
				break;
			default:
				break;
			}
		}
		return false;
	}
	
	public void onDown(MotionEvent e) {
		int x=getMotionEvent(e, true);
		int y=getMotionEvent(e, false);
		vVel.addElement(x);
		vVel.addElement(y);
		curAction=DOWN;
		if(bModel)
			onDownStack(e);
	}

	public void onFling(MotionEvent e) {	
		int x=getMotionEvent(e, true);
		int y=getMotionEvent(e, false);
		vVel.addElement(x);
		vVel.addElement(y);
		switch (curAction) {
		case DOWN:{	
				int x0=vVel.elementAt(0);
				int y0=vVel.elementAt(1);
				int dx=Math.abs(x0-x);
				int dy=Math.abs(y0-y);
				// A gesture becomes a fling once it moves more than 20 logical pixels on either
				// axis from the first sample.
				if(dx>20||dy>20) 
					curAction=FLING;
			}
			break;
		case FLING:{
				// p points at the x of the sample two before the current one: with four samples
				// the vector holds 8 values, size is 7 and p is 2, the second sample. Clamping to
				// 0 falls back to the first sample.
				int size=vVel.size()-1;
				int p=size-5;
				if(p<0) p=0;
				int x0=vVel.elementAt(p);
				int y0=vVel.elementAt(p+1);
				angle=Xutils.getRad(x0, y0, x, y);
			}
			break;
		default:
			break;
		}
		
		
	}

	public void onUp(MotionEvent e) {	
		int x=getMotionEvent(e, true);
		int y=getMotionEvent(e, false);
		switch (curAction) {
		case DOWN:
			break;
		case FLING:{
				//每10ms内的像素速度
				final int MAXVEL=10;
				// With 10 as the unit the tracker reports raw screen pixels per 10 ms; vel is the
				// truncated magnitude, e.g. vX=3 and vY=4 give 5.
				mVelocityTracker.computeCurrentVelocity(MAXVEL);		
				int vY=(int) mVelocityTracker.getYVelocity();
				int vX=(int) mVelocityTracker.getXVelocity();
				vel=(int) Math.sqrt(Math.pow(vY, 2) + Math.pow(vX, 2));
				
				releaseVelocityTracker();
				
				// No sample is added on release, so the angle starts at the sample two before the
				// last recorded move.
				int size=vVel.size()-1;
				int p=size-5;
				if(p<0) p=0;
				int x0=vVel.elementAt(p);
				int y0=vVel.elementAt(p+1);
				angle=Xutils.getRad(x0, y0, x, y);
			}
			break;
		default:
			break;
		}	
	}

	
	private void obtainVelocityTracker(MotionEvent event) {
	    mVelocityTracker.addMovement(event);
	}

	private void releaseVelocityTracker() {
	    if (mVelocityTracker != null) {
	        mVelocityTracker.clear();
	    }
	}
	
	/** 列表操作 **/
	public static void addActor(Actor a){
		if (a == null) return;
		// Freed slots are reused first, in the order they were freed; once all 450 slots are in
		// use and none are free, the actor is dropped without notice.
		if (vActorFree.size() > 0) {
			vActor[vActorFree.elementAt(0)] = a;
			vActorFree.remove(0);
		} else {
			if (actorNum < MAX_ACTORS) {
				vActor[actorNum++] = a;
			} else {
				return;
			}
		}
	}
	
	public static void removeActor(Actor b){
		if(b==null)
			return;
		// Every slot holding b is cleared, and actorNum stays as it is, so later loops still reach
		// the cleared slot and skip it by its null check.
		for(int i=0;i<actorNum;i++){
			if(vActor[i]==b){
				vActor[i]=null;
				vActorFree.addElement(i);
			}
		}	
	}
	
	public static void removeAllActor(){
		for(int i=0;i<actorNum;i++){
			vActor[i]=null;
		}	
		actorNum=0;
		vActorFree.removeAllElements();
	}
	
	/** 绘制列表排序 **/
	public void addActorPaintList(Actor a){
		// Insertion step: a goes after every actor with a lower _order, and after those with the
		// same _order and a smaller m_pY, so within a layer actors further down the screen paint
		// later, on top. An actor equal in both keys is placed before those already listed.
		int insert_pos=0;
		while (insert_pos < actorPaintNum
				&& (vPaintActor[insert_pos]._order < a._order||
				(vPaintActor[insert_pos]._order ==a._order
				&&vPaintActor[insert_pos].m_pY < a.m_pY)))
			insert_pos++;
		for (int ii = actorPaintNum; ii > insert_pos; ii--)
			vPaintActor[ii] = vPaintActor[ii - 1];
		vPaintActor[insert_pos] = a;
		actorPaintNum++;
	}
	
	/** 是否暂停刷新 **/
	public boolean onCondition(Actor a){
		return false;
	}
		
	/** 是否空闲 **/
	public boolean collisionFree(){
		return false;
	}
	
	/** 逻辑 **/
	public void onLogic(){
		if(point==PAUSE_L||point==PAUSE_P_L) 
			return;	
		// Actors for which onCondition returns true skip their update but are still painted,
		// because the paint list below takes every non-null slot.
		for (int i = 0; i < actorNum; i++) {
			if (vActor[i] != null && !onCondition(vActor[i]))
				vActor[i].onLogic( vActor,collisionFree());
		}
		// The paint list is rebuilt from scratch each step, so onPaint shows what the last
		// completed logic step collected.
		actorPaintNum = 0;
		for (int i = 0; i < actorNum; i++) {
			if (vActor[i] != null) {
				addActorPaintList(vActor[i]);
			}
		}
	}
	
	/** 绘制 **/
	public void onPaint(Canvas c,Paint p){
		if(point==PAUSE_P||point==PAUSE_P_L) 
			return;
		c.drawColor(Color.BLACK);
		for (int i = 0; i < actorPaintNum; i++) {
			vPaintActor[i].onPaint(c, p);
		}		
	}
}
