// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView):
// one tab title of a CommonNavigator. While the pager moves from one page to the next, the title
// being left gets onLeave (0 -> 1) and the title being entered gets onEnter (0 -> 1); when a page
// is settled on, its title gets onSelected and the others onDeselected.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
