/*
 * Serializable record with value equality over all nine fields, including the checked flag, which
 * starts false. equals and hashCode cover the same fields, so toggling checked changes both. An
 * instance held as a key in a hash collection must not have checked toggled while it is stored.
 */
package com.galmeto.kkcommon.struct;

import java.io.Serializable;

public class RecordInfo implements Serializable {

    private static final long serialVersionUID = 9007400041440647494L;

    public long id;
    public long userId;
    public long timestamp;
    public String name;
    public int type;
    public int status;
    public String url;
    public String extra;

    public boolean checked = false;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RecordInfo that = (RecordInfo) o;

        if (id != that.id) return false;
        if (userId != that.userId) return false;
        if (timestamp != that.timestamp) return false;
        if (type != that.type) return false;
        if (status != that.status) return false;
        if (checked != that.checked) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (url != null ? !url.equals(that.url) : that.url != null) return false;
        return extra != null ? extra.equals(that.extra) : that.extra == null;

    }

    @Override
    public int hashCode() {
        // Each long is folded by xoring its high and low halves: for id = 1L << 32 this gives
        // (int)(2^32 + 1) = 1.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (int) (userId ^ (userId >>> 32));
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + type;
        result = 31 * result + status;
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (extra != null ? extra.hashCode() : 0);
        // checked adds 1 when set and 0 otherwise.
        result = 31 * result + (checked ? 1 : 0);
        return result;
    }
}
