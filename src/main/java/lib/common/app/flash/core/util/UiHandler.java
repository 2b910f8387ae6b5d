/*
 * Creates one main-looper Handler on the first get and returns that same instance afterwards.
 */
package lib.common.app.flash.core.util;

import android.os.Handler;
import android.os.Looper;

public class UiHandler {
	private static Handler handler;

	public static Handler get() {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
		return handler;
	}
}
