/*
 * Wraps one SharedPreferences file named SETTING behind static getters and setters keyed by fixed
 * strings, all going through a lazily created shared instance. Each setter uses a private put
 * helper that writes one key and commits at once. Each getter uses a private helper that logs the
 * read and returns a fixed default when the key is absent. The first Context passed to getInstance
 * opens the file, and later calls return that cached object.
 */
package ir.lansatec.android.slspush.b;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public final class SettingStore {
	private static String prefsName = "SETTING";
	private static String keyRegisterId = "REGISTER_ID";
	private static String keyAppVersion = "APP_VERSION";
	private static String keySid = "SID";
	private static String keyToken = "TOKEN";
	private static String keyFirstUse = "FIRST_USE";
	private static String keyLat = "LAT";
	private static String keyLong = "LONG";
	private static String keyLastSendLocationTime = "LAST_SEND_LOCATION_TIME";
	private static String keySenderId = "SENDER_ID";

    public SharedPreferences prefs;
    /**
     * One editor is created in the constructor and reused for every write; the commit after each
     * put writes synchronously, so a value is persisted before its setter returns.
     */
    public SharedPreferences.Editor editor;

    public static SettingStore instance;

    public static String getRegisterId(Context context) {
        return getInstance(context).getString(keyRegisterId);
    }

	private static void clearAll() {
		try {
			instance.editor.clear();

		} catch (Exception e) {
		}
	}

    private void putLong(String key, Long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    private void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    private void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static SettingStore getInstance(Context context) {
        // There is no locking here; the first caller's Context opens the file, and on this path
        // the file name is always SETTING.
        if (instance == null) instance = new SettingStore(context,prefsName);
        return instance;
    }

    /**
     * Opens any named file in private mode; an object built directly is separate from the shared
     * instance used by the static methods.
     */
    public SettingStore(Context context, String prefsName) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

	private static long getLastTime(Context context) {
		// Uses the key "fff", separate from keyLastSendLocationTime, so the two times never
		// overwrite each other.
		return getInstance(context).getLong("fff");
	}

	private Long getLong(String key) {
		// An absent key yields 0, so a time that was never stored reads as 0.
		Long value = prefs.getLong(key, 0);
		Log.d("sharedPreference", String.valueOf(value));
		return value;
	}

	private static void setLastTime(Context context, long value) {
		getInstance(context).putLong("fff", value);
	}

	/**
	 * Leaves prefs and editor null, so any get or put on an object built this way throws
	 * NullPointerException.
	 */
	public SettingStore() {
	}


	private void putInt(String key, int value) {
		editor.putInt(key, value);
		editor.commit();
	}

	private int getInt(String key) {
		int value = prefs.getInt(key, 0);
		Log.d("sharedPreference", String.valueOf(value));
		return value;
	}

	private void putFloat(String key, float value) {
		editor.putFloat(key, value);
		editor.commit();
	}

	private float getFloat(String key) {
		float value = prefs.getFloat(key, 0);
		Log.d("sharedPreference", String.valueOf(value));
		return value;
	}

	private static boolean isConnected(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// no active network means not connected
		return info != null && info.isConnected();
	}

	public static String getToken(Context context) {
		return getInstance(context).getString(keyToken);
	}

	private String getString(String key) {
		String value = prefs.getString(key, null);
		// stored strings include tokens and ids, so only their presence is logged
		Log.d("sharedPreference", value == null ? "null" : "***");
		return value;
	}

	private boolean getBoolean(String key) {
		// The default is true, so isFirstUse reports true until clearFirstUse stores false.
		boolean value = prefs.getBoolean(key, true);
		Log.d("sharedPreference", String.valueOf(value));
		return value;
	}

	public static boolean isFirstUse(Context context) {
		return getInstance(context).getBoolean(keyFirstUse);
	}

	public static void clearFirstUse(Context context) {
		getInstance(context).putBoolean(keyFirstUse,false);
	}

	public static void setAppVersion(Context context, int appVersion) {
		getInstance(context).putInt(keyAppVersion, appVersion);
	}

	public static void setRegisterId(Context context, String registerId) {
		getInstance(context).putString(keyRegisterId, registerId);

	}

	public static void setToken(Context context, String value) {
		getInstance(context).putString(keyToken, value);
	}

	public static void setSid(Context context, String value) {
		getInstance(context).putString(keySid, value);
	}

	public static void setLat(Context context, float value) {
		getInstance(context).putFloat(keyLat, value);
	}

	/**
	 * Stores a float under LONG through putFloat; getLongitude reads it back, not the long
	 * helpers.
	 */
	public static void setLong(Context context, float value) {
		getInstance(context).putFloat(keyLong, value);
	}

	public static void setLastSendLocationTime(Context context, long value) {
		getInstance(context).putLong(keyLastSendLocationTime, value);
	}

	public static String getSid(Context context) {
		return getInstance(context).getString(keySid);
	}

	public static int getAppVersion(Context context) {
		return getInstance(context).getInt(keyAppVersion);
	}

	public static float getLat(Context context) {
		return getInstance(context).getFloat(keyLat);
	}

	public static float getLongitude(Context context) {
		return getInstance(context).getFloat(keyLong);
	}

	public static long getLastSendLocationTime(Context context) {
		// Returns 0 until setLastSendLocationTime is first called.
		return getInstance(context).getLong(keyLastSendLocationTime);
	}

	public static void setSenderId(Context context, String senderId) {
		getInstance(context).putString(keySenderId, senderId);
	}

	public static String getSenderId(Context context) {
		// Null until setSenderId has been called, because getString defaults to null.
		return getInstance(context).getString(keySenderId);
	}
}
