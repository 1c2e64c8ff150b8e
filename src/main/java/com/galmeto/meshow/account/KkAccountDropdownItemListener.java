/*
 * Handles a tap on a saved-account row: copies the account name into the phone field, prefills a
 * masked password only for the first row when a stored token exists, records the login type, and
 * closes the dropdown.
 */
package com.galmeto.meshow.account;

import android.text.InputType;
import android.view.View;

import com.galmeto.meshow.AppSettings;
import com.tencent.tmgp.meshow.R;

class KkAccountDropdownItemListener implements View.OnClickListener {
    final StartKKLogin.DropdownAdapter holder;
    final int position;

    KkAccountDropdownItemListener(StartKKLogin.DropdownAdapter holder, int position) {this.holder = holder; this.position = position;}

    @Override
    public void onClick(View arg0) {
        holder.login.phoneEdit.setText(holder.login.savedAccounts.get(position).first);
        if (position == 0) {
            holder.login.savedPassword = holder.login.accountManager.getToken(holder.login.savedAccounts.get(position).first, holder.login.accountType);
            // A null or empty token skips the prefill and leaves the field's previous text.
            if (holder.login.savedPassword != null && !holder.login.savedPassword.equalsIgnoreCase("")) {
                // The field shows a fixed mask, never the token itself; the token stays in
                // savedPassword.
                holder.login.verifyCodeEdit.setText("************");
                holder.login.passwordHidden = true;
                holder.login.useSavedAccount = false;
                holder.login.showPasswordIcon.setVisibility(View.GONE);
                holder.login.showPasswordIcon.setBackgroundResource(R.drawable.kk_pwd_hide);
                holder.login.verifyCodeEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        } else {
            holder.login.verifyCodeEdit.setText("");
        }
        AppSettings.getInstance().setLoginType(holder.login.accountType);
        if (holder.login.dropdownPopup != null) {
            if (holder.login.dropdownButton != null)
                holder.login.dropdownButton.setImageResource(R.drawable.kk_active_arrow_down);
            holder.login.dropdownShowing = false;
            holder.login.dropdownPopup.dismiss();
            // Nulling the reference after dismiss lets later null checks treat the dropdown as
            // closed, and dropdownShowing is reset to match.
            holder.login.dropdownPopup = null;
        }
    }
}
