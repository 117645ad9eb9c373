package shared.core.framework;

/**
 * The build's environment ("prod", "pre", "test" ...) and distribution channel.
 */
public class AppEnv {
    public static AppEnv instance;

    public String env = "prod";
    public String channel = "fuyun";

    public static boolean isProduction() {
        return instance == null || "prod".equals(instance.env);
    }
}
