/*
 * Posts events through the EventBus superclass, directly when BackgroundExecutor.isMainThread() is
 * true and otherwise from a Runnable given to BackgroundExecutor.post.
 */
package app.event;

import app.util.BackgroundExecutor;

import app.eventbus.EventBus;

/**
 * 在主线程进行事件分发
 */
public class MainThreadDispatcher extends EventBus {

  public static MainThreadDispatcher INSTANCE = new MainThreadDispatcher();

  public static MainThreadDispatcher getInstance() {
    return INSTANCE;
  }

  @Override public void post(final Object event) {
    if (BackgroundExecutor.isMainThread()) {
      super.post(event);
    } else {
      BackgroundExecutor.post(new Runnable() {
        @Override public void run() {
          // The qualified super call is needed here; a plain post(event) would re-enter this
          // override.
          MainThreadDispatcher.super.post(event);
        }
      });
    }
  }

  public void dispatch(Object event) {
    post(event);
  }
}
