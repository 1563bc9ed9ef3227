/*
 * Drives the game on one full-screen canvas. A loop thread, started on the first showNotify,
 * updates and repaints the current scene every sleepMs milliseconds, and while the game is paused
 * it blocks on the instance monitor until showNotify notifies it. switchScene installs the Loading
 * scene and asks ResourceLoader to prepare nextScene, and releaseScene later swaps nextScene in.
 * The switching flag keeps the loop, paint and input handlers away from scene while it is being
 * replaced.
 */
package unnamed;

import com.molyfun.engine._main.SpicyRedCliff_II;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**主Canvas类，游戏初始化，改变场景等操作*/
public final class GameCanvas extends Canvas implements Runnable {

private Scene scene; public Scene nextScene;//正在跳转的场景
private boolean firstShow = true;//是否是第一次启动
private boolean typeChanged = false;//场景类型是否发生了改变
/**
 * Set only inside switchScene and releaseScene; while it is true, update, paint, keys and pointer
 * events skip the scene.
 */
private boolean switching ;//场景切换的标记
private static GameCanvas instance;//游戏类唯一对象

/** 一个运行帧结束后线程休眠的时间，单位是毫秒*/
public static int sleepMs = 50;
/** 暂停时显示的提示信息*/
private String continueHint = "按任意键继续!";
/** 游戏是否暂停*/
private boolean paused = false;
/** 加载画面：下个场景准备好之前显示*/
public static Loading loading;
/** 菜单类引用*/
public MenuScene menu;
/** 当前场景类型*/
private byte sceneType = 1;
/** 程序运行是的线程*/
private Thread thread;
public static short frameCounter = 0;

/**唯一构造函数*/
private GameCanvas(){
	//设置canvas的显示方式
	setFullScreenMode(true);
	
	/** 得到运行的线程*/
	this.thread = new Thread(this);
}

/**
 * 得到Canvas的单一实例
 * @return 返回GameCanvs类的单一实例
 */
public static GameCanvas getInstance(){
	if(instance == null){
		instance = new  GameCanvas();
		loading = Loading.getInstance();
		/** 进入第一个场景*/
		instance.scene = SceneFactory.createFirstScene();
	}
	return instance;
}	
/**
 * 线程运行的主循环
 */
public final void run() {
	/** 循环直到SpicyRedCliff_II被退出*/
	while (SpicyRedCliff_II.isRunning()) {	
		/** 同步信号，用于响应暂停与恢复 */
		synchronized(instance) {
			// The wait is released by showNotify, which clears the pause and calls notify on this
			// same monitor.
			if(SpicyRedCliff_II.isPaused()) {
				try{
					this.wait();
				}catch (InterruptedException ex) {
					Log.debug("<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<"+ex);
					Log.debug("@<com.molyfun.engine.scanvas.Scanvas.run> wait ");
					ex.printStackTrace();
					Log.flush();
					if(!Config.screenEnabled || !Config.consoleEnabled){
						Alert alert = new Alert(ex.toString(),"@<com.molyfun.engine.scanvas.Scanvas.run> wait 出现异常!",null,AlertType.ERROR);
						alert.setTimeout(Alert.FOREVER);
						SpicyRedCliff_II.getDisplay().setCurrent(alert);
					}
				}
				Camera.onResume();
			}
		}
		// Counts 0 to 999: at 999 the pre-increment gives 1000, which fails the test, so the
		// counter is reset to 0.
		frameCounter = (++frameCounter<1000?frameCounter:0);
		if(!(scene==null) && !switching){
			scene.update();
			this.repaint();
		}
		
		try {
			Thread.sleep(GameCanvas.sleepMs);
		} catch (InterruptedException ex) {
			Log.debug("<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<"+ex);
			Log.debug("@<com.molyfun.engine.scanvas.Scanvas.run> sleep ");
			ex.printStackTrace();
			Log.flush();
			if(!Config.screenEnabled || !Config.consoleEnabled){
				Alert alert = new Alert(ex.toString(),"@<com.molyfun.engine.scanvas.Scanvas.run> sleep 出现异常!",null,AlertType.ERROR);
				alert.setTimeout(Alert.FOREVER);
				SpicyRedCliff_II.getDisplay().setCurrent(alert);
			}
		}
	}
}
/**
 * 进行下个场景的切换
 * @param type 场景类型：0为片头画面，2为主菜单
 * @param arg 新场景的初始化参数
 * @param delay 传给加载器的参数
 */
public final void switchScene(final byte type,final int arg,final int delay){
	/** 设置正在跳转的标记*/
	typeChanged = sceneType != type;
	sceneType = type;
	Log.debug(" fullchange="+typeChanged);
	switching = true;
	// Type 0 always builds a fresh IntroScene. Type 2 reuses the existing menu only when the type
	// is unchanged and a menu exists; otherwise it builds one and sets it up with arg. Any other
	// type leaves nextScene as it was.
	switch(type){
		case 0:/** 片头画面*/
			nextScene = new IntroScene(arg);
			break;
		case 2: /** 主菜单场景*/
			if(typeChanged || menu==null){
				menu = new MenuScene();
				nextScene = menu;
				menu.setup(arg);
			}else nextScene = menu;
			break;
	}
	
	// This runs after nextScene is chosen, so a 2-to-2 switch exits the same menu object it is
	// about to reuse. Leaving a menu for another type drops it, so the next type-2 switch rebuilds
	// it.
	if(scene != null){
		scene.exit();
		if(scene == menu){
			MenuScene.beforeLeave(typeChanged);//设置进入下一分支菜单的前的相关设置处理
			if(typeChanged){//如果场景类型改变了,丢弃菜单对象以便重新生成.
				menu = null ;
			}
		}
	}
	// The Loading instance stays as the current scene until releaseScene installs nextScene.
	scene = loading;   
	scene.enter();
	System.gc();
    	// Request type 0 makes the loader thread take nextScene and call its setState with delay,
    	// so delay is the argument the next scene is prepared with.
    	ResourceLoader.request((byte) 0, delay);
    switching = false;
}
/**
 * 切换到已准备好的下一个场景
 */
public final void releaseScene(){
	// The flag keeps paint and input from reaching a scene that has been exited but not yet
	// replaced.
	switching = true;
	scene.exit();
	scene = nextScene;
	scene.enter();
	nextScene = null;
	System.gc();
	switching = false;
}
/**
 * 绘制场景
 */
public final void paint(final Graphics graphics) {
	/** 根据运行的设置修改画笔原点*/
	graphics.translate(Config.originX, Config.originY);
	if(!(scene==null) && !switching){
		Scene.fillBackground(graphics,0);
		// While paused, only the hint is drawn on the cleared background, and the return also
		// skips the memory overlay.
		if(paused){
			graphics.setColor(0xffcc66);
			graphics.setFont(Fonts.normal);
			graphics.drawString(continueHint,Config.centerX,Config.centerY, Graphics.HCENTER | Graphics.TOP);		
			return;
        }
		scene.paint(graphics);
	}	
    if(Config.screenEnabled){ 
    	long mem = Runtime.getRuntime().freeMemory()/1024;
    	graphics.setColor(0xff0000);
    	graphics.setFont(Fonts.small);
    	graphics.drawString(new StringBuffer().append("RAM:").append(mem).toString(), Config.screenWidth, 0, Graphics.TOP|Graphics.RIGHT);
    }
}
/**
 * 按下键处理
 */
public final void keyPressed(final int keyCode) {
	super.keyPressed(keyCode);
	// Negative key codes are folded to positive values, so scenes see only one sign.
	int code = keyCode>0?keyCode:-keyCode;
	// The first key after a resume only clears the pause hint and is not passed to the scene.
	if(paused){
	   paused = false;
	   return;
	}
	if(!(scene==null) && !switching){
	   	scene.onKeyPressed(code);
	}
}
/**
 * 键抬起处理
 */
public final void keyReleased(final int keyCode) {	
	super.keyReleased(keyCode);
	int code = keyCode>0?keyCode:-keyCode;
	if (!(scene==null) && !switching) {
		scene.onKeyReleased(code);
	}
}

public final void pointerPressed(int x, int y) {	
	super.pointerPressed(x, y);	
	if (!(scene==null) && !switching) {
		scene.onPointerPressed(x, y);
	}
}

public final void hideNotify() {
	super.hideNotify();
	Log.debug("The HideNotify method is be called");
	// Hiding during the intro quits the application; otherwise the loop thread is paused and the
	// hint shows until the next key press.
	if (IntroScene.active){
		SpicyRedCliff_II.quit();
	}else {
		SpicyRedCliff_II.setPaused(true);	
	   	paused = true;
  }
}

public final void showNotify() {	
	super.showNotify();
	Log.debug("The ShowNotify method is be called");
    /** 首次显示时启动运行线程，之后唤醒暂停中的线程 */
	if(firstShow) {
		this.thread.start();/** start running thread */
		firstShow = false;
	}
	else {	
	   SpicyRedCliff_II.setPaused(false);	
	   synchronized(instance) {
			Log.debug(" try 2 notify thread ");
			instance.notify();
		}
	}
}
}
