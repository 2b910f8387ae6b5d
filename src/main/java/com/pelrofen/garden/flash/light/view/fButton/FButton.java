/*
 * Subclasses the library FButton with only the two-argument constructor that layout inflation
 * calls.
 */
package com.pelrofen.garden.flash.light.view.fButton;

import android.content.Context;
import android.util.AttributeSet;

public class FButton extends info.hoang8f.widget.FButton {
	public FButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
