/*
 * Handles a tap on a section header. It tells the channel view's action listener which section was
 * chosen, using the id and title that getView stored as view tags, and then reports the section's
 * sorted index through the adapter.
 */
package com.galmeto.meshow.main.mainfrag;

import android.view.View;

import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.room.struct.CataCdnType;
import com.tencent.tmgp.meshow.R;

class SectionAreaClickListener2 implements View.OnClickListener {

    final ChannelListAdapter owner;
    /**
     * Holds the group's link as passed from getView, forwarded as the third argument of
     * onSectionSelected.
     */
    final String sectionName;
    final CataCdnType item;

    SectionAreaClickListener2(ChannelListAdapter owner, String sectionName, CataCdnType item) {
        this.owner = owner;
        this.sectionName = sectionName;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        LogUtils2.verbose(owner.logTag, "clickArea---onClick");
        // The tags are read from the tapped view, which getView filled with the id (an Integer)
        // and the title (a String).
        owner.itemListener.onSectionSelected(
                (Integer) v.getTag(R.string.kk_channel_id_tag),
                (String) v.getTag(R.string.kk_channel_title_tag),
                sectionName
        );

        // getSortIndex() is the group index recorded when the rows were built.
        owner.reportPosition((Integer) v.getTag(R.string.kk_channel_id_tag), item.getSortIndex());
    }
}
