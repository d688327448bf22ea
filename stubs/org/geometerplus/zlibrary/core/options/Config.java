// Stand-in for FBReader's option storage: option values in the app's SharedPreferences (in memory
// until the application hands in its context).
package org.geometerplus.zlibrary.core.options;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public final class Config {
	private static final Config ourInstance = new Config();

	public static Config Instance() {
		return ourInstance;
	}

	private SharedPreferences myPrefs;
	private final HashMap<String, String> myMemory = new HashMap<String, String>();

	public void init(Context context) {
		myPrefs = context.getSharedPreferences("fbreader_config", Context.MODE_PRIVATE);
	}

	// Options are read at once here, so the runnable runs at once.
	public void runOnConnect(Runnable runnable) {
		runnable.run();
	}

	public synchronized String getValue(String group, String name, String defaultValue) {
		final String key = group + ":" + name;
		if (myPrefs != null) {
			return myPrefs.getString(key, defaultValue);
		}
		return myMemory.containsKey(key) ? myMemory.get(key) : defaultValue;
	}

	public synchronized void setValue(String group, String name, String value) {
		final String key = group + ":" + name;
		if (myPrefs != null) {
			myPrefs.edit().putString(key, value).commit();
		} else {
			myMemory.put(key, value);
		}
	}
}
