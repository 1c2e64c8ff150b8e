package com.galmeto.kkcommon.struct;

/**
 * A feed post (dynamic) with its author, content, media and counters.
 */
public class PostDetail {

    private String contentWithLineBreaks;

    public String getContentWithLineBreaks() {
        return contentWithLineBreaks;
    }

    private String descriptionOneLine;

    public String getDescriptionOneLine() {
        return descriptionOneLine;
    }

    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public int newsType;

    public String content;

    public int mediaType;

    public int media;

    public int topic;

    public String title;

    public int status;

    public int flags;

    public long count;

    public int kind;

    public int tag;

    public int sortOrder;

    public int room;

    public int author;

    public String baseUrl;

    public String photos;

    public int badges;

    public long itemId;

    public int visibility;

    public int timestamp;

    public int description;

    public long startTime;

    public long endTime;

    public int pageNo;

    public long maxCount;

    public long likeCount;

    public int shareInfo;

    public String topicText;

    public long serverId;

    public long newsId;

    public int selectedTag;

}

