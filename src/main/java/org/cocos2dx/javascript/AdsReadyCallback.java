/*
 * Reports to the script side, on the GL thread, whether a rewarded video is available for the
 * owner's placement.
 */
package org.cocos2dx.javascript;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

class AdsReadyCallback implements Runnable {
	final AdsReadyRunner owner;
	final boolean ready;

	AdsReadyCallback(AdsReadyRunner owner, boolean ready) {
		this.owner = owner;
		this.ready = ready;
	}

	@Override
	public void run() {
		try {
			// The boolean is appended as the literal true or false, giving a call such as
			// cc.ads.ready("name",true).
			Cocos2dxJavascriptJavaBridge.evalString("cc.ads.ready(\"" + owner.placement + "\"," + ready + ")");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
