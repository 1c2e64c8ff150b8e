/*
 * A PageResult that also remembers its owning HttpManager and an expiry time, and counts as equal
 * to any PageResult with the same request code.
 */
package com.galmeto.game.room.api;

import com.galmeto.kkcommon.net.PageResult;

/**
 * 查询请求对象
 *
 */
class PendingRequest extends PageResult {
    final HttpManager owner;
    final long expireTime;

    /**
     * tokenToFind goes to the PageResult constructor, and equals() later compares getRequestCode
     * values.
     */
    PendingRequest(HttpManager owner,int tokenToFind, long expireTime) {
        super(tokenToFind);
        this.owner = owner;
        this.expireTime = expireTime;
    }

    @Override
    public boolean equals(Object o) {
        // Null and non-PageResult arguments never match; the instanceof test alone already rejects
        // null.
        if(o ==null || !(o instanceof PageResult))
        {
            return false;
        }

        // Matches any PageResult whose request code equals this request's token.
        return ((PageResult)o).getRequestCode() == this.getRequestCode();
    }
}
