/*
 * Opens the name card of a member tapped in FamilyAdmin's member list and logs a profile event
 * with codes "124" and "12402" against FamilyAdmin.
 */
package com.galmeto.meshow.family;

import android.view.View;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.struct.FamilyMemberInfo;

class MemberClickListener implements View.OnClickListener
{
    final FamilyAdmin.MemberListAdapter holder;
    
    MemberClickListener(final FamilyAdmin.MemberListAdapter holder) {
        this.holder = holder;
    }
    
    public void onClick(final View view) {
        final int intValue = (int)view.getTag(R.string.kk_rank_idx_tag);
        // The row index comes from the view's rank index tag. It is checked against the current
        // members list and null entries are skipped, so an index outside the list opens nothing.
        if (intValue >= 0 && intValue < this.holder.members.size()) {
            final FamilyMemberInfo familyMemberInfo = this.holder.members.get(intValue);
            if (familyMemberInfo != null) {
                final long userId = familyMemberInfo.getUserId();
                CommonUtils.openNameCard(this.holder.context, userId, false, false);
                RemarkReporter.insertProfileRemark(this.holder.familyAdmin, "124", "12402", userId);
            }
        }
    }
}
