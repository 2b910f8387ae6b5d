/*
 * Builds its message and both buttons in the constructor. The click handlers read the callback
 * field only at click time, so setCallback must run before either button can be pressed.
 */
package lib.common.app.flash.core.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.pelrofen.garden.flash.light.R;

/** Says that the flash can't be used: OK calls onConfirm(true), Cancel onCancel(false). */
public class ConfirmDialog extends AlertDialog {
	private DialogCallback<Boolean> callback;

	public ConfirmDialog(Context context) {
		super(context);
		setMessage(context.getString(R.string.flash_error));
		setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (dialog, which) -> callback.onConfirm(true));
		setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (dialog, which) -> callback.onCancel(false));
	}

	public void setCallback(DialogCallback<Boolean> callback) {
		this.callback = callback;
	}
}
