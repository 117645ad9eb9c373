/*
 * Logs a failed voice-code request under the VerifyCodeActivity tag and shows the user nothing;
 * the stateless INSTANCE can be shared.
 */
package lib.core.wear.activity.login.view;

import app.core.framework.log.Logger;
import io.reactivex.functions.Consumer;

public class VoiceCodeErrorConsumer implements Consumer<Throwable> {
    public static final VoiceCodeErrorConsumer INSTANCE = new VoiceCodeErrorConsumer();

    @Override
    public void accept(Throwable throwable) {
        Logger.log("VerifyCodeActivity", "voice code failed: " + throwable);
    }
}
