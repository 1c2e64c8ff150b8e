/*
 * Serializable ticket record with public type, count, amount, title and an enabled flag.
 */
package com.galmeto.kkcommon.data;

import java.io.Serializable;

public class RoomTicket implements Serializable {
    private static final long serialVersionUID = -5765748862382219555L;
    public int type;
    public int count;
    public boolean enabled;
    public int amount;
    public String title;
}
