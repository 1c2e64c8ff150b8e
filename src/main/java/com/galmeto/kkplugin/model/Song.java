/*
 * Song record with an id, singer, price and name. Only the id has a getter, and SongListInfo uses
 * it to drop entries that have no id.
 */
package com.galmeto.kkplugin.model;

/**
 * Description:歌曲
 *
 */

public class Song {
	private String songId;
	private String singer;
	private long price;
	private String songName;

	public String getSongId() {
		return songId;
	}

	public void setSongId(String songId) {
		this.songId = songId;
	}

	public void setSinger(String singer) {
		this.singer = singer;
	}

	public void setPrice(long price) {
		this.price = price;
	}

	public void setSongName(String songName) {
		this.songName = songName;
	}

}
