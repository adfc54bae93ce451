/*
 * Holds the list behind a wheel and turns each item into display text with String.valueOf. A null
 * list is replaced by an empty one, so getItemTexts always returns a list.
 */
package com.rallevel.assistproject.wiget.wheel;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表数据的滚轮适配器
 */
public class ArrayWheelAdapter<T> {

    private List<T> mItems;

    public ArrayWheelAdapter(Context context, List<T> items) {
        mItems = items == null ? new ArrayList<T>() : items;
    }

    /** 每一项显示的文字 */
    public List<String> getItemTexts() {
        List<String> texts = new ArrayList<String>();
        for (T item : mItems) {
            // String.valueOf turns a null item into the text "null".
            texts.add(String.valueOf(item));
        }
        return texts;
    }
}
