/*
 * Parses an incoming string into the shared ConfigReader's resultExtra field.
 */
package com.galmeto.kkcommon.util;

/**
 * Reads the open-or-close value (the second value of the result).
 */
class CityIdListener implements ConfigReader.StringCallback {

    final ConfigReader reader;

    CityIdListener(ConfigReader reader) {
        this.reader = reader;
    }

    @Override
    public void onValue(String value) {
        try {
            // value must be non-null. " 7 " gives 7, while text that is not a whole number stores
            // null, so readers of resultExtra must allow for null.
            reader.resultExtra = Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            reader.resultExtra = null;
        }
    }
}
