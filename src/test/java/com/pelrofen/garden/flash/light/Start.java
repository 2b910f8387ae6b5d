/*
 * Shared test steps: registering a flash camera, launching the app from its launcher intent
 * through the splash to the activity it starts, and advancing the main looper's virtual clock. Its
 * own test launches with a grant, then prints each button's text and selection and every other
 * text on the main screen.
 */
package com.pelrofen.garden.flash.light;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.time.Duration;

/** The start: does in Robolectric what a phone does when the app is launched, then prints the main screen. */
@RunWith(RobolectricTestRunner.class)
public class Start {
	/** Gives the device a back camera with a flash. */
	public static void addCamera() {
		// Camera id "0" is the one whose torch MainActivityTest reads.
		CameraCharacteristics camera = ShadowCameraCharacteristics.newCameraCharacteristics();
		shadowOf(camera).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
		shadowOf(camera).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(CameraManager.class)).addCamera("0", camera);
	}

	/** Starts the launcher activity, gives the answer to its camera request, lets 2 s pass and starts what it sent. */
	@SuppressWarnings("unchecked")
	public static ActivityController<MainActivity> launch(int answer) {
		Application app = RuntimeEnvironment.getApplication();
		// Starts whichever activity is marked as the launcher, as a tap on the app icon would.
		Activity splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).get();
		ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
		// Null when the splash made no request; then only the wait below runs.
		if (request != null) {
			if (answer == PackageManager.PERMISSION_GRANTED) {
				// Grants at the app level too, so a later permission check agrees with the answer
				// array.
				shadowOf(app).grantPermissions(request.requestedPermissions);
			}
			splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {answer});
		}
		// Two seconds cover the splash delay that SplashActivityTest measures.
		idle(2000);
		return (ActivityController<MainActivity>) start(shadowOf(splash).getNextStartedActivity());
	}

	/**
	 * Advances the main looper's clock by millis and runs every task due by then; 0 runs only what
	 * is already due.
	 */
	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static ActivityController<? extends Activity> start(Intent intent) {
		try {
			// setup takes the activity through create, start, postCreate, resume and visible.
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	public void start() {
		addCamera();
		MainActivity main = launch(PackageManager.PERMISSION_GRANTED).get();
		print(main.findViewById(android.R.id.content));
	}

	private static void print(View view) {
		// Button is checked before TextView because a Button is also a TextView.
		if (view instanceof Button) {
			System.out.println(((Button) view).getText() + (view.isSelected() ? ": selected" : ": not selected"));
		} else if (view instanceof TextView) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
