package channel.reclusion.sdk;

import com.brabevel.yysdk.BrabeVelApplication;

public class ChannelApplication extends BrabeVelApplication {

    @Override
    public void onCreate() {
        // Keep the super call so BrabeVelApplication's own startup still runs.
        super.onCreate();
    }
}
