package org.cocos2dx.javascript;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.SnapshotsClient.DataOrConflict;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Keeps saved games opened one at a time per name. An open that hands out a snapshot holds its
 * name until the snapshot is committed, discarded or used to resolve a conflict; waitForClosed
 * lets the next open of that name wait for it.
 */
class SnapshotCoordinator {
	private static final String TAG = "SnapshotCoordinator";
	private static final SnapshotCoordinator INSTANCE = new SnapshotCoordinator();

	/** Open names, each with a latch counted down when it closes. */
	private final Map<String, CountDownLatch> opened = new HashMap<String, CountDownLatch>();

	static SnapshotCoordinator getInstance() {
		return INSTANCE;
	}

	/** Completes at once when the name is not open, otherwise once it closes. */
	Task<Result> waitForClosed(String name) {
		CountDownLatch latch;
		synchronized (this) {
			latch = opened.get(name);
		}
		if (latch == null) {
			return Tasks.forResult(null);
		}
		TaskCompletionSource<Result> source = new TaskCompletionSource<Result>();
		// Its own pool thread, so a wait on one name never queues behind a wait on another.
		new CountDownAsyncTask(this, latch, source).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		return source.getTask();
	}

	Task<DataOrConflict<Snapshot>> open(SnapshotsClient client, String name, boolean create) {
		setOpen(name);
		return Tasks.forResult((Void) null).continueWithTask(new OpenByNameContinuation(this, client, name, create));
	}

	Task<DataOrConflict<Snapshot>> open(SnapshotsClient client, SnapshotMetadata metadata) {
		setOpen(metadata.getUniqueName());
		return Tasks.forResult((Void) null).continueWithTask(
				new OpenMetadataClientContinuation(this, client, metadata, metadata.getUniqueName()));
	}

	/** The snapshot is used up by the resolve, so its name closes however the resolve ends. */
	Task<DataOrConflict<Snapshot>> resolveConflict(SnapshotsClient client, String conflictId, Snapshot snapshot) {
		final String name = snapshot.getMetadata().getUniqueName();
		// ResolveConflictContinuation resolves by its third argument and closes its fifth on failure.
		Task<DataOrConflict<Snapshot>> task = Tasks.forResult((Void) null).continueWithTask(
				new ResolveConflictContinuation(this, client, conflictId, snapshot, name));
		task.addOnSuccessListener(new OnSuccessListener<DataOrConflict<Snapshot>>() {
			@Override
			public void onSuccess(DataOrConflict<Snapshot> result) {
				setClosed(name);
			}
		});
		return task;
	}

	Task<SnapshotMetadata> commitAndClose(SnapshotsClient client, Snapshot snapshot, SnapshotMetadataChange change) {
		return Tasks.forResult((Void) null).continueWithTask(
				new CommitAndCloseContinuation(this, client, snapshot, change, snapshot.getMetadata().getUniqueName()));
	}

	/** A null snapshot (a load that met a conflict) makes the returned task fail. */
	Task<Void> discardAndClose(SnapshotsClient client, Snapshot snapshot) {
		return Tasks.forResult((Void) null).continueWithTask(new DiscardSnapshotContinuation(this, client, snapshot));
	}

	/** A second open of an open name keeps its latch, so nobody waits on a dropped one. */
	private synchronized void setOpen(String name) {
		if (!opened.containsKey(name)) {
			opened.put(name, new CountDownLatch(1));
		}
	}

	synchronized void setClosed(String name) {
		CountDownLatch latch = opened.remove(name);
		if (latch != null) {
			latch.countDown();
		}
	}

	/**
	 * A failed open hands out nothing, and a conflict hands out nothing to close: resolution reopens
	 * the name itself. Only a clean open keeps the name.
	 */
	OnCompleteListener<DataOrConflict<Snapshot>> createOpenListener(final String name) {
		return new OnCompleteListener<DataOrConflict<Snapshot>>() {
			@Override
			public void onComplete(Task<DataOrConflict<Snapshot>> task) {
				if (!task.isSuccessful() || task.getResult().isConflict()) {
					Log.d(TAG, "Open of " + name + " left nothing open");
					setClosed(name);
				}
			}
		};
	}

	/** Waits on a latch for CountDownAsyncTask and gives the wait's outcome as a Result. */
	class CountDownTask {
		final CountDownLatch latch;
		boolean useStatus = true;
		Status status = Status.RESULT_SUCCESS;
		Status fallbackStatus = Status.RESULT_INTERRUPTED;

		CountDownTask(CountDownLatch latch) {
			this.latch = latch;
		}

		Result await() {
			try {
				latch.await();
				return new CountDownFixedResult(this);
			} catch (InterruptedException e) {
				useStatus = false;
				return new CountDownConditionalResult(this);
			}
		}
	}
}
