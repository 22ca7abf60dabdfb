/*
 * Builds a Volley POST string request whose headers carry stored session values. Volley calls
 * getHeaders when it sends the request, and SID is read from SettingStore on every call, so a SID
 * saved before sending is the one that goes out.
 */
package ir.lansatec.android.slspush.a;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import ir.lansatec.android.slspush.b.SettingStore;

import java.util.HashMap;
import java.util.Map;

public class SessionRequest extends StringRequest {
	private Context appContext;
	private int sessionId = -1;
	private SessionRequest(String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(url, listener, errorListener);
	}

	public SessionRequest(String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener, Context appContext, int sessionId) {
		super(Request.Method.POST, url, listener, errorListener);
		this.appContext = appContext;
		this.sessionId = sessionId;
	}

	@Override
	public Map getHeaders()  {


		try {
			super.getHeaders();
		} catch (AuthFailureError authFailureError) {
			authFailureError.printStackTrace();
		}

		Map headers = new HashMap();
		// -1 marks an unset id, so sessionid is added only when the public constructor received
		// some other value.
		if (sessionId != -1) headers.put("sessionid", String.valueOf(sessionId));
		String sid = SettingStore.getSid(appContext);
		// SID is added even when nothing is stored and getSid returns null.
		headers.put("SID", sid);
		// the SID value itself is not written to the log
		Log.d("sls", "tttttkk3: " + (sid == null ? "null" : "***"));

		return headers;
	}

	@Override
	protected Map getParams() throws AuthFailureError {
		return super.getParams();
	}
}
