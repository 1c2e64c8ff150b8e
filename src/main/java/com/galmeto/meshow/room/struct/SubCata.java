/*
 * Public-field holder; cdnState uses CataCdnType's enum, not StreamInfo's.
 */
package com.galmeto.meshow.room.struct;

/**
 * 子分类：分类 id、名称和取数方式。
 */
public class SubCata {
    public int cataId;
    public String cataName;
    public CataCdnType.CdnState cdnState;
}
