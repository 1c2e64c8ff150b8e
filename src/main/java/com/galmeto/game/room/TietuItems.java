/*
 * Builds a fixed list of nine plugin items. Each entry gets a resource title, small and large
 * icons, and a position with horizontal and vertical alignment. It also gets a selected flag
 * computed by comparing its id with the id saved in GamePreferences. A new list is built, and the
 * preference re-read, on every call.
 */
package com.galmeto.game.room;

import com.tencent.tmgp.meshow.R;

import com.galmeto.game.GamePreferences;
import com.galmeto.kkcommon.struct.ItemInfo;
import com.galmeto.kkcommon.util.ResourceUtils;

import java.util.ArrayList;

public class TietuItems {

    /**
     * Returns items in the order id 8, then 0 through 7, so list index is not the id: index 0
     * holds id 8 and index 1 holds id 0.
     */
    public static ArrayList<ItemInfo> getTietuItems() {
        ArrayList<ItemInfo> infos = new ArrayList<ItemInfo>();
        ItemInfo imageInfo = new ItemInfo();
        imageInfo.id = 8;
        imageInfo.title = ResourceUtils.getString(R.string.kk_plugin_tietu_item_title_8);
        imageInfo.iconRes = R.drawable.kk_plugin_tietu_item_8;
        imageInfo.largeIconRes = R.drawable.kk_plugin_tietu_item_large_8;
        // Item 8 uses the same alignment pair as item 3, at nearby coordinates (19, 163) versus
        // (20, 161).
        imageInfo.positionX = 19f;
        imageInfo.horizontalAlign = 1;
        imageInfo.positionY = 163;
        imageInfo.verticalAlign = 0;
        // Ids 0 to 8 are distinct, so at most one item is selected; a saved id outside that range
        // selects none.
        imageInfo.selected = (GamePreferences.getInstance().getSelectTietuId()== imageInfo.id);
        infos.add(imageInfo);

        // Each item needs its own ItemInfo. Reusing the object without new would make every list
        // slot point to one instance holding the last values.
        imageInfo = new ItemInfo();
        imageInfo.id = 0;
        imageInfo.title = ResourceUtils.getString(R.string.kk_plugin_tietu_item_title_0);
        imageInfo.iconRes = R.drawable.kk_plugin_tietu_item_0;
        imageInfo.largeIconRes = R.drawable.kk_plugin_tietu_item_large_0;
        // Items with horizontalAlign 0 have x values from 235 to 296; those with 1 range from 6 to
        // 20.
        imageInfo.positionX = 239;
        imageInfo.horizontalAlign = 0;
        imageInfo.positionY = 81;
        imageInfo.verticalAlign = 0;
        // The preference is read once per item, so nine reads happen per call.
        imageInfo.selected = (GamePreferences.getInstance().getSelectTietuId() == imageInfo.id);
        infos.add(imageInfo);

        imageInfo = new ItemInfo();
        imageInfo.id = 1;
        imageInfo.title = ResourceUtils.getString(R.string.kk_plugin_tietu_item_title_1);
        imageInfo.iconRes = R.drawable.kk_plugin_tietu_item_1;
        imageInfo.largeIconRes = R.drawable.kk_plugin_tietu_item_large_1;
        imageInfo.positionX = 10f;
        imageInfo.horizontalAlign = 1;
        // Only items 1 and 4 use verticalAlign 1; every other item uses 0.
        imageInfo.positionY = 114;
        imageInfo.verticalAlign = 1;
        imageInfo.selected = (GamePreferences.getInstance().getSelectTietuId() == imageInfo.id);
        infos.add(imageInfo);

        imageInfo = new ItemInfo();
        imageInfo.id = 2;
        imageInfo.title = ResourceUtils.getString(R.string.kk_plugin_tietu_item_title_2);
        imageInfo.iconRes = R.drawable.kk_plugin_tietu_item_2;
        imageInfo.largeIconRes = R.drawable.kk_plugin_tietu_item_large_2;
        imageInfo.positionX = 256f;
        imageInfo.horizontalAlign = 0;
        imageInfo.positionY = 95;
        imageInfo.verticalAlign = 0;
        imageInfo.selected = (GamePreferences.getInstance().getSelectTietuId() == imageInfo.id);
        infos.add(imageInfo);

        imageInfo = new ItemInfo();
        imageInfo.id = 3;
        imageInfo.title = ResourceUtils.getString(R.string.kk_plugin_tietu_item_title_3);
        imageInfo.iconRes = R.drawable.kk_plugin_tietu_item_3;
        imageInfo.largeIconRes = R.drawable.kk_plugin_tietu_item_large_3;
        imageInfo.positionX = 20f;
        imageInfo.horizontalAlign = 1;
        imageInfo.positionY = 161;
        imageInfo.verticalAlign = 0;
        imageInfo.selected = (GamePreferences.getInstance().getSelectTietuId() == imageInfo.id);
        infos.add(imageInfo);

        imageInfo = new ItemInfo();
        imageInfo.id = 4;
        imageInfo.title = ResourceUtils.getString(R.string.kk_plugin_tietu_item_title_4);
        imageInfo.iconRes = R.drawable.kk_plugin_tietu_item_4;
        imageInfo.largeIconRes = R.drawable.kk_plugin_tietu_item_large_4;
        imageInfo.positionX = 6f;
        imageInfo.horizontalAlign = 1;
        imageInfo.positionY = 110;
        imageInfo.verticalAlign = 1;
        imageInfo.selected = (GamePreferences.getInstance().getSelectTietuId() == imageInfo.id);
        infos.add(imageInfo);

        imageInfo = new ItemInfo();
        imageInfo.id = 5;
        imageInfo.title = ResourceUtils.getString(R.string.kk_plugin_tietu_item_title_5);
        imageInfo.iconRes = R.drawable.kk_plugin_tietu_item_5;
        imageInfo.largeIconRes = R.drawable.kk_plugin_tietu_item_large_5;
        imageInfo.positionX = 296;
        imageInfo.horizontalAlign = 0;
        imageInfo.positionY = 97;
        imageInfo.verticalAlign = 0;
        imageInfo.selected = (GamePreferences.getInstance().getSelectTietuId() == imageInfo.id);
        infos.add(imageInfo);

        imageInfo = new ItemInfo();
        imageInfo.id = 6;
        imageInfo.title = ResourceUtils.getString(R.string.kk_plugin_tietu_item_title_6);
        imageInfo.iconRes = R.drawable.kk_plugin_tietu_item_6;
        imageInfo.largeIconRes = R.drawable.kk_plugin_tietu_item_large_6;
        imageInfo.positionX = 235;
        imageInfo.horizontalAlign = 0;
        imageInfo.positionY = 77;
        imageInfo.verticalAlign = 0;
        imageInfo.selected = (GamePreferences.getInstance().getSelectTietuId() == imageInfo.id);
        infos.add(imageInfo);

        imageInfo = new ItemInfo();
        imageInfo.id = 7;
        imageInfo.title = ResourceUtils.getString(R.string.kk_plugin_tietu_item_title_7);
        imageInfo.iconRes = R.drawable.kk_plugin_tietu_item_7;
        imageInfo.largeIconRes = R.drawable.kk_plugin_tietu_item_large_7;
        imageInfo.positionX = 246;
        imageInfo.horizontalAlign = 0;
        imageInfo.positionY = 107;
        imageInfo.verticalAlign = 0;
        imageInfo.selected = (GamePreferences.getInstance().getSelectTietuId() == imageInfo.id);
        infos.add(imageInfo);
        // The caller gets a fresh list each time, so changing an item's selected flag does not
        // affect later calls.
        return infos;
    }
}
