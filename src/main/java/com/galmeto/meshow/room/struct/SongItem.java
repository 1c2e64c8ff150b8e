/*
 * Immutable song entry: the constructor sets all four fields and only getters follow. songId is
 * text, not a number.
 */
package com.galmeto.meshow.room.struct;

/**
 * 点歌列表里的一首歌：歌曲 id、歌名、歌手和点歌价格（秀币）。
 */
public class SongItem {

    private String songId;
    private String songName;
    private String singer;
    private long price;

    public SongItem(String songId, String songName, String singer, long price) {
        this.songId = songId;
        this.songName = songName;
        this.singer = singer;
        this.price = price;
    }

    public String getSongId() {
        return songId;
    }

    public String getSongName() {
        return songName;
    }

    public String getSinger() {
        return singer;
    }

    public long getPrice() {
        return price;
    }
}
