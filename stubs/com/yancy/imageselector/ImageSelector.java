// Stand-in for the image selector library's entry point: starts ImageSelectorActivity for result
// (request code 1002); the paths come back under ImageSelectorActivity.EXTRA_RESULT.
package com.yancy.imageselector;

import android.app.Activity;
import android.content.Intent;

public class ImageSelector {
    public static final int IMAGE_REQUEST_CODE = 1002;

    public static void open(Activity activity, ImageConfig config) {
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra("multi", config.multi);
        intent.putExtra("maxSize", config.maxSize);
        intent.putStringArrayListExtra("pathList", config.pathList);
        intent.putExtra("filePath", config.filePath);
        activity.startActivityForResult(intent, IMAGE_REQUEST_CODE);
    }
}
