// Stands in for DropDownMenu's MenuAdapter (com.baiiu.filter.adapter): what DropDownMenu asks of
// its adapter (the app's FilterMenuAdapter): the menus, their tab titles and their drop-down views.
package com.baiiu.filter.adapter;

import android.view.View;
import android.widget.FrameLayout;

public interface MenuAdapter {

    int getMenuCount();

    String getMenuTitle(int position);

    /** Space left free under the open menu view, in pixels. */
    int getBottomMargin(int position);

    /** The drop-down view of a menu; parentContainer is the frame it is shown in. */
    View getView(int position, FrameLayout parentContainer);
}
