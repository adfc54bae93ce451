/*
 * Checks the celebration column's first-run guide. With the backend flag isopenCelebration set to
 * 1, login lands on ColummGuideActivity, whose third pager page enters a web page whose linkURL
 * carries a yzg_ticket. The next start goes straight to MainActivity, where the years25_lay banner
 * is visible and opens the same page. tearDown calls App.clearLastTest after each test.
 */
package com.rallevel.yzg.activity.column;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.rallevel.yzg.App;
import com.rallevel.yzg.R;
import com.rallevel.yzg.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** The anniversary banner on the message tab: a guide the first time, then the column's page. */
@RunWith(RobolectricTestRunner.class)
public class ColummGuideTest {

    @Test
    public void theFirstBannerShowsTheGuideThenTheBannerOpensTheColumn() throws Exception {
        Backend backend = App.backend();
        // The flag is set before login because it decides which screen follows sign-in.
        backend.db.getJSONObject("celebration").put("isopenCelebration", 1);
        Activity guide = App.login("10002", "abc12345");
        assertTrue(guide instanceof ColummGuideActivity);
        assertTrue(App.texts(guide).contains("周年庆典专栏上线啦"));

        ((ViewPager) guide.findViewById(R.id.colummguide_vp)).setCurrentItem(2);
        App.settle();
        App.clickText(guide, "立即进入");
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(page.getStringExtra("linkURL").contains("/h5/celebration?yzg_ticket="));

        // the next start goes straight to the tabs; the banner opens the column
        Activity main = App.start();
        assertTrue(main instanceof MainActivity);
        assertEquals(View.VISIBLE, main.findViewById(R.id.years25_lay).getVisibility());
        App.click(main, R.id.years25_lay);
        page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(page.getStringExtra("linkURL").contains("/h5/celebration?yzg_ticket="));
    }

    @After
    public void tearDown() throws Exception {
        App.clearLastTest();
    }
}
