// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which is not served here: the mark under the selected tab.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

public interface IPagerIndicator {

    /** The title view of the selected tab, in the navigator's coordinates. */
    void onPageSelected(View selectedTitle);
}
