/*
 * Handles a tap on an amount cell. It marks the cell, pushes the amount to the panel, makes both
 * card fields focusable again (selectOperator turned them off), moves focus to the account field
 * and toggles the keyboard.
 */
package com.galmeto.meshow.fillmoney.newpay;

import android.view.View;
import android.widget.AdapterView;

import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.RemarkReporter;

class MoneyItemClickListener implements AdapterView.OnItemClickListener
{
    final CardPayView owner;

    MoneyItemClickListener(CardPayView owner)
    {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        owner.moneyAdapter.setSelectedPosition(position);
        owner.selectMoney(owner.moneyAdapter.getSelectedMoney());
        // Both touch-mode and plain focusability are set, because selectOperator only cleared
        // plain focusability.
        owner.cardAccountEdit.setFocusableInTouchMode(true);
        owner.cardAccountEdit.setFocusable(true);
        owner.cardAccountEdit.requestFocus();
        owner.cardPwdEdit.setFocusableInTouchMode(true);
        owner.cardPwdEdit.setFocusable(true);
        CommonUtils.toggleKeyboard(owner.context);
        RemarkReporter.insertNormalPage(owner.context, "114", "11405");
    }
}
