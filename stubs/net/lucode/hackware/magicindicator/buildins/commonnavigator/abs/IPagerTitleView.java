// Stands in for MagicIndicator's IPagerTitleView
// (net.lucode.hackware.magicindicator.buildins.commonnavigator.abs): a tab title (a View) told when
// its page is selected or left, and how far the pager has scrolled towards or away from it.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** leavePercent goes from 0 (its page fully shown) to 1 (the neighbour page fully shown). */
    void onLeave(int index, int totalCount, float leavePercent);

    /** enterPercent goes from 0 (a neighbour page fully shown) to 1 (its page fully shown). */
    void onEnter(int index, int totalCount, float enterPercent);
}
