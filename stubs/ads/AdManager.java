// Stand-in for the ad service, which is not rebuilt here: no network; it shows the word "Ad"
// where an ad would go and logs each ad request.
package ads;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdManager {
	public static void init(Context context) {
		Log.i("AdManager", "init");
	}

	public static void loadNative(FrameLayout container) {
		TextView ad = new TextView(container.getContext());
		ad.setText("Ad");
		container.addView(ad);
	}

	public static void showAd() {
		Log.i("AdManager", "showAd");
	}
}
