/*
 * Holds share facts as plain fields; equals and hashCode look at id only, so two equal entries may
 * differ in every other field.
 */
package com.galmeto.kkcommon.struct;

/**
 * Share facts for a post or page.
 */
public class ShareInfo2 {

    public long id;

    public String title;

    public int shareType;

    public int position;

    public int description;

    public String cover;

    public String leaderName;

    public long actorCount;

    public long memberCount;

    public String name;

    public String posterUrl;

    /**
     * One family is one entry: two entries with the same id are equal, so a page already held is
     * not added again.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof ShareInfo2 && ((ShareInfo2) o).id == id;
    }

    @Override
    public int hashCode() {
        // Folds the long id to an int as Long.hashCode does, so equal ids hash alike; id 2^32
        // gives 1.
        return (int) (id ^ (id >>> 32));
    }

}

