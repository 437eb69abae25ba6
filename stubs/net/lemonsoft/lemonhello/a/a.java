// Stands in for LemonHello's action delegate (net.lemonsoft.lemonhello, shortened name a.a): called
// when the action's button is tapped, with the dialog view (h), its info (d) and the action (b).
package net.lemonsoft.lemonhello.a;

import net.lemonsoft.lemonhello.b;
import net.lemonsoft.lemonhello.d;
import net.lemonsoft.lemonhello.h;

public interface a {

    void onClick(h helloView, d helloInfo, b helloAction);
}
