// Stands in for MagicIndicator's IPagerIndicator
// (net.lucode.hackware.magicindicator.buildins.commonnavigator.abs): the mark (a View laid over the
// titles) that moves under the current tab.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {

    /** The bounds of each title, in the navigator's coordinates. */
    void onPositionDataProvide(List<Rect> titleBounds);

    /**
     * The library's version also takes positionOffsetPixels.
     */
    void onPageScrolled(int position, float positionOffset);
}
