/*
 * Plain holder that pairs a user's RecordInfo with a numeric id; it has no behaviour.
 */
package com.galmeto.kkcommon.struct;

/**
 * A reference to a user: id, name, picture.
 */
public class UserRef {

    public RecordInfo user;

    public long id;

}

