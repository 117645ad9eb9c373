package g.k.c.p.l;

import java.util.UUID;

/**
 * What a BLE scan looks for (services, names, one address; names matched exactly or, when fuzzy,
 * by containment), whether the link reconnects by itself, and how long the scan lasts in ms.
 */
public class BleScanConfig {
    public UUID[] filterServiceUuids;
    public String[] filterNames;
    public String filterAddress;
    public boolean autoConnect;
    public boolean fuzzy;
    public long scanTimeout = 10000L;
}
