/*
 * Takes the text between the first (" and the first ") in the input and splits it on slashes. It
 * returns 0 and keeps the pieces for getParts, or -1 when either marker is missing or the markers
 * are out of order.
 */
package com.galmeto.kkcommon.net.parser;

public class PathParser extends BaseParser {

    private static final String TAG = PathParser.class.getSimpleName();

    /**
     * A failed parse leaves the previous split in place.
     */
    private String[] parts = null;

    @Override
    public int parse(String jsonStr) {
        int result = -1;
        if (jsonStr != null) {
            final int start = jsonStr.indexOf("(\"");
            final int end = jsonStr.indexOf("\")");
            // Requiring end - start >= 2 keeps start + 2 at or before end; for example ("a/b")
            // gives start 0 and end 5, so the text is "a/b" and the parts are ["a","b"].
            if (start != -1 && end != -1 && end - start >= 2) {
                String ppath = null;
                try {
                    ppath = jsonStr.substring(start + 2, end);
                    parts = ppath.split("/");
                    result = 0;
                } catch (StringIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }

            }
        }
        return result;
    }

    public String[] getParts() {
        return parts;
    }
}
