/*
 * Clickable text span that, when tapped, logs the click under the rank list's tag and reloads the
 * rank data through the handler's rank list.
 */
package com.galmeto.meshow.main.rank;

import android.text.style.ClickableSpan;
import android.view.View;

import com.galmeto.kkcommon.util.LogUtils2;

class TextClickSpan extends ClickableSpan {
    final FamilyRankHandler holder;
    TextClickSpan(FamilyRankHandler holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View widget) {
        LogUtils2.info(holder.rankList.TAG, "txt onClick");
        holder. rankList.loadRankData();
    }
}
