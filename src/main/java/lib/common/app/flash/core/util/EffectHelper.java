/*
 * Plays the click sound and the looping siren through one SoundPool of at most two streams. init
 * must run before any other method, since each of them uses the pool that init creates.
 */
package lib.common.app.flash.core.util;

import android.content.Context;
import android.media.SoundPool;

import com.pelrofen.garden.flash.light.R;

public class EffectHelper {
	public SoundPool soundPool;
	private int click;
	private int siren;
	/**
	 * Stream id from the latest startPolice, which stopPolice stops.
	 */
	private int sirenStream;

	public void init(Context context) {
		soundPool = new SoundPool.Builder().setMaxStreams(2).build();
		click = soundPool.load(context, R.raw.click, 1);
		siren = soundPool.load(context, R.raw.siren, 1);
	}

	public void onButtonClick() {
		soundPool.play(click, 1, 1, 1, 0, 1);
	}

	/** Plays the siren in a loop until stopPolice. */
	public void startPolice() {
		sirenStream = soundPool.play(siren, 1, 1, 1, -1, 1);
	}

	public void stopPolice() {
		soundPool.stop(sirenStream);
	}

	public void release() {
		soundPool.release();
	}
}
