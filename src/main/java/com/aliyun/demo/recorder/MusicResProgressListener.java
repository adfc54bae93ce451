/*
 * Copies music entries from a local music query into the activity's list and, when local music is
 * showing, into its adapter.
 */
package com.aliyun.demo.recorder;

import com.aliyun.demo.recorder.util.MusicQuery;

import java.util.ArrayList;

class MusicResProgressListener implements MusicQuery.OnResProgressListener {

    final MusicActivity musicActivity;

    MusicResProgressListener(MusicActivity musicActivity){
        this.musicActivity = musicActivity;
    }


    @Override
    public void onResProgress(ArrayList<MusicQuery.MediaEntity> musics) {
        musicActivity.mLocalMusicList.clear();
        musicActivity.mLocalMusicList.addAll(musics);
        // In other modes the adapter is left alone, though the stored list still updates.
        if (musicActivity.isLocalMusic){
            musicActivity.mMusicAdapter.setData(musics, 0);
        }
    }
}
