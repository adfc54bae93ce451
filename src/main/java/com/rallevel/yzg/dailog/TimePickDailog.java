/*
 * Declares an empty class with no fields or methods.
 */
package com.rallevel.yzg.dailog;

public class TimePickDailog {
}
