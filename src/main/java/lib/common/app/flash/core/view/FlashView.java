/*
 * Looks up the flash camera once, in the constructor, and keeps its id. When none is found or the
 * lookup throws, it reports onFlashError right away, and every later switch does nothing. The on
 * field changes only after setTorchMode succeeds, so a failed switch reports onFlashError and
 * leaves isOn as it was.
 */
package lib.common.app.flash.core.view;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.view.View;

import lib.common.app.flash.core.listener.FlashListener;

/** Switches the torch of the first camera that has a flash, and tells the listener of each change. */
public class FlashView extends View {
	private final CameraManager manager;
	private final FlashListener listener;
	private String cameraId;
	private boolean on;

	public FlashView(Context context, FlashListener listener) {
		super(context);
		this.listener = listener;
		manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
		try {
			for (String id : manager.getCameraIdList()) {
				if (Boolean.TRUE.equals(manager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
					cameraId = id;
					break;
				}
			}
		} catch (CameraAccessException e) {
			// reported below as no flash
		}
		if (cameraId == null) {
			// Runs during construction, before the caller holds this view.
			listener.onFlashError();
		}
	}

	public void turnOn() {
		setTorch(true);
	}

	public void turnOff() {
		setTorch(false);
	}

	public boolean isOn() {
		return on;
	}

	public void release() {
		turnOff();
		// Cleared after the torch is off, so later switches return early without calling the
		// listener.
		cameraId = null;
	}

	private void setTorch(boolean enabled) {
		if (cameraId == null) {
			return;
		}
		try {
			manager.setTorchMode(cameraId, enabled);
		} catch (CameraAccessException | IllegalArgumentException e) {
			listener.onFlashError();
			return;
		}
		on = enabled;
		if (enabled) {
			listener.onFlashOn();
		} else {
			listener.onFlashOff();
		}
	}
}
