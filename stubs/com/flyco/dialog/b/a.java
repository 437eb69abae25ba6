// Stands in for FlycoDialog's OnOperItemClickL (com.flyco.dialog, shortened name b.a): told which
// item of the action sheet was tapped.
package com.flyco.dialog.b;

import android.view.View;
import android.widget.AdapterView;

public interface a {

    void a(AdapterView<?> parent, View view, int position, long id);
}
