/*
 * Shows a title screen, then opens MainActivity after 2 seconds and closes itself. If camera
 * permission is missing, it asks first and schedules the launch once the request is answered,
 * whether granted or not. Each scheduling first removes any pending launch, and onDestroy removes
 * it too, so at most one launch is queued and none runs after the splash is gone.
 */
package com.pelrofen.garden.flash.light;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import lib.common.app.flash.core.util.UiHandler;

public class SplashActivity extends AppCompatActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		View title = findViewById(R.id.title);
		title.setVisibility(View.VISIBLE);
		scheduleMainLaunch();
	}

	@Override
	public void onDestroy() {
		UiHandler.get().removeCallbacks(launchMainRunnable);
		super.onDestroy();
	}

	public final void scheduleMainLaunch() {
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[] {
					Manifest.permission.CAMERA
			}, MainActivity.REQUEST_CAMERA);
		} else {
			UiHandler.get().removeCallbacks(launchMainRunnable);
			UiHandler.get().postDelayed(launchMainRunnable, 2000);
		}
	}

	/**
	 * Finishes after starting MainActivity, so Back does not return to the splash.
	 */
	public Runnable launchMainRunnable = new Runnable() {
		@Override
		public void run() {
			startActivity(new Intent(SplashActivity.this, MainActivity.class));
			finish();
		}
	};

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The result is not checked: MainActivity asks again itself if permission is still
		// missing.
		UiHandler.get().removeCallbacks(launchMainRunnable);
		UiHandler.get().postDelayed(launchMainRunnable, 2000);
	}
}
