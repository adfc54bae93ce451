package com.rallevel.yzg;

import static org.junit.Assert.assertEquals;

import com.rallevel.yzg.utils.URLConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BuildSettingTest {

    /** Every request URL starts with the BASE_URL that URLConstants reads from BuildConfig by reflection. */
    @Test
    public void baseUrlComesFromTheBuildSetting() {
        assertEquals(System.getProperty("yzg.base.url"),
                URLConstants.getBuildConfigValue(RuntimeEnvironment.getApplication(), "BASE_URL"));
    }
}
