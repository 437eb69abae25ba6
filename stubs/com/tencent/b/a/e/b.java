// Stand-in for the WeChat SDK's PayReq (com.tencent.b.a.e.b, the shortened name the app calls): a payment request.
// c_3 appId, d partnerId, e prepayId, f nonceStr, g timeStamp, h packageValue, i sign.
package com.tencent.b.a.e;

public class b extends com.tencent.b.a.b.a {

    public String c_3;
    public String d;
    public String e;
    public String f;
    public String g;
    public String h;
    public String i;
}
