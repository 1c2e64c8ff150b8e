/*
 * Writes the shared ConfigReader's opened flag each time a string value arrives.
 */
package com.galmeto.kkcommon.util;

/**
 * Reads the "open" switch of the stream filter: "1" or "true" turns it on.
 */
class AddressFlagListener implements ConfigReader.StringCallback {

    final ConfigReader reader;

    AddressFlagListener(ConfigReader reader) {
        this.reader = reader;
    }

    @Override
    public void onValue(String value) {
        // value must be non-null. Surrounding spaces are trimmed, and any text other than 1, or
        // true in any case, turns the flag off.
        reader.opened = "1".equals(value.trim()) || "true".equalsIgnoreCase(value.trim());
    }
}
