/*
 * Rotates through five button colors and darkens a color for its shadow.
 */
package lib.common.app.flash.core.util;

import android.graphics.Color;

public class ColorUtil {
	private static final String[] COLORS = {
			"#E74C3C", "#F39C12", "#3498DB", "#2ECC71", "#9B59B6"
	};
	private static int next;

	public static String nextColor() {
		String color = COLORS[next];
		// Wraps to 0, so the sixth call repeats the first color.
		next = (next + 1) % COLORS.length;
		return color;
	}

	/** The same color at three quarters of its brightness. */
	public static String shadowColor(String color) {
		int c = Color.parseColor(color);
		// Integer division truncates and any alpha is dropped: #E74C3C gives 231, 76, 60, then
		// 173, 57, 45, so #AD392D.
		return String.format("#%02X%02X%02X", Color.red(c) * 3 / 4, Color.green(c) * 3 / 4, Color.blue(c) * 3 / 4);
	}
}
