/*
 * Binds the promo activity's video view and five buttons from a source view, giving each button a
 * debouncing listener that calls the matching activity method. The button views are kept here so
 * unbind can detach their listeners. Unbind may run only once, and it clears the activity's video
 * view field.
 */
package com.video.leep.video.enlightvideo.ui.promo;

import android.view.View;
import android.widget.VideoView;

import butterknife.Unbinder;

import com.video.leep.video.enlightvideo.R;

import butterknife.internal.Utils;

public class PromoActivity_ViewBinding implements Unbinder {
	private PromoActivity target;

	private View backButtonView;
	private View termsButtonView;
	private View monthButtonView;
	private View yearButtonView;
	private View lifetimeButtonView;

	public PromoActivity_ViewBinding(final PromoActivity target, View source) {
		this.target = target;

		View view;
		// The find helpers throw if an id is absent or of the wrong type, so all six views must
		// exist in the layout. The description string names the field or method in that error.
		target.videoView = Utils.findRequiredViewAsType(source, R.id.promo_video_view, "field 'videoView'", VideoView.class);
		view = Utils.findRequiredView(source, R.id.top_bar_back_button, "method 'onBackButtonClicked'");
		backButtonView = view;
		view.setOnClickListener(new BackButtonListener(this, target));
		// The top bar's done button opens the terms document, not a completion action.
		view = Utils.findRequiredView(source, R.id.top_bar_done_button, "method 'onTermsButtonClicked'");
		termsButtonView = view;
		view.setOnClickListener(new TermsButtonListener(this, target));
		view = Utils.findRequiredView(source, R.id.promo_month_button, "method 'onMonthButtonClicked'");
		monthButtonView = view;
		view.setOnClickListener(new MonthButtonListener(this, target));
		view = Utils.findRequiredView(source, R.id.promo_year_button, "method 'onYearButtonClicked'");
		yearButtonView = view;
		view.setOnClickListener(new YearButtonListener(this, target));
		view = Utils.findRequiredView(source, R.id.promo_lifetime_button, "method 'onLifetimeButtonClicked'");
		lifetimeButtonView = view;
		view.setOnClickListener(new LifetimeButtonListener(this, target));
	}

	@Override
	public void unbind() {
		PromoActivity target = this.target;
		// A second unbind throws, because the first one nulled target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.videoView = null;

		backButtonView.setOnClickListener(null);
		backButtonView = null;
		termsButtonView.setOnClickListener(null);
		termsButtonView = null;
		monthButtonView.setOnClickListener(null);
		monthButtonView = null;
		yearButtonView.setOnClickListener(null);
		yearButtonView = null;
		lifetimeButtonView.setOnClickListener(null);
		lifetimeButtonView = null;
	}
}
