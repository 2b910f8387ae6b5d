/*
 * Drives a flashlight screen with a steady flash toggle, blinking modes (police, warning, SOS) and
 * a full-brightness screen light, each started by a button. Blinking runs through mHandler, which
 * flips flashController on each message 1 and posts the next one after delay, so a mode only sets
 * delay and sends the first message, and removing message 1 stops any blink. Police, warning and
 * screen modes add a full-screen overlay whose close callback, also run by Back, undoes that mode.
 * flashController exists only after camera permission is granted, hence the null checks around it.
 */
package com.pelrofen.garden.flash.light;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import ads.AdManager;

import lib.common.app.flash.core.BaseActivity;
import lib.common.app.flash.core.dialog.ConfirmDialog;
import lib.common.app.flash.core.dialog.DialogCallback;
import lib.common.app.flash.core.dialog.RateDialog;
import lib.common.app.flash.core.listener.FlashListener;
import lib.common.app.flash.core.util.BrightnessUtil;
import lib.common.app.flash.core.util.ColorUtil;
import lib.common.app.flash.core.util.EffectHelper;
import lib.common.app.flash.core.util.UiHandler;
import lib.common.app.flash.core.view.FlashView;
import lib.common.app.flash.core.view.OnCloseListener;

import com.pelrofen.garden.flash.light.view.PoliceView;
import com.pelrofen.garden.flash.light.view.ScreenView;
import com.pelrofen.garden.flash.light.view.WarningView;
import com.pelrofen.garden.flash.light.view.fButton.FButton;

