/*
 * Initializes the IronSource SDK for the offerwall, interstitial, rewarded video and banner units,
 * then sets up AdsManager and links it to the activity.
 */
package org.cocos2dx.javascript;

import com.ironsource.mediationsdk.IronSource;

class AdsInitRunnable implements Runnable {

	final UiThreadRunnable owner;

	AdsInitRunnable(UiThreadRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		IronSource.init(owner.activity, "YOUR_APP_KEY", IronSource.AD_UNIT.OFFERWALL, IronSource.AD_UNIT.INTERSTITIAL,
				IronSource.AD_UNIT.REWARDED_VIDEO, IronSource.AD_UNIT.BANNER);

		AdsManager.init();

		// Set only after both init calls return, so code checking mAdsReady sees an initialized
		// SDK.
		owner.activity.mAdsReady = true;
		AdsManager.context = owner.activity;
	}
}
