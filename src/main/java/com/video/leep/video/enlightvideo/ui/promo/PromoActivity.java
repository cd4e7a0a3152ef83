/*
 * Promo screen that offers premium purchases: it logs its opening, builds a purchase manager, and
 * routes each purchase button to it with one shared result listener. A confirmed purchase stores
 * the premium flag, turns off the free watermark and closes the screen through the back path. The
 * video view is paused on pause, restarted on resume when visible, and stopped on destroy. On
 * destroy the purchase manager is also released and set to null, so later purchase clicks do
 * nothing.
 */
package com.video.leep.video.enlightvideo.ui.promo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import butterknife.ButterKnife;

import com.video.leep.video.enlightvideo.AppPreferences;
import com.video.leep.video.enlightvideo.R;
import com.video.leep.video.enlightvideo.VlogStarApp;
import com.video.leep.video.enlightvideo.ui.activity.BaseActivity;

import unnamed.Analytics;
import unnamed.DefaultPurchaseManager;
import unnamed.DocumentViewer;
import unnamed.PremiumChecker;
import unnamed.PurchaseListener;
import unnamed.PurchaseManager;

public class PromoActivity extends BaseActivity {
	VideoView videoView;

	private PurchaseManager presenter;
	private PurchaseListener backPressListener;

	public static Intent createIntent(Context context) {
		return new Intent(context, PromoActivity.class);
	}

	void onBackButtonClicked() {
		onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_promo);
		ButterKnife.bind(this);
		Analytics.logEvent("Open Promo page");
		presenter = new DefaultPurchaseManager(this);
		// The manager is set up right after creation. Every purchase method below checks it for
		// null, because onDestroy nulls it.
		presenter.initialize(null);
		// Every purchase reports back through this listener. A confirmed result is kept as premium
		// (which also drops the free watermark) and closes the screen like Back, unless the activity
		// is already finishing.
		backPressListener = confirmed -> {
			if (confirmed) {
				AppPreferences prefs = VlogStarApp.fromContext(this).getPrefs();
				prefs.setFlag(PremiumChecker.PREF_KEY_PREMIUM_FLAG, true);
				prefs.setFreeWatermarkEnabled(false);
			}
			if (!isFinishing()) {
				if (confirmed) {
					onBackButtonClicked();
				}
			}
		};

		setupViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (presenter != null) {
			presenter.release();
			presenter = null;
		}

		// Playback is stopped only while the view is visible, the same check onResume uses before
		// starting it.
		if (videoView.getVisibility() == View.VISIBLE) {
			videoView.stopPlayback();
		}
	}

	void onLifetimeButtonClicked() {
		if (presenter != null)
			presenter.purchaseLifetime(this, backPressListener);
	}

	void onMonthButtonClicked() {
		if (presenter != null)
			presenter.purchaseMonth(this, backPressListener);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing only when playing avoids calling pause on a view that never started.
		if (videoView.isPlaying()) {
			videoView.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (videoView.getVisibility() == View.VISIBLE) {
			videoView.start();
		}
	}

	void onTermsButtonClicked() {
		DocumentViewer.show(this, getString(R.string.promo_terms), getString(R.string.promo_terms_file));
	}

	void onYearButtonClicked() {
		if (presenter != null)
			presenter.purchaseYear(this, backPressListener);
	}

	private void setupViews() {
	}

	@Override
	public boolean shouldShowAds() {
		return false;
	}
}
