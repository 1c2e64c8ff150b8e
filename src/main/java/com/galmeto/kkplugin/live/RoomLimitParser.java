/*
 * Reads four integers (self, actor, interval and max) from the message JSON and exposes them
 * unchanged through getters; each stays 0 until parse() runs.
 */
package com.galmeto.kkplugin.live;

import com.galmeto.kkcommon.socket.message.parser.MessageTagParser;

import org.json.JSONObject;

public class RoomLimitParser extends MessageTagParser {
    private int self = 0;
    private int actor = 0;
    private int interval = 0;
    private int max = 0;


    public int getSelf() {
        return self;
    }

    public int getActor() {
        return actor;
    }

    public int getInterval() {
        return interval;
    }

    public int getMax() {
        return max;
    }

    public RoomLimitParser(JSONObject json) {
        super(json);
    }

    public void parse() {
        // No has() check guards these reads, so a missing key yields whatever readInt returns for
        // it.
        this.self = this.readInt("self");
        this.actor = this.readInt("actor");
        this.interval = this.readInt("interval");
        this.max = this.readInt("max");
    }

    public void afterParse() {

    }
}
