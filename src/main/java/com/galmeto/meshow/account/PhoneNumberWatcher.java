/*
 * Text watcher for PhoneRegisterActivity.phoneInput that caps the entry at 11 characters, removes
 * non-digit input and toggles nextButton. onTextChanged keeps the new text, and afterTextChanged
 * reads the cursor range from phoneInput. When the text is too long or not all digits,
 * afterTextChanged undoes the edit by deleting the character just before the cursor and writing
 * the text back. A complete 11-digit numeric entry enables the button and is reported to
 * RemarkReporter.
 */
package com.galmeto.meshow.account;

import android.text.Editable;
import android.text.TextWatcher;

import com.galmeto.kkcommon.util.RemarkReporter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps the phone number input to at most 11 digits and enables the next button once it is complete.
 */
class PhoneNumberWatcher implements TextWatcher {
    
    /**
     * Latest text from onTextChanged; afterTextChanged reads its length, so it relies on
     * onTextChanged having run first for the same edit.
     */
    private CharSequence text;
    private int selectionStart;
    private int selectionEnd;

    final PhoneRegisterActivity activity;
    
    PhoneNumberWatcher(PhoneRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        text = s;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override
    public void afterTextChanged(Editable s) {
        selectionStart = activity.phoneInput.getSelectionStart();
        selectionEnd = activity.phoneInput.getSelectionEnd();
        
        if (text.length() > 11) {
            // Removes the one character before the cursor. For example, a 12th digit typed at the
            // end gives start and end 12, so delete(11, 12) drops the character at index 11.
            s.delete(selectionStart - 1, selectionEnd);
            int tempSelection = selectionStart;
            activity.phoneInput.setText(s);
            activity.phoneInput.setSelection(tempSelection);
        } else if (text.length() == 11) {
            activity.nextButton.setEnabled(true);
            String phoneNumber = s.toString();
            if (!isNumeric(phoneNumber)) {
                // Checks for non-empty text before deleting, so an empty field is never trimmed.
                if (s.length() > 0) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    activity.phoneInput.setText(s);
                    activity.phoneInput.setSelection(tempSelection);
                }
            }else{
                // Fires only for an 11-character all-digit number, and it passes the number
                // itself.
                RemarkReporter.insertLoginPhoneRemark("25", "2502", phoneNumber);
            }
        } else {
            // Any length below 11, including an empty field, keeps the next button disabled.
            activity.nextButton.setEnabled(false);
            String phoneNumber = s.toString();
            if(!isNumeric(phoneNumber)&&s.length()>0){
                s.delete(selectionStart - 1, selectionEnd);
                int tempSelection = selectionStart;
                activity.phoneInput.setText(s);
                activity.phoneInput.setSelection(tempSelection);
            }
        }

    }
    public boolean isNumeric(String str){
        // With matches() the whole string must consist of digits; the empty string also counts as
        // numeric because of the star.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if( !isNum.matches() ){
            return false;
        }
        return true;
    }

}
