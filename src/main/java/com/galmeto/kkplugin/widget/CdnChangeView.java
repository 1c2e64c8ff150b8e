/*
 * Panel that lists three CDN lines and marks the one stored in AccountManager. Each constructor
 * inflates the layout before building the lines, because setupLines attaches the adapter and click
 * listener to the list view that initViews finds. The lines list and selectedCdn are
 * package-private so CdnAdapter can draw rows from them and CdnItemClickListener can change the
 * selection.
 */
package com.galmeto.kkplugin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.galmeto.kkplugin.AccountManager;
import com.galmeto.kkplugin.R;

import java.util.ArrayList;

public class CdnChangeView extends RelativeLayout {

   private ListView listView;
   ArrayList<CdnLine> lines = new ArrayList<>();
   /**
    * Field initializers run before any constructor body, so the adapter already exists when
    * setupLines attaches it.
    */
   BaseAdapter adapter = new CdnAdapter(this);
   /**
    * Holds a line id, not a list position. If the stored value matches no line, no row shows the
    * icon.
    */
   int selectedCdn;
   Context context;

   public CdnChangeView(Context context) {
      super(context);
      this.context = context;
      this.initViews();
      this.setupLines();
   }

   public CdnChangeView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.context = context;
      this.initViews();
      this.setupLines();
   }

   public CdnChangeView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      this.context = context;
      this.initViews();
      this.setupLines();
   }

   private void initViews() {
      // Inflating with attachToRoot true adds the layout to this view and returns this view, so
      // the lookup searches the inflated children.
      View root = LayoutInflater.from(this.context).inflate(R.layout.kk_plugin_cdn_change_layout, this, true);
      this.listView = (ListView)root.findViewById(R.id.cdn_choice_list);
   }

   private void setupLines() {
      CdnLine line1 = new CdnLine();
      line1.text = this.context.getResources().getString(R.string.kk_plugin_cdn_line_1);
      // Ids start at 2, so list position 0 maps to id 2, position 1 to 3 and position 2 to 4.
      line1.lineId = 2;
      this.lines.add(line1);
      CdnLine line2 = new CdnLine();
      line2.text = this.context.getResources().getString(R.string.kk_plugin_cdn_line_2);
      line2.lineId = 3;
      this.lines.add(line2);
      CdnLine line3 = new CdnLine();
      line3.text = this.context.getResources().getString(R.string.kk_plugin_cdn_line_3);
      line3.lineId = 4;
      this.lines.add(line3);
      this.selectedCdn = AccountManager.getInstance().getCdnLine();
      this.listView.setAdapter(this.adapter);
      this.listView.setOnItemClickListener(new CdnItemClickListener(this));
   }

   class CdnLine {

      String text;
      int lineId;
   }
}
