/*
 * Supplies the seven skin filter codes that CameraOptionConfigurer sets as the camera's filter
 * group, as a fixed-size list.
 */
package com.galmeto.meshow.filter;

import java.util.Arrays;
import java.util.List;

/**
 * 滤镜分组
 * */
public class SkinFilterGroup {
    public static List<String> getSkinFilterCodes() {
        return Arrays.asList("SkinNature", "SkinPink", "SkinJelly", "SkinNoir", "SkinRuddy", "SkinPowder", "SkinSugar");
    }
}
