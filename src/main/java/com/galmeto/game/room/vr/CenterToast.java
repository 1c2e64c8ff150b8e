/*
 * Shows a toast centred on screen with a custom layout, an optional icon and a duration given in
 * seconds. The constructor inflates the layout and sets up the text and icon. show displays the
 * toast and queues a delayed message on an internal handler, which cancels the toast when it
 * arrives. Instances come only from create.
 */
package com.galmeto.game.room.vr;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.tmgp.meshow.R;

public class CenterToast {

    private View view;
    private Toast toast;
    private WindowManager windowManager;
    private DismissHandler handler;
    /**
     * Display time in seconds; show converts it to milliseconds, so 3 becomes 3000 ms.
     */
    private double durationSeconds;
    private CenterToast(Context context, String message, double durationSeconds, boolean hasIcon, int container) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        handler = new DismissHandler();

        // The long preset caps how long the toast can stay up; the handler ends it earlier, at
        // durationSeconds.
        toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // The context must be an Activity, because it is cast here to get the inflater and the
        // container view; a plain Context would throw ClassCastException.
        LayoutInflater inflater = ((Activity)context).getLayoutInflater();
        // Inflated with attachToRoot set to false, so the container only supplies layout params;
        // the view is then handed to the toast.
        view = inflater.inflate(R.layout.kk_vr_center_toast, (ViewGroup)((Activity)context).findViewById(container), false);
        TextView textView = (TextView) view.findViewById(R.id.message);
        ImageView iconView = (ImageView) view.findViewById(R.id.kk_vr_toast_icon);
        toast.setView(view);
        if (hasIcon) {
            iconView.setVisibility(View.VISIBLE);
        } else {
            // Without the icon, the right padding is copied to the left so the text is evenly
            // padded on both sides.
            int hPadding = textView.getPaddingRight();
            textView.setPadding(hPadding, textView.getPaddingTop(), hPadding, textView.getPaddingBottom());
            iconView.setVisibility(View.GONE);
        }

        textView.setText(message);
        this.durationSeconds = durationSeconds;
    }

    public static CenterToast create(Context context, String message, double durationSeconds, boolean hasIcon, int container) {
        return new CenterToast(context, message, durationSeconds, hasIcon, container);
    }

    public void show() {
        toast.show();
        // Code 2 is the only code DismissHandler turns into cancel. The cast truncates, so 1.5
        // seconds gives 1500 ms.
        handler.sendEmptyMessageDelayed(2, (long)(durationSeconds * 1000.0));
    }

    public void cancel()
    {
        toast.cancel();
    }

    /**
     * Created in the constructor, so it is bound to that thread's looper; it ignores any message
     * code other than 2.
     */
    private class DismissHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    cancel();
                    break;
            }
        }
    }
}
