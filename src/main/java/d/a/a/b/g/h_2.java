package d.a.a.b.g;

import com.alibaba.android.arouter.core.LogisticsCenter;

import java.lang.reflect.Method;

/**
 * Helpers the compiler merged out of the app's classes.
 */
public class h_2 {
    /**
     * The route tables that ARouter's build plugin names in LogisticsCenter.loadRouterMap: the
     * library's own (its interceptor service) and the app's.
     */
    static final String[] ROUTE_TABLES = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Interceptors$$app",
    };

    /**
     * Registers the app's route tables with ARouter before its init, as the build plugin does:
     * ARouter's own search for them scans dex files, which an app built without the plugin (and
     * Robolectric's) doesn't have. A table that isn't built is left out.
     */
    public static void K() {
        try {
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String table : ROUTE_TABLES) {
                try {
                    Class.forName(table);
                } catch (ClassNotFoundException e) {
                    continue;
                }
                register.invoke(null, table);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
