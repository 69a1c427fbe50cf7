/*
 * Runnable that evaluates one script string through the cocos2d-x JavaScript bridge, printing the
 * stack trace of any exception instead of letting it escape run.
 */
package org.cocos2dx.javascript;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

final class JsEvalRunnable implements Runnable {
    final String script;

    JsEvalRunnable(String script) {
        this.script = script;
    }

    @Override
    public void run() {
        try {
            Cocos2dxJavascriptJavaBridge.evalString(this.script);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
