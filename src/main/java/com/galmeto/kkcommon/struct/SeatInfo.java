/*
 * Plain holder for an id, name, caption, width, height and flags.
 */
package com.galmeto.kkcommon.struct;

public class SeatInfo {
    public int id;
    public String name;
    public String caption;
    public int width;
    public int height;
    public int flags;
    public SeatInfo(){
        flags=0;
    }

}
