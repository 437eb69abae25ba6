// Stand-in for the WeChat SDK's BaseReq (com.tencent.b.a.b.a, the shortened name the app calls): a request to WeChat.
package com.tencent.b.a.b;

public abstract class a {
}
