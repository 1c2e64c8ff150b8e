/*
 * Wraps a rank home page view in a popup: the constructor inflates the view and loads its pages
 * for the given user id, each getView call refreshes it before returning it, and release goes
 * through refresh, which releases the view.
 */
package com.galmeto.game.room.bang.vert;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.tencent.tmgp.meshow.R;
import com.galmeto.game.room.bang.BangRankHomePageView;

/**
 * 排行榜Popup
 */
public class BangRankPopup extends BasePopup {

	private BangRankHomePageView rankView;
	private Context context;
    private long userId;

	public BangRankPopup(Context context, long userId) {
		super(context);
        this.userId = userId;
		this.context = context;
		initRankView(userId);
	}

    @Override
	public View getView() {
		// Rebuilds the view only if it is absent; the constructor normally inflates it already.
		if (rankView == null) {
			initRankView(userId);
		}

		rankView.refresh();
		return rankView;
	}

    @Override
    public int getAnimationStyle() {
        return R.style.KKvertfullUserlistAnim;
    }

    private void initRankView(long userId) {
		if (null == rankView) {
			rankView = (BangRankHomePageView)LayoutInflater.from(context).inflate(R.layout.kk_bang_rank, null);
			rankView.loadPages(userId);
		}
	}

	/**
	 * Relies on the view the constructor created, since it is dereferenced without a null check.
	 */
	public void setUserActionListener(UserListPanel.UserListListener userActionListener) {
		rankView.setUserActionListener(userActionListener);
	}

	public void setShowSelf(boolean isShowSelf) {
		if (null != rankView) rankView.setIsShowSelf(isShowSelf);
	}

	@Override
	public void release() {
		refresh();
	}

	public void refresh() {
		rankView.release();
	}


}
