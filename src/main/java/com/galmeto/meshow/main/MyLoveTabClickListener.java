/*
 * Opens the page picked by tabType, which is fixed at construction. Values 1, 2 and 4 open
 * MyLoveActivity on goTab 1, 2 and 3, and value 3 opens ViewedActivity. The three MyLoveActivity
 * branches first check the network and then whether the user is a guest, and they open and report
 * the page only when both checks pass. Any other tabType does nothing.
 */
package com.galmeto.meshow.main;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.main.myfollow.MyLoveActivity;
import com.galmeto.meshow.viewed.ViewedActivity;
import com.tencent.tmgp.meshow.R;

/**
 * Opens the page chosen by tabType
 */
class MyLoveTabClickListener implements View.OnClickListener {
    final MeFragment.MeHandler holder;
    final int tabType;
    final MeFragment owner;

    MyLoveTabClickListener(MeFragment.MeHandler holder, int tabType, MeFragment owner) {
        this.holder = holder;
        this.tabType = tabType;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (tabType == 1) {
            // A network type of 0 stops the action with a short toast, before any login check or
            // launch.
            if (CommonUtils.getNetType(owner.getActivity()) == 0) {
                Toast.makeText(owner.getActivity(), R.string.kk_error_no_network,
                        Toast.LENGTH_SHORT).show();
            } else if (AppSettings.getInstance().isGuest()) {
                // Guests go to login with request 0 instead of the page, and no report is made.
                owner.startLoginFor(0);
            } else {
                Intent intentMyLove = new Intent(owner.getActivity(),
                        MyLoveActivity.class);
                intentMyLove.putExtra("goTab", 1);
                // Started through the fragment's activity, while the viewed page below is started
                // through the fragment itself.
                owner.getActivity().startActivity(intentMyLove);
                RemarkReporter.insertNormalPage(owner.getActivity(),
                        "101", "10006");
            }
        } else if (tabType == 2) {
            if (CommonUtils.getNetType(owner.getActivity()) == 0) {
                Toast.makeText(owner.getActivity(), R.string.kk_error_no_network,
                        Toast.LENGTH_SHORT).show();
            } else if (AppSettings.getInstance().isGuest()) {
                owner.startLoginFor(0);
            } else {
                Intent intentMyLove = new Intent(owner.getActivity(),
                        MyLoveActivity.class);
                intentMyLove.putExtra("goTab", 2);
                owner.getActivity().startActivity(intentMyLove);
                RemarkReporter.insertNormalPage(owner.getActivity(),
                        "103", "10008");
            }
        } else if (tabType == 3) {
            // The viewed page skips the network and guest checks, so it opens offline and for
            // guests alike.
            Intent viewIntent = new Intent(owner.getActivity(), ViewedActivity.class);
            viewIntent.putExtra("inActivityFrom", 1);
            owner.startActivity(viewIntent);
            RemarkReporter.insertNormalPage(owner.getActivity(),
                    "44", "10009");
        } else if (tabType == 4) {
            // tabType 4 maps to goTab 3, so in this branch the extra does not equal tabType.
            if (CommonUtils.getNetType(owner.getActivity()) == 0) {
                Toast.makeText(owner.getActivity(), R.string.kk_error_no_network,
                        Toast.LENGTH_SHORT).show();
            } else if (AppSettings.getInstance().isGuest()) {
                owner.startLoginFor(0);
            } else {
                Intent intentMyLove = new Intent(owner.getActivity(),
                        MyLoveActivity.class);
                intentMyLove.putExtra("goTab", 3);
                owner.getActivity().startActivity(intentMyLove);
                RemarkReporter.insertNormalPage(owner.getActivity(),
                        "102", "10007");
            }
        }
    }
}
