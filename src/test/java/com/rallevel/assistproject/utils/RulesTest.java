/*
 * Checks helper rules the screens depend on: message time formatting, what counts as empty,
 * solar-to-lunar conversion, pinyin spelling for the contact index, and the preference round trip.
 * Robolectric supplies the Android runtime these helpers run under.
 */
package com.rallevel.assistproject.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rallevel.assistproject.wiget.sidebar.CharacterParser;
import com.rallevel.yzg.bean.LoginInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

/** The helper library's rules the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /** Message times: today by the clock alone, two days back with the date. */
    @Test
    public void messageTimesShowTheDateFromTwoDaysBack() {
        Date now = new Date();
        assertEquals(new SimpleDateFormat("HH:mm").format(now), DatePatternUtils.getFormatTime(now));
        // Two days is 2 × 24 × 3600 × 1000 = 172,800,000 ms, and the trailing L makes the product
        // a long.
        Date twoDaysBack = new Date(now.getTime() - 2 * 24 * 3600 * 1000L);
        // Only the end is pinned, so text before the month-day and time is allowed.
        assertTrue(DatePatternUtils.getFormatTime(twoDaysBack).endsWith(new SimpleDateFormat("MM-dd HH:mm").format(twoDaysBack)));
    }

    @Test
    public void isEmptyOverEachKind() {
        // Null, strings that are blank after trimming, and empty lists and maps all count as
        // empty.
        assertTrue(CommonUtils.isEmpty(null));
        assertTrue(CommonUtils.isEmpty(""));
        assertTrue(CommonUtils.isEmpty("  "));
        assertTrue(CommonUtils.isEmpty(new ArrayList<String>()));
        assertTrue(CommonUtils.isEmpty(new HashMap<String, String>()));
        assertFalse(CommonUtils.isEmpty("a"));
        assertFalse(CommonUtils.isEmpty(Arrays.asList("a")));
        // Zero numbers and a fresh bean are not empty, so only strings, collections and maps are
        // judged by their content here.
        assertFalse(CommonUtils.isEmpty(0));
        assertFalse(CommonUtils.isEmpty(0L));
        assertFalse(CommonUtils.isEmpty(new LoginInfoBean()));
    }

    /** The schedule calendar shows the lunar month and day of the chosen date (indexes 1 and 2). */
    @Test
    public void solarDatesConvertToLunarDates() {
        // Results read year, lunar month, day, leap flag; 2024-02-10 is the first day of the lunar
        // year.
        assertArrayEquals(new int[]{2024, 1, 1, 0}, LunarCalendar.solarToLunar(2024, 2, 10));
        // The day before falls in the previous lunar year, on day 30 of month 12.
        assertArrayEquals(new int[]{2023, 12, 30, 0}, LunarCalendar.solarToLunar(2024, 2, 9));
        // The trailing 1 marks a leap month: 2023-03-22 begins leap month 2.
        assertArrayEquals(new int[]{2023, 2, 1, 1}, LunarCalendar.solarToLunar(2023, 3, 22));
        assertArrayEquals(new int[]{2020, 8, 15, 0}, LunarCalendar.solarToLunar(2020, 10, 1));
    }

    /** The contact index files a name under the first letter of its pinyin. */
    @Test
    public void namesSpellInPinyinForTheIndex() {
        CharacterParser parser = CharacterParser.getInstance();
        assertTrue(parser.getSelling("张伟").startsWith("zhang"));
        assertEquals("l", parser.getSelling("李娜").substring(0, 1));
        // Latin text passes through, and case is ignored by lowercasing.
        assertEquals("tom", parser.getSelling("Tom").toLowerCase());
    }

    @Test
    public void preferencesKeepStringsAndObjects() {
        LoginInfoBean login = new LoginInfoBean();
        login.setCode("10001");
        login.setToken("t-1");
        SharePreferenceUtil.setObjectValue(SharePreferenceUtil.login_INFO, login);
        SharePreferenceUtil.setStringValue(SharePreferenceUtil.login_TOKEN, "t-1");

        LoginInfoBean read = (LoginInfoBean) SharePreferenceUtil.getObjectValue(SharePreferenceUtil.login_INFO);
        assertEquals("10001", read.getCode());
        assertEquals("t-1", read.getToken());
        // The empty-string default would appear only if the key were missing.
        assertEquals("t-1", SharePreferenceUtil.getStringValue(SharePreferenceUtil.login_TOKEN, ""));

        SharePreferenceUtil.clearSharePreferencrForName(SharePreferenceUtil.login_INFO);
        // After the clear, reading the key gives null, so no stored login remains.
        assertNull(SharePreferenceUtil.getObjectValue(SharePreferenceUtil.login_INFO));
    }
}
