/*
 * Handles a tap on a face-pack entry whose FacePack is stored as the view's tag. A pack with
 * status 0 and a positive price first goes through a confirmation dialog, whose buy button calls
 * loadEmoticon; every other pack goes there directly. loadEmoticon either shows the
 * not-enough-money dialog, or hides the tapped view, shows its progress bar and records that bar
 * in the adapter's progressBars under the pack id. It then downloads a pack with status 1 or buys
 * the pack and passes the request result to emoSource.
 */
package com.galmeto.meshow.news.chat;

import android.view.View;
import android.widget.ProgressBar;

import com.galmeto.kkcommon.net.PageResult;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.widget.CustomDialog;
import com.galmeto.meshow.AppSettings;
import com.tencent.tmgp.meshow.R;
import com.galmeto.meshow.room.sns.HttpManager;
import com.galmeto.meshow.room.struct.FacePack;

class EmojiClickListener
        implements View.OnClickListener {

    final EmoPagerAdapter owner;
    final ProgressBar progressBar;

    EmojiClickListener(EmoPagerAdapter adapter, ProgressBar progress) {
        owner = adapter;
        progressBar = progress;
    }

    @Override
    public void onClick(View v) {
        FacePack emoInfo = (FacePack) v.getTag();
        if (emoInfo == null) {
            LogUtils2.error(EmoPagerAdapter.TAG, "click emoinfo ==null");
        } else if (emoInfo.getStatus() == 0 && emoInfo.getPrice() > 0) {
            confirmPurchase(v, progressBar, emoInfo);
        } else {
            loadEmoticon(v, progressBar, emoInfo);
        }
    }

    final void loadEmoticon(View v, ProgressBar progress, FacePack emoInfo) {

        // Only status 0 packs are checked against the balance; a pack with status 1 passes
        // whatever its price.
        if ((AppSettings.getInstance().getMoney() < emoInfo.getPrice() && emoInfo.getStatus() == 0)) {
            owner.showNotEnoughMoneyDialog();
        } else {
            v.setVisibility(View.INVISIBLE);
            progress.setVisibility(View.VISIBLE);
            // Any status other than 1, not only 0, takes the purchase path.
            if (emoInfo.getStatus() == 1) {
                owner.progressBars.put(emoInfo.getId(), progress);
                owner.startDownload(emoInfo.getId());
            } else {
                PageResult resultMode = HttpManager.getInstance().buyFacePack(emoInfo.getName(), emoInfo.getPrice(),
                        emoInfo.getId());
                owner.emoSource.request(resultMode);
                owner.progressBars.put(emoInfo.getId(), progress);
            }

        }
    }

    private void confirmPurchase(final View v, final ProgressBar progress, final FacePack emoInfo) {
        // The builder is stored in the adapter's notEnoughDialog field and replaces any earlier
        // one; the cancel button has no listener, so it only closes the dialog.
        owner.notEnoughDialog = new CustomDialog.AlertDialogBuilder(owner.context);
        owner.notEnoughDialog.setTitle(R.string.kk_muc_to_download_title);
        owner.notEnoughDialog.setMessage(
                owner.context.getString(R.string.kk_muc_to_download_content, emoInfo.getName(), emoInfo.getPrice()));

        owner.notEnoughDialog.setPositiveButton(R.string.kk_buy, new PurchaseConfirmListener(this, v, progress, emoInfo));

        owner.notEnoughDialog.setNegativeButton(com.tencent.tmgp.meshow.R.string.kk_cancel, null);
        owner.notEnoughDialog.create().show();
    }

}
