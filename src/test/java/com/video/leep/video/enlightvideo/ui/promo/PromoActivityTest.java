/*
 * Reaches the promo screen the way the app does: IntroductionActivity is launched,
 * PurchaseScreens.openSubscription is called on it, and the started activity is followed. While
 * billing answers unpaid, the plan buttons leave the screen open, premium off and the free
 * watermark on. After Reset.billingPaid(true) one purchase finishes the screen. The terms button
 * shows a dialog with the shipped terms text, and the back button finishes the screen.
 */
package com.video.leep.video.enlightvideo.ui.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.video.leep.video.enlightvideo.AppPreferences;
import com.video.leep.video.enlightvideo.R;
import com.video.leep.video.enlightvideo.Reset;
import com.video.leep.video.enlightvideo.Screens;
import com.video.leep.video.enlightvideo.VlogStarApp;
import com.video.leep.video.enlightvideo.edit.screen.IntroductionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.PremiumChecker;
import unnamed.PurchaseScreens;

@RunWith(RobolectricTestRunner.class)
public class PromoActivityTest {

    @Before
    public void setUp() {
        Reset.statics();
    }

    private PromoActivity openFromSubscription() {
        IntroductionActivity host = Screens.launch(IntroductionActivity.class, null);
        PurchaseScreens.openSubscription(host);
        // Screens.follow starts whatever the host queued; the cast fails if it is not the promo
        // screen.
        return (PromoActivity) Screens.follow(host);
    }

    private void click(PromoActivity promo, int id) {
        promo.findViewById(id).performClick();
        Screens.settle();
    }

    @Test
    public void unpaidPurchasesKeepTheScreenAndAPaidOneClosesIt() {
        PromoActivity promo = openFromSubscription();

        // All three plans are tried while billing answers unpaid, and none of them closes the
        // screen.
        click(promo, R.id.promo_month_button);
        click(promo, R.id.promo_year_button);
        click(promo, R.id.promo_lifetime_button);
        assertFalse(promo.isFinishing());
        AppPreferences prefs = VlogStarApp.fromContext(promo).getPrefs();
        assertFalse(PremiumChecker.isPremium(prefs));
        assertTrue(prefs.isFreeWatermarkEnabled());

        // From here billing answers paid, so the next purchase is accepted.
        Reset.billingPaid(true);
        click(promo, R.id.promo_year_button);
        assertTrue(promo.isFinishing());
    }

    @Test
    public void termsShowTheShippedDocumentAndBackCloses() {
        PromoActivity promo = openFromSubscription();

        click(promo, R.id.top_bar_done_button);
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        // The terms text is read from the dialog's standard message view.
        String text = ((TextView) terms.findViewById(android.R.id.message)).getText().toString();
        assertTrue(text, text.startsWith("Video Leap Pro - terms of the subscription"));
        terms.dismiss();

        click(promo, R.id.top_bar_back_button);
        assertTrue(promo.isFinishing());
    }
}
