/*
 * Hosts the game. On create it points PlayManager and AnalyticsManager at itself, connects billing
 * and starts a UiThreadRunnable on a new thread. It then lays a splash image over the game view,
 * tries a silent sign-in, schedules a repeating notification and starts AppService. The game
 * script removes the splash through hideSplash. Each pause clears ALIVE, picks a fresh uuid and
 * posts a WakeAndFinishRunnable on the main looper to run one minute later, while a resume only
 * sets ALIVE again.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import org.cocos2dx.javascript.job.AndroidNotificator;
import org.cocos2dx.javascript.job.AppService;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

import java.util.UUID;

import fun.logic.idle.bee.R;

public class AppActivity extends Cocos2dxActivity {
    /** How long the app may stay in the background before it finishes itself. */
    static final long WAKE_AND_FINISH_DELAY_MS = 60 * 1000;

    /**
     * True from onResume until the next onPause.
     */
    public static boolean ALIVE = false;
    /**
     * Static so that hideSplash, a static method, can reach the view built in onCreate.
     */
    static ImageView sSplashBgImageView;
    boolean mAdsReady = false;
    String uuid;
    boolean scheduled = false;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlayManager.context = this;
        AnalyticsManager.context = this;
        PayManager.connect(this);
        new Thread(new UiThreadRunnable(this)).start();

        sSplashBgImageView = new ImageView(this);
        sSplashBgImageView.setImageResource(R.drawable.splash);
        sSplashBgImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The splash stays in the activity's frame layout until hideSplash runs.
        mFrameLayout.addView(sSplashBgImageView);
        Log.i("AppActivity", "splash shown");

        PlayManager.signInSilently();
        AndroidNotificator.scheduleRepeat(this, "miss");
        startService(new Intent(this, AppService.class));
    }

    /** Called by the game script once its first scene is up. */
    public static void hideSplash() {
        // View changes belong on the UI thread, so hiding is posted to the current Cocos2dxHelper
        // activity.
        Cocos2dxHelper.getActivity().runOnUiThread(new HideSplashRunnable());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PlayManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ALIVE = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        ALIVE = false;
        // Every pause gets a new uuid, and the delayed runnable receives it together with the
        // activity.
        uuid = UUID.randomUUID().toString();
        // Nothing here removes the posted runnable, so a resume does not cancel it.
        handler.postDelayed(new WakeAndFinishRunnable(this, uuid), WAKE_AND_FINISH_DELAY_MS);
    }
}
