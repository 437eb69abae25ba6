// Stand-in for the WeChat SDK's WXAPIFactory (com.tencent.b.a.f.f, the shortened name the app calls): a(Context, appId)
// createWXAPI. There is no WeChat to pay in (billing): a payment request sent through the api is answered, on the main
// looper, to the handler last given to handleIntent, with errCode -2 (cancelled, unpaid), unless a test called
// setNextPayResult(errCode) before, which sets the errCode of the next answer only.
package com.tencent.b.a.f;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class f {

    private static final int CANCELLED = -2;

    private static int nextPayResult = CANCELLED;

    /** For tests: the errCode of the next payment answer (0 = paid). */
    public static synchronized void setNextPayResult(int errCode) {
        nextPayResult = errCode;
    }

    private static synchronized int takePayResult() {
        int result = nextPayResult;
        nextPayResult = CANCELLED;
        return result;
    }

    /**
     * The context and appId are unused here, and each call gives a new api with no handler yet.
     */
    public static c a(Context context, String appId) {
        return new Api();
    }

    private static final class Api implements c {

        private final Handler main = new Handler(Looper.getMainLooper());
        private d handler;

        @Override
        public boolean a(String appId) {
            // This is always true here, whereas the SDK's registerApp gives false when WeChat is
            // not installed.
            return true;
        }

        /** Keeps the handler for the answers; an Intent from the app itself carries no answer. */
        @Override
        public boolean a(Intent intent, d handler) {
            this.handler = handler;
            return false;
        }

        @Override
        public boolean a(com.tencent.b.a.b.a req) {
            final d target = handler;
            if (target == null || !(req instanceof com.tencent.b.a.e.b)) {
                return false;
            }
            final PayResp resp = new PayResp();
            resp.a = takePayResult();
            main.post(() -> target.a(resp));
            return true;
        }
    }

    private static final class PayResp extends com.tencent.b.a.b.b {

        @Override
        public int a() {
            return 5;
        }
    }
}
