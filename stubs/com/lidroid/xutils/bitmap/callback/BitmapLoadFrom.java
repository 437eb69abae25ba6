// Stand-in for xUtils 2 (com.lidroid.xutils) BitmapLoadFrom: where a displayed bitmap came from (this stand-in keeps
// no cache, so always URI).
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
    URI
}
