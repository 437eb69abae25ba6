// Stand-in for the WeChat SDK's IWXAPI (com.tencent.b.a.f.c, the shortened name the app calls): a(String) registerApp,
// a(Intent, d) handleIntent, a(request) sendReq.
package com.tencent.b.a.f;

import android.content.Intent;

public interface c {

    boolean a(String appId);

    boolean a(Intent intent, d handler);

    boolean a(com.tencent.b.a.b.a req);
}
