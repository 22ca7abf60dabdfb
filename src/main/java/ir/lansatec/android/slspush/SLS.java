package ir.lansatec.android.slspush;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import ir.lansatec.android.slspush.a.SessionRequest;
import ir.lansatec.android.slspush.b.SettingStore;

public class SLS {
	static String serverUrl = "http://push.lansatec.example/push/";

	public static void init(final Context context, String sid, final IFinishedInit finished) {
		SettingStore.setSid(context, sid);
		// each call's queue is stopped once its answer came, so that its threads end
		final RequestQueue queue = Volley.newRequestQueue(context);
		queue.add(new SessionRequest(serverUrl + "register/", token -> {
			queue.stop();
			SettingStore.setToken(context, token);
			finished.finishedInit(1);
		}, error -> {
			queue.stop();
			finished.finishedInit(-1);
		}, context, -1));
	}

	public static void OpenedPush(Context context, long requestId) {
		final RequestQueue queue = Volley.newRequestQueue(context);
		queue.add(new SessionRequest(serverUrl + "opened/", response -> {
			queue.stop();
		}, error -> {
			queue.stop();
		}, context, (int) requestId));
	}
}
