/*
 * Empty class whose only information is its type, nothing else.
 */
package com.rallevel.yzg.bean;

public class RefreshChoiceDeptevent {
    // 重新加载选择部门页面
}
