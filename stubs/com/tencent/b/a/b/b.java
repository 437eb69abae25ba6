// Stand-in for the WeChat SDK's BaseResp (com.tencent.b.a.b.b, the shortened name the app calls): WeChat's answer to a
// request. Field a is errCode (0 done, -1 error, -2 cancelled), b_3 errStr, a() the type (5 = pay).
package com.tencent.b.a.b;

public abstract class b {

    public int a;
    public String b_3;

    public abstract int a();
}
