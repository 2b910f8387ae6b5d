package lib.common.app.flash.core.util;

import android.app.Activity;
import android.view.WindowManager;

public class BrightnessUtil {
	/** The window's brightness from 0 to 1, or -1 when the system's own applies. */
	public static float getBrightness(Activity activity) {
		return activity.getWindow().getAttributes().screenBrightness;
	}

	public static void setBrightness(Activity activity, float brightness) {
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		params.screenBrightness = brightness;
		// Changing the params alone does nothing until setAttributes applies them. Use 1 for full,
		// -1 for the system's.
		activity.getWindow().setAttributes(params);
	}
}
