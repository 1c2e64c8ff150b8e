/*
 * Wraps one PopupWindow that is built from a PopupContent and shown relative to an anchor view.
 * setContent must come before any show call: it dismisses a window that is showing and builds a
 * new focusable one, with touch and dismiss listeners that point back to this manager. Every show
 * variant needs the anchor, content and window to be set, and logs a show statistic when statId is
 * set. On dismiss, release runs: it releases the content, logs a click statistic and clears the
 * callbacks, so they have to be set again before the next show.
 */
package com.galmeto.kkcommon.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.util.RemarkReporter;

public class PopupManager {
	
	private final String tag = "RoomPoper";

	public interface TouchCallback {
		boolean onTouchEvent(int action, float x, float y);
	}

	public PopupWindow popupWindow;
	public PopupContent content;

	protected View anchorView;
	public PopupWindow.OnDismissListener dismissListener;
	public TouchCallback touchCallback;
	private String statPage;
	private String statId;
	private Context context;

	public View getAnchorView() {
		return anchorView;
	}

	public PopupManager(View anchorView) {
		this.anchorView = anchorView;
	}

	public void setTouchCallback(TouchCallback cb) {
		touchCallback = cb;
	}

	public void setContent(PopupContent content) {
		if (isShowing()) {
			// Dismissing runs PopupDismissListener on the old window, which calls release and
			// clears dismissListener and touchCallback. Set those callbacks after setContent.
			dismiss();
		}
		this.content = content;
		popupWindow = new PopupWindow(content.getView(), content.getWidth(), content.getHeight(), true);
		popupWindow.setTouchInterceptor(new PopupTouchListener(this));
		popupWindow.setOnDismissListener(new PopupDismissListener(this));
		popupWindow.setAnimationStyle(content.getAnimationStyle());
		popupWindow.setBackgroundDrawable(content.getBackground());
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setFocusable(true);
	}

	/**
	 * 设置弹窗的统计信息
	 * @param page 页
	 * @param id 事件
	 */
	public void setStatInfo(String page, String id, Context context){
		// An empty page keeps the previous statPage. statId is always overwritten, and a null or
		// empty id turns off both reports.
		if(!TextUtils.isEmpty(page)){
			this.statPage = page;
		}
		this.statId = id;
		this.context = context;
	}

	protected void reportShow(){
		// Logs the show event with the stat id and a fixed value. With no id, nothing is reported.
		if(!TextUtils.isEmpty(statId)){
			RemarkReporter.insertNormalPage(context, statId, "99");
		}
	}

	/**
	 * Called from release, so it fires once for each dismiss of a window that still had content.
	 */
	protected void reportClick(){
		if(!TextUtils.isEmpty(statId)){
			RemarkReporter.insertPageWithFlag(context, RemarkReporter.resolvePageId(statId) ,
					statPage, false, false);
		}
	}


	public PopupContent getContent() {
		return content;
	}

	public PopupWindow getPopupWindow() {
		return popupWindow;
	}

	/**
	 * Show methods do nothing before setContent has been called or when the anchor is null.
	 */
	public void show() {
		if (anchorView != null && content != null && popupWindow != null) {
			popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, content.getX(), content.getY());
			reportShow();
		}
	}

	/**
	 * Y is fixed at 0 so the popup sits at the top for the given gravity; x comes from the
	 * content.
	 */
	public void showAtTop(int gravity) {
		if (anchorView != null && content != null && popupWindow != null) {
			popupWindow.showAtLocation(anchorView,  gravity, content.getX(), 0);
			reportShow();
		}
	}

	public void showAt(int gravity) {
		if (anchorView != null && content != null && popupWindow != null) {
			popupWindow.showAtLocation(anchorView,  gravity, content.getX(), content.getY());
			reportShow();
		}
	}

	/**
	 * The content check makes a second release skip the content release and the report. The window
	 * itself is kept, so isShowing and dismiss still work.
	 */
	public void release() {
	    if (popupWindow != null && content != null) {
	        content.release();
			reportClick();
			content = null;
		}
		dismissListener = null;
		touchCallback = null;
	}

	public void dismiss() {
	    if (popupWindow != null) {
            popupWindow.dismiss();
        }
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}

	public boolean isShowing() {
	    return popupWindow != null ? popupWindow.isShowing() : false;
	}

	/**
	 * Affects only an existing window, so call it after setContent.
	 */
	public void setSoftInputMode(int mode) {
        if (popupWindow != null) {
            popupWindow.setSoftInputMode(mode);
        }
    }

    public void setInputMethodMode(int mode) {
        if (popupWindow != null) {
            popupWindow.setInputMethodMode(mode);
        }
    }

    /**
     * Replaces the content's animation style on the window before showing at the top. The change
     * stays for later shows of the same window.
     */
    public void showWithRoomStyle(int gravity) {
        if (anchorView != null && content != null && popupWindow != null) {
            popupWindow.setAnimationStyle(R.style.chatroom_show_roominfo_popur);
            popupWindow.showAtLocation(anchorView, gravity, content.getX(), 0);
            reportShow();
        }
    }
}
