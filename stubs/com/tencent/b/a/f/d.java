// Stand-in for the WeChat SDK's IWXAPIEventHandler (com.tencent.b.a.f.d, the shortened name the app calls): receives
// WeChat's requests and answers.
package com.tencent.b.a.f;

public interface d {

    void a(com.tencent.b.a.b.a req);

    void a(com.tencent.b.a.b.b resp);
}
