package ir.lansatec.android.slspush;

import android.content.Context;

import com.android.volley.toolbox.Volley;

import ir.lansatec.android.slspush.a.SessionRequest;
import ir.lansatec.android.slspush.b.SettingStore;

public class SLS {
	static String serverUrl = "http://push.lansatec.example/push/";

	public static void init(final Context context, String sid, final IFinishedInit finished) {
		SettingStore.setSid(context, sid);
		Volley.newRequestQueue(context).add(new SessionRequest(serverUrl + "register/", token -> {
			SettingStore.setToken(context, token);
			finished.finishedInit(1);
		}, error -> finished.finishedInit(-1), context, -1));
	}

	public static void OpenedPush(Context context, long requestId) {
		Volley.newRequestQueue(context).add(new SessionRequest(serverUrl + "opened/", response -> {
		}, error -> {
		}, context, (int) requestId));
	}
}
