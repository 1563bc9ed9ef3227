/*
 * Runs one background thread that first initializes the image, sound, map, text and effect loaders
 * and then waits for requests. Each request names a scene source and an argument, and the thread
 * calls that scene's setState with the argument while isLoaded reports false. request must follow
 * startLoader, because it writes to the single instance, which is null until then.
 */
package unnamed;

import com.molyfun.engine._main.SpicyRedCliff_II;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;

/**用于加载游戏所必须的数据*/
public final class ResourceLoader implements Runnable {
	/** 加载器是否准备好的标记*/
	private static boolean ready = false;
	public Scene scene = null;
	private byte sceneType;
	private int sceneArg;
	/** Set by request and cleared as the thread takes it, so a request made while the thread is not waiting is still loaded. */
	private boolean requested = false;
	private Thread thread;
	private static ResourceLoader instance;
	
	/**唯一的构造函数用于启动线程*/ 
	public ResourceLoader()
	{
		this.thread = new Thread(this);
		thread.start();
	}
	
	public static void startLoader(){
		if (instance == null) {
		    instance =	new ResourceLoader();
      }
	    Log.debug("加载器准备完毕");
	}
	
    /**
     * The type and argument are stored before the flag is raised under the lock, so the woken
     * thread reads both.
     */
    public static void request(final byte sceneType,final int arg){
        instance.sceneType = sceneType;
        instance.sceneArg = arg;
        synchronized (instance) {
        	instance.requested = true;
        	instance.notify();
    		}
    }
   /** 加载中为false，本次加载结束后为true*/
    private static boolean loaded = false;

    /** 本次加载是否已结束*/
    public static final boolean isLoaded(){
    	return loaded;
    }
    /**Thread运行的主循环*/ 
	public final void run() {
        ImageLoader.init();
        SoundLoader.init();
        MapLoader.init();
        TextLoader.init();
        EffectLoader.init();
        System.gc();     
        ready = true;	
        while(SpicyRedCliff_II.isRunning()){
        	synchronized (this) {
            	try {
            	    if (!requested) {
            	        this.wait();
            	    }
            	} catch (InterruptedException ex) { Log.debug("<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<"+ex);
        	     	Log.debug("@<com.molyfun.engine.resource.InitManager.run>");
        		    ex.printStackTrace();
        		    Log.flush();
            		if(!Config.screenEnabled || !Config.consoleEnabled){
            			Alert alert = new Alert(ex.toString(),"@<com.molyfun.engine.resource.InitManager.run>  出现异常!",null,AlertType.ERROR);
            			alert.setTimeout(Alert.FOREVER);
            			SpicyRedCliff_II.getDisplay().setCurrent(alert);
            		}
        	    }
	            requested = false;
	            Log.debug("************************************************************");
	            Log.debug("            InitManager start loading ");
        	}
			// isLoaded is false from here until setState returns or throws.
			loaded = false;
			// Type 0 prepares GameCanvas.nextScene, 1 the menu's subScene and 2 the Loading scene;
			// any other type reuses the scene from the previous request.
			switch(sceneType){
				case 0:
					scene = GameCanvas.getInstance().nextScene;
					break;
				case 1:
					scene = MenuScene.getInstance().subScene;
					break;
	     		case 2:
					scene = Loading.getInstance();
					Log.debug(" iam in loader");
					break;
			}	            
	            
        	// A failure in setState is logged and shown as an error alert unless both screen and
        	// console debug output are on; loaded still becomes true afterward.
        	try{
                scene.setState(sceneArg);
        	}catch(Exception ex){
        		Log.debug("<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<"+ex);
        		Log.debug("@<com.molyfun.engine.resource.InitManager.run>");
        		ex.printStackTrace();
        		Log.flush();
        		if(!Config.screenEnabled || !Config.consoleEnabled){
        		   Alert alert = new Alert(ex.toString(),"@<com.molyfun.engine.resource.InitManager.run>  出现异常!",null,AlertType.ERROR);
        		   alert.setTimeout(Alert.FOREVER);
        		   SpicyRedCliff_II.getDisplay().setCurrent(alert);
        		}
        	}
			loaded = true;
        }
	}
	
    public static final boolean isReady() {
        return ready;
    }

}
