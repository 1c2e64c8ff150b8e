/*
 * Plain data holder with public fields and no logic; callers fill it and read it directly.
 */
package com.galmeto.meshow.discovery;

/**
 * One file (picture or video) of a post waiting to be published: its row id, the post it belongs
 * to, the local path, the URL once uploaded and its size.
 */
public class PublishFile {

    public long id;

    public long dynamicId;

    public String path;

    public String url;

    /**
     * This is a boxed Long, so it can be null when no size is set.
     */
    public Long fileSize;

    public boolean uploaded;
}
