/*
 * Opens FamilyInfoActivity for a tapped family row of FamilyListAdapter, passing the family id as
 * the "familyId" extra, and logs a family event with codes "122" and "12202".
 */
package com.galmeto.meshow.family;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.struct.ShareInfo2;
import com.galmeto.kkcommon.util.RemarkReporter;

class FamilyItemClickListener implements View.OnClickListener
{
    final FamilyListAdapter adapter;
    final int position;
    
    FamilyItemClickListener(final FamilyListAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }
    
    public void onClick(final View view) {
        // Footer rows are filtered by the position captured when the row view was inflated. The
        // family itself is looked up by the index tag, which getView refreshes on every reuse.
        if (!adapter.isFooterPosition(position)) {
            final int intValue = (int)view.getTag(R.string.kk_family_idx_tag);
            final ShareInfo2 shareinfo2 = adapter.families.get(intValue);
            final Intent intent = new Intent(this.adapter.context, (Class)FamilyInfoActivity.class);
            final Bundle extras = new Bundle();
            extras.putInt("familyId", (int) shareinfo2.id);
            intent.putExtras(extras);
            this.adapter.context.startActivity(intent);
            RemarkReporter.insertFamilyRemark(this.adapter.context, "122", "12202", shareinfo2.id);
        }
    }
}
