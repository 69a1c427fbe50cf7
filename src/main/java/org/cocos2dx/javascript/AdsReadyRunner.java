/*
 * Checks whether a rewarded video is available and passes the answer to AdsReadyCallback on the GL
 * thread.
 */
package org.cocos2dx.javascript;

import com.ironsource.mediationsdk.IronSource;

final class AdsReadyRunner implements Runnable {
	final String placement;

	AdsReadyRunner(String placement) {
		this.placement = placement;
	}

	@Override
	public void run() {
		// Until ads initialization sets the context, nothing is reported and the script side gets
		// no reply.
		if (AdsManager.context != null) {
			boolean ready = IronSource.isRewardedVideoAvailable();

			AdsManager.context.runOnGLThread(new AdsReadyCallback(this, ready));
		}
	}
}
