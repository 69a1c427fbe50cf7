/*
 * Tells the script side, on the GL thread, that a rewarded ad finished by calling cc.ads.ok with
 * the pending callback ID.
 */
package org.cocos2dx.javascript;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

class AdsOkCallback implements Runnable {
	final AdsOkRunner runner;

	AdsOkCallback(AdsOkRunner runner) {
		this.runner = runner;
	}

	@Override
	public void run() {
		try {
			if (AdsManager.callbackID != null)
			{
				Cocos2dxJavascriptJavaBridge.evalString("cc.ads.ok(\"" + AdsManager.callbackID + "\")");
			}
			// Cleared after each report, so one stored ID is sent at most once.
			AdsManager.callbackID = null;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
