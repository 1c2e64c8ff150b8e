/*
 * A config callback that raises the reader's sourceMatched flag when the room id appears in a
 * comma-separated value.
 */
package com.galmeto.kkcommon.util;

/**
 * Reads the "roomIdFilter" list (comma separated) and notes whether the room is in it.
 */
class LongListMatchListener implements ConfigReader.StringCallback {

    final ConfigReader reader;
    final Long roomSource;

    LongListMatchListener(ConfigReader reader, Long roomSource) {
        this.reader = reader;
        this.roomSource = roomSource;
    }

    @Override
    public void onValue(String value) {
        for (String part : value.split(",")) {
            // A null roomSource never matches; parts are trimmed, so " 12, 34" matches 34, and the
            // flag is never cleared here.
            if (roomSource != null && part.trim().equals(String.valueOf(roomSource))) {
                reader.sourceMatched = true;
            }
        }
    }
}
