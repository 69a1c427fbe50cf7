package org.cocos2dx.javascript;

import ads.mediation.api.AdMediation;

/**
 * Wraps the call as a Runnable so it can be posted to another thread.
 */
final class AdsRefreshRunner implements Runnable {

	@Override
	public void run() {

		AdMediation.b();

	}
}
