/*
 * Groups static helpers that test and build integer room-type values.
 */
package com.galmeto.kkcommon;

import com.galmeto.kkcommon.config.AppSettings;

/**
 * Room types.<br/>
 *
 */
public class RoomTypes {

    public static class RoomTypeUtil {

        public static boolean isBitTwoSet(int roomType) {
            // Tests the bit with value 2: type 6 (binary 110) gives true, and type 4 gives false.
            return (roomType & (1 << 1)) == (1 << 1);
        }

        //房间type计算方法统一
        public static int computeRoomType(int imgIndex) {
            // Environment 1 shifts imgIndex left by two (3 gives 12) and maps 10 to 16. Any other
            // environment gives 34, or 16 for index 10.
            int iRoomType;
            if (AppSettings.environment == 1) {
                if (imgIndex != 10) {
                    iRoomType = imgIndex << 2;
                } else {
                    iRoomType = 0x10;
                }
            } else {
                if (imgIndex != 10) {
                    iRoomType = 34;
                } else {
                    iRoomType = 1 << 4;
                }
            }
            return iRoomType;
        }
    }

}
