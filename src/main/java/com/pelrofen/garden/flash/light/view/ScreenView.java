/*
 * Unlike the two blinking overlays, it adds no behavior of its own. setCallback sends a click on
 * the inflated close child to the listener's onClose.
 */
package com.pelrofen.garden.flash.light.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pelrofen.garden.flash.light.R;

import lib.common.app.flash.core.view.OnCloseListener;

/** The white screen-light overlay. */
public class ScreenView extends FrameLayout {
	public ScreenView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCallback(OnCloseListener listener) {
		findViewById(R.id.close).setOnClickListener(v -> listener.onClose());
	}
}
