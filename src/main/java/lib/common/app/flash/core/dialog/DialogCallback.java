/*
 * Receives the result of a dialog's two buttons, typed by the value each button passes.
 */
package lib.common.app.flash.core.dialog;

public interface DialogCallback<T> {
	void onConfirm(T result);

	void onCancel(T result);
}
