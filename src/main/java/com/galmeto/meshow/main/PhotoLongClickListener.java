/*
 * On a long press of one of the user's own photos, shows a two-entry menu to view or delete it.
 * The menu is handled by PhotoMenuClickListener with the photo's list index and item. Presses on
 * another user's card, on untagged views or on photos missing from the list are consumed without a
 * menu.
 */
package com.galmeto.meshow.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ArrayAdapter;

import com.galmeto.kkcommon.struct.PhotoItem;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkplugin.R;

/**
 * Photo long click listener
 */
class PhotoLongClickListener implements View.OnLongClickListener {
    final NameUserCard card;

    PhotoLongClickListener(NameUserCard card) {
        this.card = card;
    }

    @Override
    public boolean onLongClick(View v) {
        if (!card.isSelfFlag) {
            // Returning true marks the long press as handled for each of these early exits.
            return true;
        } else if (v.getTag() == null) {
            return true;
        } else {
            final PhotoItem tag = (PhotoItem) v.getTag();
            final int index = card.userInfo.getPhotoList().indexOf(tag);
            if (index < 0) {
                LogUtils2.error(card.TAG, "can't find " + tag + " in " + "photoList");
                return true;
            }

            // The light theme wrapper is used for both the builder and the adapter, so the list
            // rows are styled like the dialog.
            ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(card,
                    android.R.style.Theme_Light);
            AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper);

            builder.setTitle(R.string.kk_photo_operation);

            // Order matters: position 0 is view and position 1 is delete, matching the switch in
            // PhotoMenuClickListener.
            String[] menuItems = new String[]{
                    card.getString(R.string.kk_photo_operation_view),
                    card.getString(com.galmeto.kkcommon.R.string.kk_delete)};
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(contextThemeWrapper,
                    android.R.layout.simple_list_item_1, menuItems);

            DialogInterface.OnClickListener menuCallback = new PhotoMenuClickListener(this, index, tag);

            // -1 starts with no entry checked, so a tap on either entry reaches the callback.
            builder.setSingleChoiceItems(adapter, -1, menuCallback);

            Dialog dialog = builder.create();
            dialog.show();
        }

        // Unlike the early exits, this path returns false, which leaves the long press not
        // consumed.
        return false;
    }
}
