/*
 * Checks SplashActivity's timing and permission flow under Robolectric. It uses the virtual clock
 * from Start.idle so that exactly 2000 ms can be stepped through.
 */
package com.pelrofen.garden.flash.light;

import static org.junit.Assert.*;
import static com.pelrofen.garden.flash.light.Start.idle;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	@Test
	public void showsTheTitleAndStartsMainAfterTwoSeconds() {
		// The permission is granted up front, so no answer has to be given before main can start.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(View.VISIBLE, splash.findViewById(R.id.title).getVisibility());
		// At 1900 ms nothing has started yet. The next 100 ms must start MainActivity and finish
		// the splash.
		idle(1900);
		assertNull(shadowOf(splash).getNextStartedActivity());
		idle(100);
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void waitsForTheAnswerAndStartsNothingWhenLeftFirst() {
		// The permission is not granted here, so the splash must ask for the camera.
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
		SplashActivity splash = controller.get();
		ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
		assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
		shadowOf(splash).getNextStartedActivity(); // the request itself
		// Two seconds pass while the answer is pending, and nothing may start.
		idle(2000);
		assertNull(shadowOf(splash).getNextStartedActivity());
		splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
		// A denial followed by destroy must leave nothing started, even after another 2000 ms.
		controller.pause().stop().destroy();
		idle(2000);
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}
