/*
 * Plain public holder of a channel's name, description, links, type and time values.
 */
package com.galmeto.kkplugin.model;

public class ChannelInfo {
    public String name;
    public String description;
    public String url;
    public String coverUrl;
    public int type;
    public long createTime;
    public long updateTime;
    public long startTime;
    public long endTime;
    public long duration;
}
