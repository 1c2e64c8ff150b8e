// Stand-in for TuSDK 2.x: an image of the media store, by file path.
package org.lasque.tusdk.core.utils.sqllite;

public class ImageSqlInfo {
    public String path;

    @Override
    public String toString() {
        return "ImageSqlInfo{path=" + path + "}";
    }
}
