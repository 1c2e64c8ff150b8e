/*
 * Turns the message's "songList" entry into Song objects. The value is read as a string and then
 * parsed again as a JSON array. Each element is copied field by field, and status is set to -1 on
 * entry and again on failure.
 */
package com.galmeto.kkplugin.live;

import android.text.TextUtils;

import com.galmeto.kkcommon.socket.message.parser.MessageTagParser;
import com.galmeto.kkplugin.model.Song;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SongListInfo extends MessageTagParser {
	public int status;
	private final String songListKey = "songList";
	private ArrayList<Song> songs = new ArrayList<Song>();
	
	public SongListInfo(JSONObject object) {
		super(object);
	}

	/**
	 * parse song list
	 */
	public void parseSongList(){
		this.status = -1;
		try {
			if(json.has(songListKey)){
				String songListStr = json.getString(songListKey);
				JSONArray array = new JSONArray(songListStr);
				if(array.length()>0){
					for(int j=0;j<array.length();j++){
						// The cast throws if an element is not an object. That ends the loop, and
						// songs added before it remain in the list.
						JSONObject object = (JSONObject) array.get(j);
						Song song = new Song();
						if(object.has("songId"))
							song.setSongId(object.getString("songId"));
						if(object.has("singer"))
							song.setSinger(object.getString("singer"));
						if(object.has("price"))
							song.setPrice(object.getLong("price"));
						if(object.has("songName"))
							song.setSongName(object.getString("songName"));
						
						// Entries with a missing or empty songId are dropped, so every kept Song
						// has an id.
						if(!TextUtils.isEmpty(song.getSongId()))
							songs.add(song);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = -1;
		}
	}
}
