/*
 * Serializable share description whose public fields are set directly; version starts at 1 and
 * enabled at false. Equality and hashing use version, type and the seven string fields. count and
 * enabled are left out of both, so two shares that differ only in those compare equal and hash
 * alike.
 */
package com.galmeto.kkcommon.struct;

import java.io.Serializable;

public class ShareInfo3 implements Serializable {

    private static final long serialVersionUID = -2729034354103963220L;

    public int version = 1;
    public String name;
    public String url;
    public String title;
    public String content;
    public String icon;
    public String target;
    public int type;
    public String extra;
    /**
     * Boxed, so it can be null; it takes no part in equality.
     */
    public Long count;
    public boolean enabled = false;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ShareInfo3 that = (ShareInfo3) o;

        // The primitive fields are compared first, then each string null-safely: both null
        // matches, and one null does not.
        if (version != that.version) return false;
        if (type != that.type) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (url != null ? !url.equals(that.url) : that.url != null) return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (content != null ? !content.equals(that.content) : that.content != null) return false;
        if (icon != null ? !icon.equals(that.icon) : that.icon != null) return false;
        if (target != null ? !target.equals(that.target) : that.target != null) return false;
        return extra != null ? extra.equals(that.extra) : that.extra == null;

    }

    @Override
    public int hashCode() {
        // Folds in the same fields that equals checks; the order differs from equals, which does
        // not matter because consistency needs only the same set of fields.
        int result = version;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + type;
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (content != null ? content.hashCode() : 0);
        result = 31 * result + (icon != null ? icon.hashCode() : 0);
        result = 31 * result + (target != null ? target.hashCode() : 0);
        result = 31 * result + (extra != null ? extra.hashCode() : 0);
        return result;
    }
}
