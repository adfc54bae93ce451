/*
 * Loads the emoji table from the "emoji" asset into a map from emoji text to image name; each line
 * of the asset holds an image name and the emoji text, separated by a comma. One shared instance
 * holds the map.
 */
package com.rallevel.yzg.tools;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * 表情数据：assets/emoji 每行“图片名,[表情文字]”，读成 表情文字 -> 图片名 以便查询
 */
public class FaceConversionUtil {
    private static FaceConversionUtil sInstance;
    /**
     * Starts empty and is replaced as a whole by getFileText.
     */
    private Map<String, String> mEmojiMap = new HashMap<>();

    public static synchronized FaceConversionUtil getInstace() {
        if (sInstance == null) {
            sInstance = new FaceConversionUtil();
        }
        return sInstance;
    }

    /**
     * 在子线程调用；没有表情文件时表情表为空
     */
    public void getFileText(Context context) {
        // Filled as a local map and assigned at the end, so the shared field is never seen half
        // loaded.
        Map<String, String> map = new HashMap<>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open("emoji"), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // A line "a,[b]" becomes key "[b]" with value "a". Lines with no comma or more
                // than one are skipped, and a repeated key keeps the value from the last such
                // line.
                String[] parts = line.split(",");
                if (parts.length == 2) {
                    map.put(parts[1].trim(), parts[0].trim());
                }
            }
        } catch (IOException e) {
            // 没有 assets/emoji
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        mEmojiMap = map;
    }
}
