// Stands in for LemonHello's entry class (net.lemonsoft.lemonhello, shortened name a_2): a(title,
// content) starts the information dialog's description (d), to which actions are added and which
// is then shown.
package net.lemonsoft.lemonhello;

public class a_2 {

    /** getInformationHello */
    public static d a(String title, String content) {
        return new d(title, content);
    }
}
