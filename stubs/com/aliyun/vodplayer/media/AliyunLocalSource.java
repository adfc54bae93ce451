// Stand-in for the Aliyun player SDK source given by a URL or a file path.
package com.aliyun.vodplayer.media;

public class AliyunLocalSource {
    private String mSource;

    public String getSource() {
        return mSource;
    }

    public static class AliyunLocalSourceBuilder {
        private String mSource;

        public AliyunLocalSourceBuilder setSource(String source) {
            mSource = source;
            return this;
        }

        public AliyunLocalSource build() {
            AliyunLocalSource s = new AliyunLocalSource();
            s.mSource = mSource;
            return s;
        }
    }
}