public class MainActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request code checked in onRequestPermissionsResult; SplashActivity also passes it.
	 */
	static final int REQUEST_CAMERA = 101;

	public FButton police;
	public FButton warning;
	public FButton switchState;
	public FButton screen;
	public FButton sos;
	public ImageView light;

	/**
	 * The one overlay attached to the content view, or null when no mode overlay is showing.
	 */
	public View overlayView;
	public FlashView flashController;

	/**
	 * Blink intervals in ms per mode; delay holds the one the loop uses now, so police at 200
	 * gives 200 ms on and 200 ms off, a 400 ms cycle.
	 */
	public long sosDelay = 500;
	public long policeDelay = 200;
	public long warningDelay = 500;
	public long delay = 500;
	/**
	 * Brightness saved before screen mode forces full brightness; -1f means nothing is saved.
	 */
	public float screenBrightness = -1f;

	public EffectHelper lightHelper;

	public FrameLayout container;

	/**
	 * Mirrors the flash state onto the light indicator and ends the activity if the user confirms
	 * a flash error.
	 */
	public FlashListener flashListener = new FlashListener() {
		@Override
		public void onFlashOn() {
			UiHandler.get().post(new Runnable() {
				@Override
				public void run() {
					if (light != null) {
						light.setVisibility(View.VISIBLE);
					}
				}
			});
		}

		@Override
		public void onFlashError() {
			// Confirming finishes the activity; cancelling does nothing.
			ConfirmDialog dialog = new ConfirmDialog(MainActivity.this);
			dialog.setCallback(new DialogCallback<Boolean>() {
				@Override
				public void onConfirm(Boolean result) {
					MainActivity.this.finish();
				}

				@Override
				public void onCancel(Boolean result) {

				}
			});
			dialog.show();
		}

		@Override
		public void onFlashOff() {
			UiHandler.get().post(new Runnable() {
				@Override
				public void run() {
					if (light != null) {
						light.setVisibility(View.INVISIBLE);
					}
				}
			});
		}
	};

	/**
	 * Undoes whichever mode the overlay belongs to, then stops any blink and turns the flash off.
	 */
	public OnCloseListener closeListener = new OnCloseListener() {
		@Override
		public void onClose() {
			ViewGroup content = findViewById(android.R.id.content);
			if (overlayView != null) {
				content.removeView(overlayView);
			}

			// These instanceof checks read overlayView before it is cleared below, so this order
			// matters.
			if (overlayView instanceof ScreenView) {
				BrightnessUtil.setBrightness(MainActivity.this, screenBrightness);
				// Marks the saved brightness as used.
				screenBrightness = -1f;
			} else if (overlayView instanceof PoliceView) {
				lightHelper.stopPolice();
			}

			overlayView = null;

			if (mHandler != null) {
				mHandler.removeMessages(1);
			}

			if (flashController != null) {
				flashController.turnOff();
			}
		}
	};

	/**
	 * Blink loop that keeps running until message 1 is removed from the queue.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// Toggle the flash and schedule the next toggle to make it blink
				if (flashController != null) {
					if (flashController.isOn()) {
						flashController.turnOff();
					} else {
						flashController.turnOn();
					}
				}

				// Reposts even when flashController is null, so the loop keeps ticking without a
				// flash.
				mHandler.sendEmptyMessageDelayed(1, delay);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initViews();

		// Starts the flash now if permission is held, otherwise later from
		// onRequestPermissionsResult.
		checkCameraPermission();

		loadAds();

		lightHelper = new EffectHelper();
		lightHelper.init(this);

		showRateDialog();
	}

	/**
	 * Shows the rate dialog once, on the second launch: the first call only sets raise1; the next
	 * sees raise2 still true, shows the dialog and clears raise2; later calls do nothing.
	 */
	public final void showRateDialog() {
		SharedPreferences sp = getSharedPreferences("share", MODE_PRIVATE);

		boolean isRaise = sp.getBoolean("raise1", false);
		if (!isRaise) {
			sp.edit().putBoolean("raise1", true).apply();
			return;
		}

		//是否显示过提示dialog
		boolean isShow = sp.getBoolean("raise2", true);

		//未显示过dialog
		if (isShow) {
			RateDialog dialog = new RateDialog(this);
			dialog.show();
			sp.edit().putBoolean("raise2", false).apply();
		}

	}

	@Override
	public void onBackPressed() {
		// Back first closes an open overlay instead of leaving the activity.
		if (overlayView != null && closeListener != null) {
			closeListener.onClose();
			return;
		}
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		// Every button plays lightHelper's click effect before switching mode.
		switch (v.getId()) {
		case R.id.warning:
			if (lightHelper != null) {
				lightHelper.onButtonClick();
			}
			showWarningView();
			break;
		case R.id.police:
			if (lightHelper != null) {
				lightHelper.onButtonClick();
			}
			showPoliceView();
			break;
		case R.id.switchState:
			if (lightHelper != null) {
				lightHelper.onButtonClick();
			}
			switchState();
			break;
		case R.id.screen:
			if (lightHelper != null) {
				lightHelper.onButtonClick();
			}
			showScreenView();
			break;
		case R.id.sos:
			if (lightHelper != null) {
				lightHelper.onButtonClick();
			}
			toggleSos();
			break;
		}
	}

	@Override
	public void onDestroy() {
		lightHelper.release();
		// The blink loop is stopped before the flash is released, so no queued message calls
		// turnOn or turnOff on it afterwards.
		if (mHandler != null && mHandler.hasMessages(1)) {
			mHandler.removeMessages(1);
		}
		ViewGroup content = findViewById(android.R.id.content);
		content.removeAllViews();

		if (flashController != null) {
			flashController.release();
		}
		if (container != null) {
			container.removeAllViews();
		}
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode != REQUEST_CAMERA) return;

		// Starts the flash only when the camera permission is granted.
		if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			startFlash();
		}
	}

	/**
	 * Clears the highlight on the four mode buttons; callers handle switchState themselves.
	 */
	public final void resetStyle() {
		warning.setSelected(false);
		screen.setSelected(false);
		police.setSelected(false);
		sos.setSelected(false);
	}

	public final void startFlash() {
		// The only place flashController is created; it lives inside the layout container.
		flashController = new FlashView(this, flashListener);
		container.addView(flashController);
		switchState.setSelected(false);
		resetStyle();
	}

	public final void initViews() {
		container = findViewById(R.id.container);
		switchState = findViewById(R.id.switchState);
		warning = findViewById(R.id.warning);
		screen = findViewById(R.id.screen);
		police = findViewById(R.id.police);
		sos = findViewById(R.id.sos);
		nativeContainer = findViewById(R.id.nativeContainer);
		light = findViewById(R.id.light);

		switchState.setOnClickListener(this);
		warning.setOnClickListener(this);
		screen.setOnClickListener(this);
		police.setOnClickListener(this);
		sos.setOnClickListener(this);
		applyButtonColors();
	}

	/**
	 * The selected flag of switchState is the steady on/off state; any blink is cancelled first so
	 * the next tick can't flip the flash back.
	 */
	public final void switchState() {
		resetStyle();

		if (mHandler.hasMessages(1)) {
			mHandler.removeMessages(1);
		}

		if (switchState.isSelected()) {
			if (flashController != null) {
				flashController.turnOff();
			}
			switchState.setSelected(false);
		} else {
			if (flashController != null) {
				flashController.turnOn();
			}
			switchState.setSelected(true);
		}

		vibrate();
		AdManager.showAd();
	}

	/**
	 * Replaces any overlay with the police overlay, blinks every policeDelay ms and starts
	 * lightHelper's police effect, which closeListener stops.
	 */
	public final void showPoliceView() {
		resetStyle();
		switchState.setSelected(false);
		ViewGroup content = findViewById(android.R.id.content);
		if (overlayView != null) {
			content.removeView(overlayView);
		}
		// The layout's root must be a PoliceView, or the cast below throws ClassCastException.
		overlayView = View.inflate(this, R.layout.police_view, null);
		((PoliceView) overlayView).setCallback(closeListener);
		content.addView(overlayView);

		if (mHandler.hasMessages(1)) {
			mHandler.removeMessages(1);
		}
		delay = policeDelay;
		// Sent without delay, so the first toggle comes at once and later ones every delay ms.
		mHandler.sendEmptyMessage(1);

		lightHelper.startPolice();

		AdManager.showAd();
	}

	/**
	 * Screen mode does not blink: it cancels any blink and raises window brightness instead.
	 */
	public final void showScreenView() {
		resetStyle();
		switchState.setSelected(false);
		ViewGroup content = findViewById(android.R.id.content);
		if (overlayView != null) {
			content.removeView(overlayView);
		}
		// The layout's root must be a ScreenView for the cast below.
		overlayView = View.inflate(this, R.layout.screen_view, null);
		((ScreenView) overlayView).setCallback(closeListener);
		content.addView(overlayView);

		if (mHandler.hasMessages(1)) {
			mHandler.removeMessages(1);
		}
		// Saved before forcing 1f (full) so closeListener can restore it.
		screenBrightness = BrightnessUtil.getBrightness(this);
		BrightnessUtil.setBrightness(this, 1f);

		AdManager.showAd();
	}

	/**
	 * A queued message 1 means some blink is running, so SOS stops it and turns the flash off;
	 * otherwise it starts blinking every sosDelay ms.
	 */
	public final void toggleSos() {
		resetStyle();
		switchState.setSelected(false);

		if (mHandler.hasMessages(1)) {
			mHandler.removeMessages(1);

			if (flashController != null) {
				flashController.turnOff();
			}

			if (sos != null) {
				sos.setSelected(false);
			}
		} else {
			delay = sosDelay;
			mHandler.sendEmptyMessage(1);

			if (sos != null) {
				sos.setSelected(true);
			}

			AdManager.showAd();
		}
	}

	/**
	 * Works like police mode but with warningDelay and no lightHelper effect.
	 */
	public final void showWarningView() {
		resetStyle();
		switchState.setSelected(false);
		ViewGroup content = findViewById(android.R.id.content);
		if (overlayView != null) {
			content.removeView(overlayView);
		}
		// The layout's root must be a WarningView for the cast below.
		overlayView = View.inflate(this, R.layout.warning_view, null);
		((WarningView) overlayView).setCallback(closeListener);
		content.addView(overlayView);

		if (mHandler.hasMessages(1)) {
			mHandler.removeMessages(1);
		}
		delay = warningDelay;
		mHandler.sendEmptyMessage(1);

		AdManager.showAd();
	}

	/**
	 * Each button takes the next ColorUtil color and a shadow derived from it; Color.parseColor
	 * throws IllegalArgumentException on a string it can't parse.
	 */
	public final void applyButtonColors() {
		String color = ColorUtil.nextColor();
		switchState.setButtonColor(Color.parseColor(color));
		switchState.setShadowColor(Color.parseColor(ColorUtil.shadowColor(color)));


		color = ColorUtil.nextColor();
		warning.setButtonColor(Color.parseColor(color));
		warning.setShadowColor(Color.parseColor(ColorUtil.shadowColor(color)));

		color = ColorUtil.nextColor();
		police.setButtonColor(Color.parseColor(color));
		police.setShadowColor(Color.parseColor(ColorUtil.shadowColor(color)));

		color = ColorUtil.nextColor();
		screen.setButtonColor(Color.parseColor(color));
		screen.setShadowColor(Color.parseColor(ColorUtil.shadowColor(color)));

		color = ColorUtil.nextColor();
		sos.setButtonColor(Color.parseColor(color));
		sos.setShadowColor(Color.parseColor(ColorUtil.shadowColor(color)));
	}

	public final void checkCameraPermission() {
		// If permission is already held, the flash starts now; otherwise startFlash waits for
		// onRequestPermissionsResult.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[] {
					Manifest.permission.CAMERA
			}, REQUEST_CAMERA);
		} else {
			startFlash();
		}
	}

	/**
	 * Short 20 ms haptic pulse, skipped on devices without a vibrator.
	 */
	public final void vibrate() {
		Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		if (v.hasVibrator()) {
			v.vibrate(20);
		}
	}
}
