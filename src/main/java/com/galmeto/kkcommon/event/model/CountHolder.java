/*
 * Implementers keep one int count, which is set and read through this pair of methods.
 */
package com.galmeto.kkcommon.event.model;

/**
 * 未读消息计数Pojo
 *
 */
public interface CountHolder {
    public void setCount(int unreadCount);

    public int getCount();
}
