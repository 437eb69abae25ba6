// Stand-in for the GeTui push SDK (com.igexin.sdk) PushManager. There is no push service: initialize() only records
// the context; pushes reach the app's GeTuiPushMessageReceiver as the broadcasts the service would send.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private Context context;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        this.context = context.getApplicationContext();
    }
}
