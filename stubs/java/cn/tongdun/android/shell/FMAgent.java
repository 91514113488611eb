// Stand-in for Tongdun's risk-control agent (cn.tongdun FMAgent), not rebuilt: after init it gives a device token.
package cn.tongdun.android.shell;

import android.content.Context;

import java.util.UUID;

public class FMAgent {
    public static final String ENV_PRODUCTION = "production";

    private static Context initContext;
    private static String token;

    public static void init(Context context, String env) {
        initContext = context.getApplicationContext();
        token = UUID.randomUUID().toString();
    }

    /** The device token for the app that ran init, else null. */
    public static String onEvent(Context context) {
        return initContext != null && initContext == context.getApplicationContext() ? token : null;
    }
}
