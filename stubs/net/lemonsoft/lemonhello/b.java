// Stands in for LemonHello's action (net.lemonsoft.lemonhello, shortened name b): one button of the
// dialog, its title, its text colour and the delegate its tap calls.
package net.lemonsoft.lemonhello;

import android.graphics.Color;

public class b {
    final String title;
    final int titleColor;
    final net.lemonsoft.lemonhello.a.a delegate;

    public b(String title, net.lemonsoft.lemonhello.a.a delegate) {
        this(title, Color.rgb(0, 122, 255), delegate);
    }

    public b(String title, int titleColor, net.lemonsoft.lemonhello.a.a delegate) {
        this.title = title;
        this.titleColor = titleColor;
        this.delegate = delegate;
    }
}
