/*
 * Shows full-screen guide overlays inside a given container. show builds a 70% black
 * RelativeLayout that fills the container and pins one hint image near a screen edge. It records
 * the layout as guideLayout and attaches a click listener for that type. The listeners share this
 * object's container, guideLayout and listener fields. The clean-mode guide leads into the gift
 * guide, while the beautify and gift guides finish by calling onTypeClicked(1).
 */
package com.galmeto.kkplugin.guide;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkplugin.R;
import com.galmeto.kkplugin.util.PluginUtil;

public class RoomGuideView {
    private final String TAG = RoomGuideView.class.getSimpleName();
    /**
     * The overlay currently shown. show sets it, and each click listener sets it back to null.
     */
    View guideLayout;
    /**
     * May be null. The click listeners check it before calling.
     */
    OnGuideActionListener listener;
    /**
     * Overlays are added to and removed from this group, and the view's context is taken from it.
     */
    ViewGroup container;
    private Context context;
    public RoomGuideView(ViewGroup container) {
        this.container = container;
        this.context = container.getContext();
    }


    /**
     * Each call adds a new overlay without removing one already shown. Two calls therefore stack
     * two layers, and guideLayout points only at the last. An unknown type only logs an error and
     * adds nothing.
     */
    public void show(int showType) {
        switch (showType) {
        case 0: // 美颜
            {
                RelativeLayout guide = new RelativeLayout(context);
                guide.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                guide.setBackgroundColor(context.getResources().getColor(R.color.kk_black_70));
                this.container.addView(guide);
                this.guideLayout = guide;
                ImageView icon = new ImageView(context);
                RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Pins the hint image top-right, 13dp down and 82dp in from the right edge. dpToPx
                // converts these to pixels for the device density.
                parentParams.setMargins(0, PluginUtil.dpToPx(context, 13), PluginUtil.dpToPx(context, 82), 0);
                parentParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                parentParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                icon.setImageResource(R.drawable.kk_plugin_room_guide_beautify);
                icon.setLayoutParams(parentParams);
                guide.addView(icon);
                // The listener covers the whole layer, so a tap anywhere on the overlay dismisses
                // it.
                guide.setOnClickListener(new BeautifyClickListener(this, guide));

            }
            break;
        case 1: // 清屏
            {
                RelativeLayout guide = new RelativeLayout(context);
                guide.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                guide.setBackgroundColor(context.getResources().getColor(R.color.kk_black_70));
                container.addView(guide);
                guideLayout = guide;
                ImageView icon = new ImageView(context);
                RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Pins the hint image bottom-right, 92dp in from the right and 13dp up from the
                // bottom.
                parentParams.setMargins(0, 0, PluginUtil.dpToPx(context, 92), PluginUtil.dpToPx(context, 13));
                parentParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                parentParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                icon.setImageResource(R.drawable.kk_plugin_room_guide_clean_mode);
                icon.setLayoutParams(parentParams);
                guide.addView(icon);
                // Tapping this overlay opens the gift guide next, via CleanModeClickListener.
                guide.setOnClickListener(new CleanModeClickListener(this, guide));
            }
            break;
        case 2: // 礼物
            {
                RelativeLayout guide = new RelativeLayout(context);
                guide.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                guide.setBackgroundColor(context.getResources().getColor(R.color.kk_black_70));
                container.addView(guide);
                guideLayout = guide;
                ImageView icon = new ImageView(context);
                RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Pins the hint image bottom-right, 17dp in from the right and 12dp up from the
                // bottom.
                parentParams.setMargins(0, 0, PluginUtil.dpToPx(context, 17), PluginUtil.dpToPx(context, 12));
                parentParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                parentParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                icon.setImageResource(R.drawable.kk_plugin_room_guide_gift_record);
                icon.setLayoutParams(parentParams);
                guide.addView(icon);
                guide.setOnClickListener(new GiftRecordClickListener(this, guide));
            }
            break;
        default:
            LogUtils2.error(TAG,  "un know type");
            break;
        }
    }


    public void setListener(OnGuideActionListener listener) {
        this.listener = listener;
    }


    /**
     * Receives the type passed by the beautify and gift guide listeners, which is 1 in both cases.
     */
    public interface OnGuideActionListener {
        
        void onTypeClicked(int type);
    }
}
