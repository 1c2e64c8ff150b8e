// Stand-in for Aliyun HTTPDNS: hands out the resolver service of an account (one per account).
package com.alibaba.sdk.android.httpdns;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class HttpDns {
    private static final Map<String, HttpDnsService> services = new HashMap<>();

    public static synchronized HttpDnsService getService(Context context, String accountId) {
        HttpDnsService service = services.get(accountId);
        if (service == null) {
            service = new Settings();
            services.put(accountId, service);
        }
        return service;
    }

    private static final class Settings implements HttpDnsService {
        boolean expiredIpEnabled;
        boolean preResolveAfterNetworkChanged;

        @Override
        public void setExpiredIPEnabled(boolean enabled) {
            // The flag is only stored here and changes nothing, whereas the HTTPDNS SDK applies
            // such settings when it resolves hosts.
            expiredIpEnabled = enabled;
        }

        @Override
        public void setPreResolveAfterNetworkChanged(boolean enabled) {
            preResolveAfterNetworkChanged = enabled;
        }
    }
}
