/*
 * Runnable that clears the static PayManager.connecting flag when run.
 */
package org.cocos2dx.javascript;

final class ResetConnectingTask implements Runnable {
  @Override
  public void run() {
    PayManager.connecting = false;
  }
}
