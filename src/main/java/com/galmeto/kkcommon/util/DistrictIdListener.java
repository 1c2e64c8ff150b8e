/*
 * A config callback that parses a text value into the reader's resultCode field.
 */
package com.galmeto.kkcommon.util;

/**
 * Reads the stream type to enter with (the first value of the result).
 */
class DistrictIdListener implements ConfigReader.StringCallback {

    final ConfigReader reader;

    DistrictIdListener(ConfigReader reader) {
        this.reader = reader;
    }

    @Override
    public void onValue(String value) {
        try {
            // Surrounding spaces are trimmed, so " 42 " gives 42; any text that does not parse
            // sets resultCode to null rather than leaving an older number.
            reader.resultCode = Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            reader.resultCode = null;
        }
    }
}
