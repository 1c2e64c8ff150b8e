/*
 * Opens the detail page for the tapped contact, converting its userId with ImUtils.toBangId. The
 * check matches the runtime class's canonical name ignoring case, so only that exact activity uses
 * open; any other context, including a subclass, gets openWithFullScreen with false.
 */
package com.galmeto.game.main.im.view;

import android.view.View;
import android.widget.AdapterView;

import com.galmeto.bangim.app.common.ImUtils;

class ContactItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final ContactListView contactView;

    ContactItemClickListener(ContactListView contactListView) {
        contactView = contactListView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        // the contact activity opens the detail page differently from other hosts
        if(contactView.context.getClass().getCanonicalName().equalsIgnoreCase("com.galmeto.game.main.im.view.BangIMContactActivity")){
            BangImDetailActivity.open(contactView.context, ImUtils.toBangId(contactView.adapter.getItems().get(i).userId));
        }else{
            BangImDetailActivity.openWithFullScreen(contactView.context, ImUtils.toBangId(contactView.adapter.getItems().get(i).userId), false);
        }
    }
}
