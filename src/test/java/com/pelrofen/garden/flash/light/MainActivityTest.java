/*
 * Drives MainActivity under Robolectric through the Start helpers and judges it by what a phone
 * would show: the shadow camera's torch, window brightness, dialogs, sound playbacks and
 * vibration. Blink rates come from sampling the torch on the main looper's virtual clock, so no
 * real time passes and the counts are exact. Most tests first call launch, which gives the device
 * a flash camera and grants the camera permission.
 */
package com.pelrofen.garden.flash.light;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static com.pelrofen.garden.flash.light.Start.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.pelrofen.garden.flash.light.view.*;
import com.pelrofen.garden.flash.light.view.fButton.FButton;

import lib.common.app.flash.core.dialog.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Kept so a test can move the activity through pause, stop and destroy.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity main;

	/**
	 * Adds the flash camera first, then answers the camera request with a grant.
	 */
	private void launch() {
		Start.addCamera();
		controller = Start.launch(PERMISSION_GRANTED);
		main = controller.get();
	}

	/**
	 * Reads the torch of camera "0", the id that Start.addCamera registers.
	 */
	private static boolean torch() {
		return shadowOf(RuntimeEnvironment.getApplication().getSystemService(CameraManager.class)).getTorchMode("0");
	}

	/** How often the torch switches within the next second. */
	private static int switchesInASecond() {
		int switches = 0;
		// Runs the tasks already due, so a switch scheduled for now is not counted as one inside
		// the second.
		idle(0);
		// Twenty 50 ms steps span 1000 ms: a switch every 500 ms yields 2, and one every 200 ms
		// yields 5.
		for (int i = 0; i < 20; i++) {
			boolean on = torch();
			idle(50);
			// Only the state at each step is compared, so two switches inside one 50 ms step
			// cancel out and go uncounted.
			switches += torch() == on ? 0 : 1;
		}
		return switches;
	}

	/** Opens an overlay, then checks that Close removes it and ends its blinking with the torch off. */
	private void openAndClose(FButton button, Class<?> type, Runnable whileOpen) {
		// The click must open the overlay at once, because the overlay is read straight after it.
		button.performClick();
		View overlay = main.overlayView;
		assertTrue(type.isInstance(overlay));
		assertNotNull(overlay.getParent());
		whileOpen.run();
		overlay.findViewById(R.id.close).performClick();
		// Close must detach the overlay. A following second with no switches shows that no blink
		// is still scheduled.
		assertNull(overlay.getParent());
		assertEquals(0, switchesInASecond());
		assertFalse(torch());
	}

	@Test
	public void showsFiveColorsAndTheAdAndStartsTheFlashOnlyWhenGranted() {
		Start.addCamera();
		main = Start.launch(PERMISSION_DENIED).get();
		// Each of the five buttons must have a distinct color.
		assertEquals(5, new HashSet<>(Arrays.asList(main.switchState.getButtonColor(), main.warning.getButtonColor(),
				main.police.getButtonColor(), main.screen.getButtonColor(), main.sos.getButtonColor())).size());
		// AdManager.loadNative puts a TextView reading Ad into the container, so this first child
		// shows that the container was filled.
		assertEquals("Ad", ((TextView) main.nativeContainer.getChildAt(0)).getText());
		// After the splash got a denial, MainActivity made its own camera request. Its permissions
		// are reused in both answers below.
		String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
		main.onRequestPermissionsResult(MainActivity.REQUEST_CAMERA, asked, new int[] {PERMISSION_DENIED});
		// A denial must leave the flash controller uncreated.
		assertNull(main.flashController);
		main.onRequestPermissionsResult(MainActivity.REQUEST_CAMERA, asked, new int[] {PERMISSION_GRANTED});
		// A later grant creates it and attaches it to the container.
		assertSame(main.container, main.flashController.getParent());
	}

	@Test
	public void torchTurnsTheFlashOnAndOff() {
		launch();
		main.switchState.performClick();
		idle(0);
		assertTrue(torch() && main.switchState.isSelected());
		assertEquals(View.VISIBLE, main.light.getVisibility());
		// Each press must vibrate for 20 ms and play the click sound.
		assertEquals(20, shadowOf(main.getSystemService(Vibrator.class)).getMilliseconds());
		assertTrue(shadowOf(main.lightHelper.soundPool).wasResourcePlayed(R.raw.click));
		main.switchState.performClick();
		idle(0);
		// The second press turns everything back off and hides the light view.
		assertFalse(torch() || main.switchState.isSelected());
		assertEquals(View.INVISIBLE, main.light.getVisibility());
	}

	@Test
	public void sosBlinksEveryHalfSecondUntilPressedAgain() {
		launch();
		main.sos.performClick();
		assertTrue(main.sos.isSelected());
		assertEquals(2, switchesInASecond());
		main.sos.performClick();
		// Pressing again must stop the blinking, with the torch off and the button no longer
		// selected.
		assertEquals(0, switchesInASecond());
		assertFalse(torch() || main.sos.isSelected());
	}

	@Test
	public void leavingStopsTheBlinkingAndTheFlash() {
		launch();
		main.sos.performClick();
		// Starts the blinking so that a message is pending when the activity is torn down.
		idle(0);
		controller.pause().stop().destroy();
		// Destroy must leave no message with what 1 pending, and the torch must be off.
		assertFalse(main.mHandler.hasMessages(1));
		assertFalse(torch());
	}

	@Test
	public void policeBlinksFiveTimesASecondWithTheSiren() {
		launch();
		openAndClose(main.police, PoliceView.class, () -> {
			assertEquals(5, switchesInASecond());
			// The siren's first playback must loop forever, which EffectHelper.startPolice
			// requests with -1.
			assertEquals(-1, shadowOf(main.lightHelper.soundPool).getResourcePlaybacks(R.raw.siren).get(0).loop);
		});
	}

	@Test
	public void warningBlinksTwiceASecond() {
		launch();
		openAndClose(main.warning, WarningView.class, () -> assertEquals(2, switchesInASecond()));
	}

	@Test
	public void screenLightsAtFullBrightnessAndRestoresIt() {
		launch();
		// While the screen overlay is open, window brightness is at full.
		openAndClose(main.screen, ScreenView.class,
				() -> assertEquals(1f, main.getWindow().getAttributes().screenBrightness, 0));
		// Closing must restore -1, the value that hands brightness back to the system.
		assertEquals(-1f, main.getWindow().getAttributes().screenBrightness, 0);
	}

	@Test
	public void backClosesTheOverlayFirst() {
		launch();
		main.warning.performClick();
		// The first back press only removes the overlay; the second finishes the activity.
		main.onBackPressed();
		assertNull(main.overlayView);
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void withoutAFlashTheConfirmDialogClosesTheApp() {
		// No addCamera here, so the device has no flash camera and a ConfirmDialog is expected.
		main = Start.launch(PERMISSION_GRANTED).get();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ConfirmDialog);
		// OK must dismiss the dialog and finish the activity.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertFalse(dialog.isShowing());
		assertTrue(main.isFinishing());
	}

	@Test
	public void rateDialogShowsOnceFromTheSecondLaunch() {
		launch();
		assertNull(ShadowDialog.getLatestDialog());
		// The second launch must show the rate dialog, whose Rate button opens the store page for
		// this package.
		main = Start.launch(PERMISSION_GRANTED).get();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof RateDialog);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		Intent store = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.pelrofen.garden.flash.light", store.getDataString());
		// Clears the recorded dialogs, so only a dialog from the third launch would be seen.
		ShadowDialog.reset();
		Start.launch(PERMISSION_GRANTED);
		assertNull(ShadowDialog.getLatestDialog());
	}
}
