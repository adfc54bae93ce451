/*
 * Holds shared app constants: a SharedPreferences name, a gesture-data key, a bundle key and a
 * common-customer id.
 */
package com.rallevel.yzg.utils;

public abstract class IConstants {
    public static String SHAREPREFRENCE_NAME = "YZG_SP_DATA";
    public static double COMMOM_CATACT_ID = -2; //公用客户的ID
    public static String GESTURE_DATA = "gesture_data";

    public class Bundle {
        public static final String KEY_PAGE="key_page";
    }
}
