/*
 * A config callback that stores the split list on the reader and raises streamMatched when the
 * given stream type appears in it.
 */
package com.galmeto.kkcommon.util;

/**
 * Reads the "streamTypeFilter" list (comma separated) and notes whether the stream type is in it.
 */
class IntEqualsListener implements ConfigReader.StringCallback {

    final ConfigReader reader;
    final int streamType;

    IntEqualsListener(ConfigReader reader, int streamType) {
        this.reader = reader;
        this.streamType = streamType;
    }

    @Override
    public void onValue(String value) {
        reader.streamTypes = value.split(",");
        for (String part : reader.streamTypes) {
            // Parts are trimmed before comparing, so "3, 5" matches type 5; the flag is only ever
            // set true and never reset here.
            if (part.trim().equals(String.valueOf(streamType))) {
                reader.streamMatched = true;
            }
        }
    }
}
