// Stand-in for Aliyun HTTPDNS: the resolver's settings; names are resolved by the system resolver here.
package com.alibaba.sdk.android.httpdns;

public interface HttpDnsService {
    void setExpiredIPEnabled(boolean enabled);

    void setPreResolveAfterNetworkChanged(boolean enabled);
}
