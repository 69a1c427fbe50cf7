/*
 * Waits on a latch-based task from SnapshotCoordinator on an AsyncTask background thread and
 * passes its result to a TaskCompletionSource, so a blocking wait becomes a Task that other code
 * can chain on.
 */
package org.cocos2dx.javascript;

import android.os.AsyncTask;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.CountDownLatch;

class CountDownAsyncTask extends AsyncTask<Void, Void, Void> {
	final SnapshotCoordinator coordinator;
	final CountDownLatch latch;
	final TaskCompletionSource source;

	CountDownAsyncTask(
		SnapshotCoordinator coordinator,
		final CountDownLatch latch,
		final TaskCompletionSource source) {
		this.coordinator = coordinator;
		this.latch = latch;
		this.source = source;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// The inner task is built on the stored coordinator with coordinator.new, and its await
		// runs on this background thread.
		Result r = coordinator.new CountDownTask(latch).await();
		source.setResult(r);
		return null;
	}
}
