/*
 * Asks IronSource to show a rewarded video, without checking availability first.
 */
package org.cocos2dx.javascript;

import com.ironsource.mediationsdk.IronSource;

final class AdsShowRunner implements Runnable {

	@Override
	public void run() {

		IronSource.showRewardedVideo();

	}
}
