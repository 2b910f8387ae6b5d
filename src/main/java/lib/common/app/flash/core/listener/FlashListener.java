/*
 * Events FlashView raises when its torch switches or cannot be used.
 */
package lib.common.app.flash.core.listener;

public interface FlashListener {
	void onFlashOn();

	void onFlashOff();

	void onFlashError();
}
