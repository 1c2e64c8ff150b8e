/*
 * Defines the callback that a chat row's text view talks to. It also holds two helpers: one
 * shortens names by display width, the other picks a default avatar. TextTruncator counts CJK
 * characters as full width and every other character as half width. AvatarBinder chooses a
 * drawable from a member's stealth flag and sex. The colour constants are shared by every
 * implementation.
 */
package com.galmeto.kkcommon.room.chat;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.galmeto.kkcommon.room.flyway.NameClickListener;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.util.ResourceUtils;

public interface ChatItemListener<T> {
    int colorTeal = Color.parseColor("#00cc9d");
    int colorOrange = Color.parseColor("#ff5317");
    public void setItem(T item);

    public void setAnchorView(View anchorView);

    /**
     * 时间
     */
    public void setTime(long ms);

    public void setSource(NameClickListener source);

    public long getTime();

    public void reset();

    public boolean isActive();

    void setChecked(boolean b);

    /**
     * Stateless helper that shortens text to a display-width budget.
     */
    class TextTruncator {

        // CJK characters count as one unit, other characters as half a unit
        @NonNull
        public static String ellipsize(String text, int lengthLimit) {
            // Walks the text one character at a time. It stops at the first character whose
            // addition would push the rounded width past the limit. A null text throws
            // NullPointerException at text.length().
            boolean ellipsized = false;
            int baseWidth = 0;
            int halfWidth = 0;
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                // The letter, digit and space branches behave the same as the final else: every
                // non-CJK character adds one half unit.
                if (c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z') {
                    halfWidth++;
                } else if (c >= '0' && c <= '9') {
                    halfWidth++;
                } else if (c == ' ') {
                    halfWidth++;
                } else if (isCjkChar(c)) {
                    baseWidth++;
                } else {
                    halfWidth++;
                }

                int newLength = baseWidth;
                // Half units round up, so one Latin character already costs a whole unit. With
                // limit 5, "abcdefghijkl" keeps ten letters, because the eleventh gives (11+1)/2 =
                // 6. Four CJK characters then "ab" give 4+1 = 5 and fit, while a following "c"
                // gives 6 and stops.
                newLength += (halfWidth + 1) / 2;
                if (newLength > lengthLimit) {
                    ellipsized = true;
                    break;
                }
                sb.append(c);
            }

            // Text that fits, including empty text, comes back unchanged. Otherwise the kept
            // prefix gets "..." appended, so the result can be longer than the budget.
            return (ellipsized ? sb.append("...").toString() : text);
        }

        public static String ellipsize(String text) {
            return ellipsize(text, 5);
        }

        /**
         * Counts CJK ideographs as full width. CJK punctuation, general punctuation and the
         * half/full-width forms block also count as full width.
         */
        private static boolean isCjkChar(char c) {
            Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
            return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS ||
                    block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS ||
                    block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A ||
                    block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B ||
                    block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION ||
                    block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS ||
                    block == Character.UnicodeBlock.GENERAL_PUNCTUATION;
        }
    }

    class AvatarBinder {
        RoomMember info;

        public AvatarBinder(RoomMember info) {
            this.info = info;
        }

        public void bindAvatar(ImageView view) {
            // Stealth members get the stealth head. Otherwise sex 1 selects the men's default and
            // any other value the women's. The member's own picture is never loaded here.
            view.setImageResource(info.isStealth() ? ResourceUtils.getDrawableResId("kk_room_stealth_head") : (info.getSex() == 1 ? ResourceUtils.getDrawableResId("kk_head_avatar_men") : ResourceUtils.getDrawableResId("kk_head_avatar_women")));
        }
    }


}
