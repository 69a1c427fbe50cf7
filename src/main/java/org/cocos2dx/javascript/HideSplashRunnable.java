/*
 * Hides the splash background image, if it exists, by setting it to GONE so it takes no layout
 * space.
 */
package org.cocos2dx.javascript;

import android.view.View;

final class HideSplashRunnable implements Runnable {
	HideSplashRunnable() {
	}

	@Override
	public void run() {
		if (AppActivity.sSplashBgImageView != null) {
			AppActivity.sSplashBgImageView.setVisibility(View.GONE);
		}
	}
}
