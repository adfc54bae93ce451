// Stand-in for the image selector library's options. The selector here is the system picker, so
// the loader and the colours (which style the library's own screen) are taken but not used.
package com.yancy.imageselector;

import java.util.ArrayList;

public class ImageConfig {
    ImageLoader loader;
    boolean multi;
    int maxSize = 9;
    ArrayList<String> pathList = new ArrayList<>();
    String filePath;

    public static class Builder {
        private ImageConfig mConfig = new ImageConfig();

        public Builder(ImageLoader loader) {
            mConfig.loader = loader;
        }

        public Builder steepToolBarColor(int color) {
            return this;
        }

        public Builder titleBgColor(int color) {
            return this;
        }

        public Builder titleSubmitTextColor(int color) {
            return this;
        }

        public Builder titleTextColor(int color) {
            return this;
        }

        public Builder mutiSelect() {
            mConfig.multi = true;
            return this;
        }

        public Builder mutiSelectMaxSize(int maxSize) {
            mConfig.maxSize = maxSize;
            return this;
        }

        /** Pictures already chosen; the result starts with them. */
        public Builder pathList(ArrayList<String> pathList) {
            mConfig.pathList = pathList;
            return this;
        }

        /** Folder that picked pictures without a file path are copied into. */
        public Builder filePath(String filePath) {
            mConfig.filePath = filePath;
            return this;
        }

        public ImageConfig build() {
            return mConfig;
        }
    }
}
