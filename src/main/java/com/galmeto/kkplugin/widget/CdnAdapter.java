/*
 * List adapter for CdnChangeView that reads the owner's lines and selectedCdn directly instead of
 * keeping copies. Each row shows a line's text plus a select icon on the chosen line, and the list
 * updates when notifyDataSetChanged is called after those fields change.
 */
package com.galmeto.kkplugin.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkplugin.R;

class CdnAdapter extends BaseAdapter {

   final CdnChangeView owner;

   CdnAdapter(CdnChangeView owner) {
      this.owner = owner;
   }

   public int getCount() {
      return this.owner.lines.size();
   }

   /**
    * No item or id is served here; the click listener reads owner.lines by position instead.
    */
   public Object getItem(int position) {
      return null;
   }

   public long getItemId(int position) {
      return 0L;
   }

   public View getView(int position, View convertView, ViewGroup parent) {
      CdnAdapter.CdnItemHolder holder = null;
      // A new row is inflated once and its child views are cached in a holder stored as the row's
      // tag, so recycled rows skip findViewById.
      if(convertView == null) {
         convertView = LayoutInflater.from(this.owner.context).inflate(R.layout.kk_plugin_cdn_change_item_layout, parent, false);
         holder = new CdnAdapter.CdnItemHolder();
         holder.nameView = (TextView)convertView.findViewById(R.id.cdn_name_tv);
         holder.selectIcon = (ImageView)convertView.findViewById(R.id.cdn_select_icon);
         convertView.setTag(holder);
      } else {
         holder = (CdnAdapter.CdnItemHolder)convertView.getTag();
      }

      // A recycled view that has no holder tag is returned unchanged.
      if(holder != null) {
         CdnChangeView.CdnLine line = this.owner.lines.get(position);
         if(line != null) {
            holder.nameView.setText(line.text);
            // Only the row whose id equals selectedCdn shows the icon,
            // the else resetting recycled rows.
            if(line.lineId == this.owner.selectedCdn) {
               holder.selectIcon.setVisibility(View.VISIBLE);
            } else {
               holder.selectIcon.setVisibility(View.GONE);
            }
         }
      }

      return convertView;
   }

   class CdnItemHolder {

      TextView nameView;
      ImageView selectIcon;
   }
}
