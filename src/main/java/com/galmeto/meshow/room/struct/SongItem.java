package com.galmeto.meshow.room.struct;

/**
 * 点歌列表里的一首歌：歌曲 id、歌名和歌手。
 */
public class SongItem {

    private String songId;
    private String songName;
    private String singer;

    public String getSongId() {
        return songId;
    }

    public String getSongName() {
        return songName;
    }

    public String getSinger() {
        return singer;
    }
}
