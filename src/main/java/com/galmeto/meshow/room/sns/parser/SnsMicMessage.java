/*
 * Decodes a song list that arrives as a JSON string inside the message and keeps only songs with a
 * non-empty songId.
 */
package com.galmeto.meshow.room.sns.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.socket.message.parser.MessageTagParser;
import com.galmeto.meshow.room.struct.SongItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主播的点歌单（10010216–10010218 共用）：songList 是装着 JSON 数组的字符串，每项 songId / songName /
 * singer / price；没有 songId 的歌不要。
 */
public class SnsMicMessage extends MessageTagParser {
    /**
     * Never cleared, so calling parse twice appends the songs a second time.
     */
    private final List<SongItem> songs = new ArrayList<SongItem>();

    public SnsMicMessage(JSONObject json) {
        super(json);
    }

    @Override
    public void parse() {
        try {
            // If songList is missing or is not an array, the exception is caught and the list
            // stays as it was.
            JSONArray array = new JSONArray(getString("songList"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                SongItem song = new SongItem(o.optString("songId"), o.optString("songName"),
                        o.optString("singer"), o.optLong("price"));
                // For example, an entry whose songId is missing or "" is dropped.
                if (!TextUtils.isEmpty(song.getSongId())) {
                    songs.add(song);
                }
            }
        } catch (Exception e) {
            // A failure partway through the array keeps the songs added before it.
            e.printStackTrace();
        }
    }

    public List<SongItem> getSongs() {
        return songs;
    }
}
