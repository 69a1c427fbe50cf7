// Stand-in for the Play Games client: keeps the view that Play Games popups are shown in.
package com.google.android.gms.games;

import android.view.View;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GamesClient {
    /** Where popups (such as "achievement unlocked") are shown. */
    public static View viewForPopups;

    GamesClient() {
    }

    public Task<Void> setViewForPopups(View view) {
        viewForPopups = view;
        return Tasks.forResult(null);
    }
}
