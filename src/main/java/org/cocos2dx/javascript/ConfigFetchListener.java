/*
 * Completion handler for a remote config fetch that only logs when the task succeeds, so a failed
 * fetch leaves no log line.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final class ConfigFetchListener implements OnCompleteListener<Boolean > {
    @Override
    public void onComplete(Task<Boolean> task) {
        if (task.isSuccessful()) {
            Log.i(PlayManager.TAG, "fetched config from remote");
        }
    }
}
