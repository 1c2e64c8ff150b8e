package com.galmeto.kkcommon.struct;

/**
 * A reference to a user: id, name, picture.
 */
public class UserRef {

    public int user;

    public long id;

}

