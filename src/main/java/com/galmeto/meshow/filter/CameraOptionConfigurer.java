/*
 * Fills a TuCameraOption so the camera uses FilterCameraFragment and its layout, saves shots to
 * the album and offers the skin filter codes from SkinFilterGroup with history, online filters,
 * subtitles, long-press capture and face detection on. The same option object is changed and
 * returned.
 */
package com.galmeto.meshow.filter;

import org.lasque.tusdk.impl.components.camera.TuCameraOption;

public class CameraOptionConfigurer {
    public static TuCameraOption configure(TuCameraOption option) {
        // 设置相机组件类
        option.setComponentClazz(FilterCameraFragment.class);
        // 设置布局资源
        option.setRootViewLayoutId(FilterCameraFragment.getLayoutId());
        // 是否保存到相册
        option.setSaveToAlbum(true);

        // Filters must be enabled here, or FilterCameraFragment never loads its filter bar.
        option.setEnableFilters(true);

        // 设置全局的滤镜组
        option.setFilterGroup(SkinFilterGroup.getSkinFilterCodes());
        // 设置是否保留上一次使用的滤镜
        option.setSaveLastFilter(true);
        // 自动选择分组的默认滤镜
        option.setAutoSelectGroupDefaultFilter(true);
        // 启用滤镜历史
        option.setEnableFiltersHistory(true);
        // 启用在线滤镜
        option.setEnableOnlineFilter(true);
        // 显示滤镜名称
        option.setDisplayFiltersSubtitles(true);
        // 视频模式下启用长按拍摄
        option.setEnableLongTouchCapture(true);
        // 启用人脸检测
        option.enableFaceDetection = true;


        return option;
    }
}
