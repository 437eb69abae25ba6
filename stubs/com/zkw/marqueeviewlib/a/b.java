// Stands in for the marquee library's item click listener (com.zkw.marqueeviewlib, shortened name
// a.b): told the tapped item view, its data and its position.
package com.zkw.marqueeviewlib.a;

import android.view.View;

public interface b {

    void a(View view, Object data, int position);
}
