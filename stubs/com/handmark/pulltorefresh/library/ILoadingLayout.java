// Stands in for Android-PullToRefresh's ILoadingLayout (com.handmark.pulltorefresh.library): the
// pull indicator's labels, as reached through PullToRefreshBase.getLoadingLayoutProxy().
package com.handmark.pulltorefresh.library;

/**
 * Only the last-updated setter is declared here; the library's interface also sets the pull,
 * release and refreshing labels.
 */
public interface ILoadingLayout {

    /** Shows the text under the pull label, e.g. "上次加载时间…". */
    void setLastUpdatedLabel(CharSequence label);
}
