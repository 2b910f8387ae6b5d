/*
 * Application subclass that passes itself to AdManager.init when the process is created.
 */
package com.pelrofen.garden.flash.light;

import android.app.Application;

import ads.AdManager;

public class App extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		AdManager.init(this);
	}
}
