/*
 * Holds one hot search word in its single public field.
 */
package com.galmeto.meshow.room.sns.httpparser;

/**
 * 一个搜索热词，由 Gson 按 "hotWord" 字段填充。
 */
public class SearchHotWordBean {
    public String hotWord;
}
