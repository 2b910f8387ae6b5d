/*
 * Gets the close-button click that each overlay's setCallback forwards.
 */
package lib.common.app.flash.core.view;

public interface OnCloseListener {
	void onClose();
}
