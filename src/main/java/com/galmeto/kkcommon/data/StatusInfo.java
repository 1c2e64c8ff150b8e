/*
 * Serializable status record with a code, label, priority, flags, start and end times and extra
 * text, plus offline, online and busy codes 0, 1 and 2.
 */
package com.galmeto.kkcommon.data;

import java.io.Serializable;

public class StatusInfo implements Serializable {
	private static final long serialVersionUID = 1015397747277176254L;
    public int code;
    public String label;
    
    public int priority;
    public int flags;
    public int startTime, endTime;
    public String extra;
    
    public static int STATUS_OFFLINE = 0;
    public static int STATUS_ONLINE = 1;
    public static int STATUS_BUSY = 2;
}
