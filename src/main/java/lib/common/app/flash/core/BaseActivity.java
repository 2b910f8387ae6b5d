/*
 * loadAds passes nativeContainer to AdManager.loadNative, which adds a view to it, so that field
 * must be set first.
 */
package lib.common.app.flash.core;

import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import ads.AdManager;

public class BaseActivity extends AppCompatActivity {
	public FrameLayout nativeContainer;

	public final void loadAds() {
		AdManager.loadNative(nativeContainer);
	}
}
