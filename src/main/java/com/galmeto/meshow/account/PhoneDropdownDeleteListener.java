/*
 * Delete button handler for a phone dropdown row: queues an operation for the account, removes it
 * from savedAccounts, resets the phone field if it showed that account, and refreshes the list.
 */
package com.galmeto.meshow.account;

import android.text.TextUtils;
import android.view.View;

import com.galmeto.meshow.struct.StringTriple;

class PhoneDropdownDeleteListener implements View.OnClickListener {
    final PhoneAccountDropdownAdapter adapter;
    final int position;

    PhoneDropdownDeleteListener(PhoneAccountDropdownAdapter adapter, int position) {this.adapter = adapter; this.position = position;}

    @Override
    public void onClick(View arg0) {
        // The account name is read here, before removal, while position still points at this
        // entry.
        adapter.login.accountManager.enqueueOperation(adapter.login.savedAccounts.get(position).first, null, -5, 1);
        StringTriple delAccount = adapter.login.savedAccounts.get(position);
        adapter.login.savedAccounts.remove(delAccount);
        String rightPhone = adapter.login.phoneEdit.getText().toString();
        // With two saved accounts, deleting the one shown switches the field to the other;
        // deleting the last one clears the field and closes the popup.
        if (!TextUtils.isEmpty(rightPhone) && rightPhone.equals(delAccount.first)) {
            if (adapter.login.savedAccounts.size() > 0) {
                adapter.login.phoneEdit.setText(adapter.login.savedAccounts.get(0).first);
            } else {
                adapter.login.phoneEdit.setText("");
                if (adapter.login.dropdownPopup != null && adapter.login.dropdownPopup.isShowing()) {
                    adapter.login.dropdownPopup.dismiss();
                }
            }
        }
        adapter.notifyDataSetChanged();
    }
}
