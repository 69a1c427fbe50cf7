/*
 * Runnable that hands one script string to Cocos2dxJavascriptJavaBridge.evalString; an exception
 * there is printed and swallowed, so the running thread carries on.
 */
package org.cocos2dx.javascript;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

final class EvalStringTask implements Runnable {
  final String script;

  EvalStringTask(String script) {
    this.script = script;
  }

  @Override
  public void run() {
    try {
      Cocos2dxJavascriptJavaBridge.evalString(script);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
