// Stand-in for Firebase Remote Config: fetch-and-activate reads the values from the JSON object file named by the system property "remoteconfig.file".
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();

    private final Map<String, String> activated = new HashMap<String, String>();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    /** Every fetch here reads the file, so the minimum interval has no effect. */
    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    /** True when the fetched values differ from the active ones. */
    public synchronized Task<Boolean> fetchAndActivate() {
        try {
            File file = new File(System.getProperty("remoteconfig.file"));
            JSONObject json = new JSONObject(new String(Files.readAllBytes(file.toPath()), Charset.forName("UTF-8")));
            Map<String, String> fetched = new HashMap<String, String>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                fetched.put(key, json.getString(key));
            }
            boolean changed = !fetched.equals(activated);
            activated.clear();
            activated.putAll(fetched);
            return Tasks.forResult(changed);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    /** The active value, "" for an unknown key. */
    public synchronized String getString(String key) {
        String value = activated.get(key);
        return value == null ? "" : value;
    }
}
