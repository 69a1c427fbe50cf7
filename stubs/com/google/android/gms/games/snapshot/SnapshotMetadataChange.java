// Stand-in for a Play Games saved-game metadata change: the description and cover image a commit sets.
package com.google.android.gms.games.snapshot;

import android.graphics.Bitmap;

public class SnapshotMetadataChange {
    private final String description;
    private final Bitmap coverImage;

    SnapshotMetadataChange(String description, Bitmap coverImage) {
        this.description = description;
        this.coverImage = coverImage;
    }

    /** Null when the change leaves the description as it is. */
    public String getDescription() {
        return description;
    }

    public static class Builder {
        private String description;
        private Bitmap coverImage;

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setCoverImage(Bitmap coverImage) {
            this.coverImage = coverImage;
            return this;
        }

        public SnapshotMetadataChange build() {
            return new SnapshotMetadataChange(description, coverImage);
        }
    }
}
