/*
 * Writes the shared ConfigReader's andMode flag each time a string value arrives.
 */
package com.galmeto.kkcommon.util;

/**
 * Reads the "andOror" rule: "and" (or "1") needs both the room and the stream to match.
 */
class AndOperatorListener implements ConfigReader.StringCallback {

    final ConfigReader reader;

    AndOperatorListener(ConfigReader reader) {
        this.reader = reader;
    }

    @Override
    public void onValue(String value) {
        // value must be non-null. "and" matches in any case and "1" only exactly; anything else,
        // such as "or", turns and-mode off.
        reader.andMode = "and".equalsIgnoreCase(value.trim()) || "1".equals(value.trim());
    }
}
