/*
 * Starts its background animation in the constructor, which needs an AnimationDrawable background.
 * setCallback forwards a click on the close child to onClose, and the listener is read only when
 * that click happens.
 */
package com.pelrofen.garden.flash.light.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pelrofen.garden.flash.light.R;

import lib.common.app.flash.core.view.OnCloseListener;

/** The warning overlay: its background flashes amber. */
public class WarningView extends FrameLayout {
	public WarningView(Context context, AttributeSet attrs) {
		super(context, attrs);
		((AnimationDrawable) getBackground()).start();
	}

	public void setCallback(OnCloseListener listener) {
		findViewById(R.id.close).setOnClickListener(v -> listener.onClose());
	}
}
