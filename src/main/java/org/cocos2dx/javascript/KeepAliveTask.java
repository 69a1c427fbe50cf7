/*
 * Runnable that loops forever, logging every 30 seconds; an interrupt is only printed, so the loop
 * keeps going and run() never returns.
 */
package org.cocos2dx.javascript;

import android.util.Log;

class KeepAliveTask implements Runnable {
  final MyApplication application;

  KeepAliveTask(MyApplication application) {
    this.application = application;
  }

  @Override
  public void run() {
    while (true) {
      Log.e("Work", "alive");
      try {
        Thread.sleep(30000);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
  }
}
