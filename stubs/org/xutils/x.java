// Stand-in for xUtils 3 (org.xutils) x: the entry point, x.Ext.init(Application) and x.http().
package org.xutils;

import android.app.Application;

public final class x {

    private static Application app;
    private static final HttpManager HTTP = new HttpManager();

    private x() {
    }

    public static HttpManager http() {
        return HTTP;
    }

    public static class Ext {

        private Ext() {
        }

        public static void init(Application app) {
            // Only stored; nothing in this stub reads app.
            x.app = app;
        }
    }
}
