/*
 * Builds the group-chat tab as a static placeholder: it inflates the shared contacts-list layout
 * and shows only the empty view, with progress and the list hidden. Nothing later populates or
 * reveals the list, and onShow and onHide do nothing, so the tab looks the same every time it is
 * shown.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.galmeto.kkcommon.util.LogUtils2;
import com.tencent.tmgp.meshow.R;

/**
 * 群聊 Tab
 */
public class GroupContactsPage implements Contacts.ContactsTab {
    private static final String TAG = GroupContactsPage.class.getSimpleName();

    private Context context;
    private View rootView;
    private ListView listView;

    /**
     * InflateParams is suppressed because the layout is inflated with no parent; the root is
     * handed out through getView3.
     */
    @SuppressLint("InflateParams")
    GroupContactsPage(Context context) {
        this.context = context;
        LogUtils2.verbose(TAG, "ContactGroup");

        this.rootView = LayoutInflater.from(context).inflate(R.layout.kk_im_contacts_list, null);

        //fake UI
        rootView.findViewById(com.galmeto.kkplugin.R.id.none_view).setVisibility(View.VISIBLE);
        rootView.findViewById(com.galmeto.bangim.R.id.progress).setVisibility(View.GONE);
        rootView.findViewById(com.galmeto.kkplugin.R.id.list).setVisibility(View.GONE);
        listView = (ListView) rootView.findViewById(com.galmeto.kkplugin.R.id.list);
    }

    @Override
    public View getView3() {
        return rootView;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }
}
