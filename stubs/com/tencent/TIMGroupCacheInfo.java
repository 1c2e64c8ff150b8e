// Stand-in for the Tencent IM SDK 2.x: cached information of a joined group.
package com.tencent;

public class TIMGroupCacheInfo {
}
