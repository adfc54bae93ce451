/*
 * Serializable class with no fields or methods of its own.
 */
package com.rallevel.yzg.bean;

import java.io.Serializable;

public class SecondSalaryBean implements Serializable {
}
