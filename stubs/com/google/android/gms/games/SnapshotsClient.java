// Stand-in for the Play Games saved-games client: one in-memory saved-games server; a stale commit leaves a conflict.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The server keeps the last committed version of each name. A commit of a copy opened before another
 * commit of that name landed is kept aside as a conflict, which the next manual open reports until
 * resolveConflict settles it.
 */
public class SnapshotsClient {
    private static final int RESOLUTION_POLICY_MANUAL = -1;

    /** A saved game as committed; a stale copy also carries the id of the conflict it left. */
    private static class Version {
        final SnapshotMetadata metadata;
        final byte[] data;
        final String conflictId;

        Version(SnapshotMetadata metadata, byte[] data, String conflictId) {
            this.metadata = metadata;
            this.data = data;
            this.conflictId = conflictId;
        }

        /** A copy to work on. It shares this version's metadata, which is how a commit knows what it was opened from. */
        Snapshot open() {
            return new Snapshot(metadata, data.clone());
        }
    }

    private static final Map<String, Version> saved = new HashMap<String, Version>();
    private static final Map<String, Version> stale = new HashMap<String, Version>();
    private static int conflicts;

    public SnapshotsClient(GoogleSignInAccount account) {
    }

    public Task<DataOrConflict<Snapshot>> open(String name, boolean create) {
        return open(name, create, RESOLUTION_POLICY_MANUAL);
    }

    /** A manual policy reports a pending conflict; any other settles it with the copy committed last. */
    public Task<DataOrConflict<Snapshot>> open(String name, boolean create, int conflictPolicy) {
        synchronized (saved) {
            Version version = saved.get(name);
            if (version == null && !create) {
                return Tasks.forException(new ApiException(new Status(4000, "Snapshot not found: " + name)));
            }
            Version conflicting = stale.get(name);
            if (conflicting != null && conflictPolicy == RESOLUTION_POLICY_MANUAL) {
                return Tasks.forResult(new DataOrConflict<Snapshot>(null,
                        new SnapshotConflict(conflicting.conflictId, version.open())));
            }
            if (conflicting != null) {
                version = land(name, conflicting.metadata.getDescription(), conflicting.data);
            }
            // A new name is not stored until its first commit.
            Snapshot snapshot = version != null ? version.open() : new Snapshot(new SnapshotMetadata(name, ""), new byte[0]);
            return Tasks.forResult(new DataOrConflict<Snapshot>(snapshot, null));
        }
    }

    /** Opens the saved game the metadata names as last committed; a pending conflict is left for resolveConflict. */
    public Task<DataOrConflict<Snapshot>> open(SnapshotMetadata metadata) {
        synchronized (saved) {
            Version version = saved.get(metadata.getUniqueName());
            if (version == null) {
                return Tasks.forException(new ApiException(new Status(4000, "Snapshot not found: " + metadata.getUniqueName())));
            }
            return Tasks.forResult(new DataOrConflict<Snapshot>(version.open(), null));
        }
    }

    public Task<DataOrConflict<Snapshot>> open(SnapshotMetadata metadata, int conflictPolicy) {
        return open(metadata.getUniqueName(), false, conflictPolicy);
    }

    public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange change) {
        String name = snapshot.getMetadata().getUniqueName();
        byte[] data;
        try {
            data = takeContents(snapshot);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        String description = change.getDescription() != null ? change.getDescription() : snapshot.getMetadata().getDescription();
        synchronized (saved) {
            Version version = saved.get(name);
            if (version == null || version.metadata == snapshot.getMetadata()) {
                return Tasks.forResult(land(name, description, data).metadata);
            }
            // Another commit landed since this copy was opened.
            Version conflicting = new Version(new SnapshotMetadata(name, description), data, "conflict-" + (++conflicts));
            stale.put(name, conflicting);
            return Tasks.forResult(conflicting.metadata);
        }
    }

    public Task<Void> discardAndClose(Snapshot snapshot) {
        snapshot.getSnapshotContents().close();
        return Tasks.forResult(null);
    }

    public Task<String> delete(SnapshotMetadata metadata) {
        synchronized (saved) {
            saved.remove(metadata.getUniqueName());
            stale.remove(metadata.getUniqueName());
        }
        return Tasks.forResult(metadata.getUniqueName());
    }

    /** Lands the given snapshot's contents as the saved game and drops the conflict; answers the saved game reopened. */
    public Task<DataOrConflict<Snapshot>> resolveConflict(String conflictId, Snapshot snapshot) {
        String name = snapshot.getMetadata().getUniqueName();
        synchronized (saved) {
            Version conflicting = stale.get(name);
            if (conflicting == null || !conflicting.conflictId.equals(conflictId)) {
                return Tasks.forException(new ApiException(new Status(4006, "No conflict " + conflictId + " for " + name)));
            }
            byte[] data;
            try {
                data = takeContents(snapshot);
            } catch (IOException e) {
                return Tasks.forException(e);
            }
            Version version = land(name, snapshot.getMetadata().getDescription(), data);
            return Tasks.forResult(new DataOrConflict<Snapshot>(version.open(), null));
        }
    }

    /** The saved-games screen; its result carries the chosen save's metadata or asks for a new one. */
    public Task<Intent> getSelectSnapshotIntent(String title, boolean allowAddButton, boolean allowDelete, int maxSnapshots) {
        return Tasks.forResult(new Intent("com.google.android.gms.games.SHOW_SELECT_SNAPSHOT")
                .putExtra("com.google.android.gms.games.TITLE", title)
                .putExtra("com.google.android.gms.games.ALLOW_CREATE_SNAPSHOT", allowAddButton)
                .putExtra("com.google.android.gms.games.ALLOW_DELETE_SNAPSHOT", allowDelete)
                .putExtra("com.google.android.gms.games.MAX_SNAPSHOTS", maxSnapshots));
    }

    /** Reads the contents of a snapshot being committed or used to resolve, and closes them. */
    private static byte[] takeContents(Snapshot snapshot) throws IOException {
        byte[] data = snapshot.getSnapshotContents().readFully();
        snapshot.getSnapshotContents().close();
        return data;
    }

    private static Version land(String name, String description, byte[] data) {
        Version version = new Version(new SnapshotMetadata(name, description), data, null);
        saved.put(name, version);
        stale.remove(name);
        return version;
    }

    public static class DataOrConflict<T> {
        private final T data;
        private final SnapshotConflict conflict;

        DataOrConflict(T data, SnapshotConflict conflict) {
            this.data = data;
            this.conflict = conflict;
        }

        public boolean isConflict() {
            return conflict != null;
        }

        /** Null on a conflict. */
        public T getData() {
            return data;
        }

        public SnapshotConflict getConflict() {
            return conflict;
        }
    }

    /** The saved game as last landed (getSnapshot), which a stale copy committed after it conflicts with. */
    public static class SnapshotConflict {
        private final String conflictId;
        private final Snapshot snapshot;

        SnapshotConflict(String conflictId, Snapshot snapshot) {
            this.conflictId = conflictId;
            this.snapshot = snapshot;
        }

        public String getConflictId() {
            return conflictId;
        }

        public Snapshot getSnapshot() {
            return snapshot;
        }
    }
}
