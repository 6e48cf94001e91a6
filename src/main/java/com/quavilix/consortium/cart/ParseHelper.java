package com.quavilix.consortium.cart;

import com.quavilix.consortium.cart.bean.ICartItem;
import com.quavilix.consortium.cart.bean.IChildItem;
import com.quavilix.consortium.cart.bean.IGroupItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 这个类对数据进行一些基本的操作
 */

public class ParseHelper {


    /**
     * 获得当前选中项对应的组的所有子项
     *
     * @param position 当前选中项
     */
    public static List<ICartItem> getChildList(List<ICartItem> data, int position) {
        List<ICartItem> childList = new ArrayList<>();
        // Forward scan, after position, stops at the next type-1 header. Other non-child types are
        // skipped, not treated as bounds.
        for (int i = position + 1; i < data.size(); i++) {
            if (data.get(i).getItemType() == 1) { //说明已经到下一个组了
                break;
            }
            if (data.get(i).getItemType() == 2) {
                childList.add(data.get(i));
            }
        }
        // Backward scan, from position itself, stops at this group's header. Its matches come after
        // the forward ones in reverse order: for types [1,2,2,1] at position 2 the result is
        // [item2, item1]. At a header it stops at once, so the forward scan's children are the
        // group's.
        for (int i = position; i >= 0; i--) {
            if (data.get(i).getItemType() == 1) {
                break;
            }
            if (data.get(i).getItemType() == 2) {
                childList.add(data.get(i));
            }
        }

        return childList;
    }

    /**
     * 返回当前位置所对应的组的位置,在子项操作的时候使用
     *
     * @param pos 当前选中项
     */
    public static int getGroupPosition(List<ICartItem> data, int pos)
    {
        for (int i = pos; i >= 0; i--) {
            if (data.get(i).getItemType() == 1)
            {
                return i;
            }
        }
        // With no header at or before pos, this returns 0, the same as a header at index 0.
        return 0;
    }

    /**
     * 返回对应组的对象，方便调用
     */
    public static IGroupItem<IChildItem> getGroupBean(List<ICartItem> data, int pos)
    {
        for (int i = pos; i >= 0; i--) {
            if (data.get(i).getItemType() == 1)
            {
                // Unchecked cast; every type-1 item must implement IGroupItem. Null comes back
                // when no header precedes pos.
                return (IGroupItem<IChildItem>)data.get(i);
            }
        }
        return null;
    }
}
