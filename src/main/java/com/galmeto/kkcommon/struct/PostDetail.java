/*
 * Holds one feed post as public fields that parsers fill and screens read. The two text getters
 * return their fields unchanged. getImageUrl builds a fresh comma-joined string from the photos
 * list on every call, so it always reflects the list's current contents.
 */
package com.galmeto.kkcommon.struct;

/**
 * A feed post (dynamic) with its author, content, media and counters.
 */
public class PostDetail implements java.io.Serializable {

    /** The text the parsers put in content. */
    public String getContentWithLineBreaks() {
        // Returns the stored text as is; no line breaks are added or rewritten here.
        return content;
    }

    /** The topic, which the parsers and the publish dialog put in description. */
    public String getDescriptionOneLine() {
        return description;
    }

    /** The uploaded photos' paths, comma-separated, in order; null without photos. */
    public String getImageUrl() {
        // An emptied photo list is treated like a null one, so callers never get an empty string.
        if (photos == null || photos.isEmpty()) {
            return null;
        }
        StringBuilder urls = new StringBuilder();
        for (LoginInfo photo : photos) {
            // Adds a comma only once the builder already holds text, so the items come out joined
            // with no leading or trailing comma.
            urls.append(urls.length() == 0 ? "" : ",").append(photo.expiresIn);
        }
        return urls.toString();
    }

    public int newsType;

    public String content;

    public int mediaType;

    public int media;

    public String title;

    public int status;

    public int flags;

    public int count;

    public int kind;

    public String tag;

    public int sortOrder;

    public ShareInfo3 room;

    public String author;

    public String baseUrl;

    public java.util.ArrayList<LoginInfo> photos;

    public java.util.ArrayList<RecordInfo> badges;

    public long itemId;

    public int visibility;

    public long timestamp;

    public String description;

    public long startTime;

    public long endTime;

    public int pageNo;

    public int maxCount;

    public int likeCount;

    public int shareInfo;

    public long serverId;

    public long newsId;

    public String selectedTag;

}

