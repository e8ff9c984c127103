/*
 * Base for interstitial ad helpers that ties a caller's action to an ad's life cycle. show stores
 * the action and runs it at once when the subclass's timing state is IMMEDIATE, or when the ad
 * cannot show or the state is AFTER_SHOW; otherwise onAdClosed or onAdFailed run it if the state
 * calls for it. runPendingAction clears the action after running it, so each stored action runs at
 * most once. Static fields hold audio state shared across instances.
 */
package com.mivorio.dev623844.app664004;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public abstract class InterstitialHelperBase  {

	public static class AudioServiceReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context c, Intent intent) {
			if (intent != null) {
				if ("".equals(intent.getAction())) {
					String state = intent.getStringExtra("");
					AudioPlayback.State s = AudioPlayback.State.valueOf(state);
					switch (s) {
					case Paused:
						if (audioPaused) {
							audioItem = intent.getParcelableExtra("");
							audioPaused = false;
						}
						break;
					default:
					}
				}
			}
		}
	}
	
	private Runnable pendingAction;
	
	static AudioItem audioItem;
	static boolean audioPaused;
	static Context appContext;
	static LocalBroadcastManager localBroadcastManager;
	static AudioServiceReceiver audioServiceReceiver;
	
	private void runPendingAction() {
		if (pendingAction != null) {
			pendingAction.run();
			pendingAction = null;
		}
	}
	
	protected abstract boolean showAd(Activity a);
	
	public String getPlacementId() {
		return "developer_forgot_about_this_one";
	}
	
	/**
	 * Returns canShow() to the caller whether or not the action has already run.
	 */
	public final boolean show(Runnable action) {
		pendingAction = action;
		
		if (getState() == ActionTiming.IMMEDIATE) {
			runPendingAction();
			AdHelper.onInterstitialDone();
		}
		
		boolean result = canShow();
		if (!result || (getState() == ActionTiming.AFTER_SHOW)) {
			runPendingAction();
			AdHelper.onInterstitialDone();
		}
		
		return result;
	}
	
	protected abstract int getState();
	protected abstract boolean isReady();
	protected abstract boolean isLoaded();
	protected abstract void loadAd();
	protected abstract boolean canShow();
	

	boolean dismissible = true;
	
	protected final void onAdClosed() {
		if ((getState() == ActionTiming.ON_CLOSE) || (getState() == ActionTiming.ON_CLOSE_OR_FAILURE)) {
			runPendingAction();
		}
		AdHelper.onInterstitialDone();
	}
	
	/**
	 * With ON_CLOSE timing a failure leaves the action stored until a later close runs it or
	 * another show call replaces it.
	 */
	protected final void onAdFailed() {
		if (getState() == ActionTiming.ON_CLOSE_OR_FAILURE) {
			runPendingAction();
		}
		AdHelper.onInterstitialDone();
	}
}
