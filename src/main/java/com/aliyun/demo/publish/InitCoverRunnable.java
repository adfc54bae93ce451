/*
 * Sets up the cover editor's parameters, then requests one thumbnail for the single value 0L,
 * delivered to the activity's thumbnail callback.
 */
package com.aliyun.demo.publish;

class InitCoverRunnable implements Runnable {

    final CoverEditActivity coverEditActivity;

    InitCoverRunnable(CoverEditActivity coverEditActivity){
        this.coverEditActivity = coverEditActivity;
    }

    @Override
    public void run() {
        coverEditActivity.initCoverParameters();
        coverEditActivity.mCoverFetcher.requestThumbnailImage(new long[]{0L}, coverEditActivity.mThumbnailCallback);
    }
}
