package lib.common.app.flash.core.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.pelrofen.garden.flash.light.R;

/** Asks the user to rate the app: Rate opens its store page, Later only closes. */
public class RateDialog extends AlertDialog {
	public RateDialog(Context context) {
		super(context);
		setMessage(context.getString(R.string.rate_message));
		setButton(BUTTON_POSITIVE, context.getString(R.string.rate), (dialog, which) -> context.startActivity(
				new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()))));
		// The empty handler still gives a Later button; clicking it only dismisses.
		setButton(BUTTON_NEGATIVE, context.getString(R.string.later), (dialog, which) -> { });
	}
}
