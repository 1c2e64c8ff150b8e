/*
 * Adapter for the phone login screen's saved-account dropdown: one row per entry in savedAccounts,
 * each row showing the account name with its own select and delete click handlers bound to the row
 * position.
 */
package com.galmeto.meshow.account;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.tmgp.meshow.R;

class PhoneAccountDropdownAdapter extends BaseAdapter {
    final StartPhoneLogin login;

    PhoneAccountDropdownAdapter(StartPhoneLogin login) {this.login = login;}

    @Override
    public int getCount() {
        return login.savedAccounts.size();
    }

    @Override
    public Object getItem(int arg0) {
        // Rows are read from savedAccounts by position, so getItem returns null and every id is 0.
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        StartPhoneLogin.PhoneHolder holder;
        // A recycled view carries its PhoneHolder as a tag, which avoids repeating the
        // findViewById lookups.
        if (view == null) {
            holder = new StartPhoneLogin.PhoneHolder();
            view = LayoutInflater.from(login).inflate(R.layout.kk_start_user_login_dropdown, parent, false);
            holder.textView = (TextView) view.findViewById(R.id.textview);
            holder.view = view.findViewById(com.galmeto.kkplugin.R.id.delete);
            view.setTag(holder);
        } else {
            holder = (StartPhoneLogin.PhoneHolder) view.getTag();
        }
        holder.textView.setText(login.savedAccounts.get(position).first);
        // Listeners are rebuilt on every bind because a recycled row may now stand for a different
        // position.
        holder.textView.setOnClickListener(new PhoneDropdownItemListener(this, position));
        holder.view.setOnClickListener(new PhoneDropdownDeleteListener(this, position));
        return view;
    }
}
