// Stand-in for the Tencent IM SDK 2.x: the core's group-cache callback.
package com.tencent;

class IMCoreGroupAssistantCallback {
}
