/*
 * Click handler for CdnChangeView's list. It stores the clicked line's id in AccountManager, marks
 * that line selected, redraws the rows, asks HttpManager to fetch the push URL again and hides the
 * panel.
 */
package com.galmeto.kkplugin.widget;

import android.view.View;
import android.widget.AdapterView;

import com.galmeto.kkplugin.AccountManager;
import com.galmeto.kkplugin.http.HttpManager;

class CdnItemClickListener implements AdapterView.OnItemClickListener {

   final CdnChangeView owner;

   CdnItemClickListener(CdnChangeView owner) {
      this.owner = owner;
   }

   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      CdnChangeView.CdnLine line = this.owner.lines.get(position);
      if(line != null) {
         AccountManager.getInstance().setCdnLine(line.lineId);
         // selectedCdn must change before notifyDataSetChanged so the redrawn rows move the icon
         // to the new line.
         this.owner.selectedCdn = line.lineId;
         this.owner.adapter.notifyDataSetChanged();
         HttpManager.getInstance().regetPushUrl();
         // The panel closes after a choice.
         this.owner.setVisibility(View.GONE);
      }

   }
}
