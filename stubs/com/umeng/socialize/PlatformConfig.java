// Stand-in for the umeng share SDK's PlatformConfig: it keeps the app keys of the share platforms.
// There is no share service here.
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {

    private static final Map<String, String[]> CONFIGS = new HashMap<>();

    public static void setSinaWeibo(String key, String secret, String redirectUrl) {
        CONFIGS.put("SINA", new String[]{key, secret, redirectUrl});
    }

    public static void setWeixin(String appId, String appSecret) {
        CONFIGS.put("WEIXIN", new String[]{appId, appSecret});
    }

    public static void setQQZone(String appId, String appKey) {
        CONFIGS.put("QZONE", new String[]{appId, appKey});
    }
}
