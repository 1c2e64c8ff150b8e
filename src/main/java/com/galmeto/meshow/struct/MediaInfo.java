/*
 * Carries one gift's id, name, picture, price and its rankList of GiftRecord entries as public
 * fields, and is Serializable with a fixed version id.
 */
package com.galmeto.meshow.struct;

import com.galmeto.kkcommon.struct.GiftRecord;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One gift of the weekly gift star list, with its top senders.
 */
public class MediaInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public long giftId;

    public String giftName;

    public String giftPic;

    public long giftPrice;

    public ArrayList<GiftRecord> rankList;
}
