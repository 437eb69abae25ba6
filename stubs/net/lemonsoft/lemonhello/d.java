// Stands in for LemonHello's info (net.lemonsoft.lemonhello, shortened name d): the dialog's title,
// content and actions; a(b...) adds actions, a(Context) shows the dialog (an h).
package net.lemonsoft.lemonhello;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class d {
    final String title;
    final String content;
    final List<b> actions = new ArrayList<>();

    d(String title, String content) {
        this.title = title;
        this.content = content;
    }

    /** addAction */
    public d a(b... newActions) {
        actions.addAll(Arrays.asList(newActions));
        return this;
    }

    /** show */
    public void a(Context context) {
        new h(context, this).show();
    }
}
