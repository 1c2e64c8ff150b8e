/*
 * Click handler for a dropdown row that, while any saved accounts exist, asks StartKKLogin to
 * confirm deleting the entry at its row position.
 */
package com.galmeto.meshow.account;

import android.view.View;

class KkAccountArrowListener implements View.OnClickListener {
    final StartKKLogin.DropdownAdapter holder;
    final int position;

    KkAccountArrowListener(StartKKLogin.DropdownAdapter holder, int position) {this.holder = holder; this.position = position;}

    @Override
    public void onClick(View arg0) {
        if (holder.login.savedAccounts.size() > 0) {
            holder.login.confirmDeleteAccount(holder.login.savedAccounts,position);
        }
    }
}
