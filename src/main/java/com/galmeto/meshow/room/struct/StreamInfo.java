/*
 * Holds only the nested CdnState enum, which mirrors CataCdnType.CdnState one constant at a time.
 */
package com.galmeto.meshow.room.struct;

/**
 * 直播流信息的取法：房间列表从接口（API）取，或走 CDN（已有 / 需先取 CDN 地址）。
 * 与 CataCdnType.CdnState 一一对应，toCataState() 换成请求用的类型。
 */
public class StreamInfo {

    public enum CdnState {
        API, CDN_HAVE, CDN_NEED_GET;

        public CataCdnType.CdnState toCataState() {
            // API has no case of its own and falls to default, which maps it to API.
            switch (this) {
                case CDN_HAVE:
                    return CataCdnType.CdnState.CDN_HAVE;
                case CDN_NEED_GET:
                    return CataCdnType.CdnState.CDN_NEED_GET;
                default:
                    return CataCdnType.CdnState.API;
            }
        }
    }
}
