package org.cocos2dx.javascript;

/**
 * Wraps the call as a Runnable so it can be posted to another thread.
 */
final class AdsRefreshRunner implements Runnable {

	@Override
	public void run() {

		b.d.c.U.b();

	}
}
