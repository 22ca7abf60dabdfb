package ir.lansatec.android.slspush.b;

import android.util.Base64;

final class DeviceInfo {

	static String decode(String value) {
		return value == null ? null : new String(Base64.decode(value, Base64.DEFAULT));
	}
}
