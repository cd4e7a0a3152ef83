/*
 * Checks the ad requests that screens make, read back from Robolectric's captured log under the
 * tags activity and AdsUtil. MovieMakerActivity logs a single banner result carrying
 * AdCenter.NO_AD and false, and its ad button logs that there is no ad for edit_screen.
 * PromoActivity logs nothing under activity.
 */
package com.video.leep.video.enlightvideo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.video.leep.video.enlightvideo.R;
import com.video.leep.video.enlightvideo.Reset;
import com.video.leep.video.enlightvideo.Screens;
import com.video.leep.video.enlightvideo.edit.screen.MovieMakerActivity;
import com.video.leep.video.enlightvideo.ui.promo.PromoActivity;
import com.videoreader.reader.AdCenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Before
    public void setUp() {
        Reset.statics();
    }

    /**
     * Collects the message text of each captured log entry with this tag, in logged order.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
        return messages;
    }

    @Test
    public void aScreenWithAdsAsksForItsBannerAndButtonAdAndHearsThereIsNone() {
        MovieMakerActivity screen = Screens.launch(MovieMakerActivity.class, null);
        assertEquals(1, logs("activity").size());
        assertEquals("BanneronFinish: " + AdCenter.NO_AD + " --- false", logs("activity").get(0));

        screen.findViewById(R.id.btn_ads_my_studio).performClick();
        // Only the last AdsUtil message is checked, so any logged earlier at launch do not matter.
        assertEquals("no ad for edit_screen", logs("AdsUtil").get(logs("AdsUtil").size() - 1));
    }

    @Test
    public void theSubscriptionScreenAsksForNoAd() {
        Screens.launch(PromoActivity.class, null);
        assertTrue(logs("activity").isEmpty());
    }
}
