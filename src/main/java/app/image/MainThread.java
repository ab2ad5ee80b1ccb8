/*
 * Shares one Handler bound to the main Looper, so any thread can post, delay or cancel Runnables
 * on the UI thread.
 */
package app.image;

import android.os.Handler;
import android.os.Looper;

public class MainThread {

    public static final Object LOCK = new Object();
    public static final Handler mainHandler=new Handler(Looper.getMainLooper());

    public  static  void prepare(){

    }
    /**
     * Looper.myLooper() is null on a thread without a looper, so such threads get false.
     */
    public  static  boolean isMainThread(){
        return  getHandler().getLooper()== Looper.myLooper();
    }

    public static  Handler getHandler(){
        synchronized (LOCK){
            return  mainHandler;
        }
    }

    public  static  void post(Runnable runnable){
        getHandler().post(runnable);
    }

    public  static  void removeCallbacks(Runnable runnable){
        getHandler().removeCallbacks(runnable);
    }

    public  static  void postDelayed(Runnable runnable,long delayMillis){
        getHandler().postDelayed(runnable,delayMillis);
    }
}
