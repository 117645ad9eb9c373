package core.shared.app.esim;

import com.dalbevio.noblelpa.model.Profile;
import com.dalbevio.smartwear.esim.ESimSdk;
import io.reactivex.functions.Function;
import java.util.List;

/**
 * Sets eSIM up on the bound watch (off the main thread): links it and reads its profiles.
 */
public class EsimInitTask implements Function<Integer, List<Profile>> {
    public final ESimSdk sdk;

    public EsimInitTask(ESimSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public List<Profile> apply(Integer ignored) throws Exception {
        return sdk.init();
    }
}
