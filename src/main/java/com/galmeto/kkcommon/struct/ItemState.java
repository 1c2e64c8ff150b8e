/*
 * Bundles a header, a meta object and a footer with a selected flag. equals and hashCode both
 * cover all four fields, so two states that are equal also give the same hash.
 */
package com.galmeto.kkcommon.struct;

import java.io.Serializable;

public class ItemState implements Serializable {
    public PostDetail header;
    public ShareInfo3 meta;
    public LoginInfo footer;
    public boolean selected=false;

    public ItemState() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ItemState itemState = (ItemState) o;

        if (selected != itemState.selected) return false;
        // Null-safe comparison: two null headers match, but a null and a non-null header do not.
        // The footer and meta checks below follow the same rule.
        if (header != null ? !header.equals(itemState.header) : itemState.header != null)
            return false;
        if (footer != null ? !footer.equals(itemState.footer) : itemState.footer != null)
            return false;
        return meta != null ? meta.equals(itemState.meta) : itemState.meta == null;
    }

    @Override
    public int hashCode() {
        // Folds the fields with a multiplier of 31 in the order header, selected, meta, footer. A
        // null field adds 0, and a true selected adds 1.
        int result = header != null ? header.hashCode() : 0;
        result = 31 * result + (selected ? 1 : 0);
        result = 31 * result + (meta != null ? meta.hashCode() : 0);
        result = 31 * result + (footer != null ? footer.hashCode() : 0);
        return result;
    }
}
