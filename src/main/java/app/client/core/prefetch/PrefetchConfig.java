package app.client.core.prefetch;

/**
 * How many times a tab's page is fetched ahead when its load might be slow.
 */
public class PrefetchConfig {
    public static final int DEFAULT_PREFETCH = 1;
}
