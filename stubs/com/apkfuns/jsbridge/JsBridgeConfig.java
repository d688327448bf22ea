// Stand-in for the JsBridge library's JsBridgeConfig: the protocol name and the default modules
// that web pages may call.
package com.apkfuns.jsbridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JsBridgeConfig {

    private static final JsBridgeConfig SETTING = new JsBridgeConfig();

    private String protocol;
    private final List<Class<?>> defaultModules = new ArrayList<>();
    private boolean debug;

    public static JsBridgeConfig getSetting() {
        return SETTING;
    }

    public JsBridgeConfig setProtocol(String protocol) {
        this.protocol = protocol;
        return this;
    }

    public JsBridgeConfig registerDefaultModule(Class<?>... modules) {
        defaultModules.addAll(Arrays.asList(modules));
        return this;
    }

    public JsBridgeConfig debugMode(boolean debug) {
        this.debug = debug;
        return this;
    }
}
