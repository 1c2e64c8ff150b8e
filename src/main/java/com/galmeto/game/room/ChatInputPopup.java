/*
 * A chat input popup for a game room: the user either types text or picks a stored "hot word", and
 * both reach the same WordSelectListener. getView inflates the layout, attaches the send, toggle,
 * list-item and edit-touch listeners, and sets keyboard mode. Through PopupHandler2 it then
 * toggles the soft keyboard at 150 ms and measures the keyboard height at 500 ms. The static
 * hotWords list is shared by all instances; each HotWordAdapter copies it and saves it to
 * SharedPreferences, or reloads from there when it is empty. The listener classes read and write
 * this popup's package-private fields directly, and all of them first check the interceptor.
 */
package com.galmeto.game.room;

import com.tencent.tmgp.meshow.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.game.GamePreferences;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.popup.PopupContent;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatInputPopup implements MessageCenter.MessageListener2, PopupContent {

    EditText editContent;
    HotWordAdapter adapter;
    ListView listView;
    View listLayout;
    View rootView;
    Button toggleButton;
    private Button sendButton;
    /**
     * Called both by SendClickListener with the trimmed typed text and by HotWordClickListener
     * with the tapped word; neither calls it with an empty string.
     */
    WordSelectListener sendListener;
    /**
     * Checked first by all four input listeners; when handle() returns false the touch, click or
     * item tap is dropped.
     */
    BaseRoomFragment.ClickCallback interceptor;
    /**
     * Consulted only by SendClickListener, with the opposite sense: a true handle() result stops
     * the send.
     */
    BaseRoomFragment.TapCallback guard;
    private View chatBar;

    static final String TAG = ChatInputPopup.class.getSimpleName();

    /**
     * Static, so the contents persist across popups; adapters copy it when built and updateWords
     * reloads from it.
     */
    static ArrayList<String> hotWords = new ArrayList<String>();

    /**
     * Read once per instance from GamePreferences; PopupHandler2 replaces it with a measured value
     * when it is zero or negative.
     */
    int keyboardHeight = GamePreferences.getInstance().getKeyboardHeight();

    /**
     * Computed only at construction, so it stays true for this instance even after PopupHandler2
     * measures and stores a height. The list layout chosen by getView and the listeners therefore
     * changes only in a newly built popup.
     */
    boolean keyboardHeightUnknown = keyboardHeight <= 0;

    protected Context context;

    /**
     * Stays null when hotWords already had entries at construction, because registration happens
     * only for an empty list.
     */
    private String registrationId;

    private DismissListener dismissListener;

    private UserProfile room;

    /**
     * Null until getView sets keyBoard; EditTouchListener and InputModeToggleListener switch it
     * afterwards.
     */
    InputMode inputMode;

    /**
     * Handler's no-argument constructor binds it to the looper of the thread that builds the
     * popup, so both delayed tasks from getView run on that thread.
     */
    private Handler handler = new PopupHandler2(this);

    public ChatInputPopup(Context context) {
        this.context = context;
        if (hotWords.size() <= 0) {
            registrationId = MessageCenter.getInstance().addListener(this);
        }
    }

    public void setSendListener(WordSelectListener sendListener) {
        this.sendListener = sendListener;
    }
    
    public void setInterceptor(BaseRoomFragment.ClickCallback interceptor) {
        this.interceptor = interceptor;
    }
    
    public void setGuard(BaseRoomFragment.TapCallback guard) {
		this.guard = guard;
	}

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setRoom(UserProfile room) {
        this.room = room;
    }

    /**
     * Returns a fixed value whatever keyboardHeight is; the height is only logged.
     */
    public int getPopupHeight() {
        LogUtils2.verbose(TAG, "keyboardHeight = " + keyboardHeight);
        return 16;
    }

    public int getSoftInputMode() {
        return 1;
    }

    /**
     * getView looks up chat_bar, btn_back_top, btn_send_top, edit_content, listview and
     * list_layout in this view, so a subclass returning another layout must supply those ids.
     */
    @SuppressLint("InflateParams")
    protected View createView() {
        return LayoutInflater.from(context).inflate(R.layout.kk_game_room_edit_pop, null);
    }


    @Override
    public View getView() {
        // Inflates a fresh view and adapter on every call and replaces the references the
        // listeners use.
        rootView = createView();
        chatBar = rootView.findViewById(R.id.chat_bar);
        toggleButton = (Button) rootView.findViewById(R.id.btn_back_top);
        toggleButton.setBackgroundResource(R.drawable.kk_room_chat_pop_hotword);

        sendButton = (Button) rootView.findViewById(R.id.btn_send_top);
        editContent = (EditText) rootView.findViewById(R.id.edit_content);
        listView = (ListView) rootView.findViewById(R.id.listview);
        listLayout = rootView.findViewById(R.id.list_layout);

        adapter = new HotWordAdapter(context);
        listView.setAdapter(adapter);

        // With a room the hint reads: the kk_bang_to string, a space, room.getThumbnail(), a
        // space, then the kk_say string.
        if (room != null) {
            editContent.setHint(new StringBuilder(context.getString(R.string.kk_bang_to)).append(" ").append(room.getThumbnail()).append(" ").append(context.getString(R.string.kk_say)).toString());
        } else {
            editContent.setHint(R.string.kk_vert_full_chat_hint);
        }


        sendButton.setOnClickListener(new SendClickListener(this));
        toggleButton.setOnClickListener(new InputModeToggleListener(this));
        listView.setOnItemClickListener(new HotWordClickListener(this));

        LogUtils2.verbose(TAG, "getView keyboardHeight = " + keyboardHeight);

        // With no known height the whole list area is removed. Otherwise the container stays
        // visible and only the list inside it is hidden. EditTouchListener repeats this choice,
        // and InputModeToggleListener reverses it.
        if (keyboardHeightUnknown) {
            listLayout.setVisibility(View.GONE);
        } else {
            listLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }


        editContent.setOnTouchListener(new EditTouchListener(this));

        InputMode preine = inputMode;
        // Keyboard mode is set on every build to match the keyboard that ShowKeyboardTask toggles
        // open.
        inputMode = InputMode.keyBoard;
        // The height message comes 350 ms after the keyboard task. If the keyboard is not yet
        // showing, the measured value is zero or negative and is not saved.
        handler.postDelayed(new ShowKeyboardTask(this), 150);
        handler.sendMessageDelayed(handler.obtainMessage(1), 500);
        return rootView;
    }

    @Override
    public void release() {
        // release unregisters from MessageCenter (a null key is ignored) and reports the
        // dismissal to the listener.
        MessageCenter.getInstance().removeListener(registrationId);
        if (null != dismissListener) {
            dismissListener.onDismiss();
        }
    }

    @Override
    public int getX() {
        return 0;
    }

    @Override
    public int getY() {
        return 0;
    }

    /**
     * -1 equals MATCH_PARENT, so the popup spans the full window width.
     */
    @Override
    public int getWidth() {
        return -1;
    }

    @Override
    public int getHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getAnimationStyle() {
        return R.style.KKRoomPopupLoginAnimation;
    }

    @Override
    public boolean getOutsideTouchable() {
        return true;
    }

    @Override
    public Drawable getBackground() {
        return context.getResources().getDrawable(R.color.transparent);
    }

    @Override
    public void onMsg(AppMessage appMsg) {
        LogUtils2.verbose(TAG, "onMsg:" + appMsg);
        appMsg.getMessageType();
    }

    /**
     * getCount returns the cached count, not words.size(), so count must be updated every time
     * words changes.
     */
    class HotWordAdapter extends BaseAdapter {
        private final String prefsName = "hotWords_file";
        private final String wordsKey = "words";
        private Context context;
        private int count;
        private ArrayList<String> words;

        @Override
        public Object getItem(int position) {
            return getWord(position);
        }

        HotWordAdapter(Context context) {
            this.context = context;
            // Copies the shared list, so changes to hotWords later do not reach this adapter until
            // updateWords is called.
            words = new ArrayList<String>(hotWords);
            count = words.size();
            if (count > 0) {
                LogUtils2.info(TAG, "save words:" + words);
                JSONObject wordsObj = new JSONObject();
                for (int i = 0; i < count; i++) {
                    try {
                        // Each word gets an indexed key; ["hi","bye"] is saved as
                        // {"words0":"hi","words1":"bye"} under the key "words".
                        wordsObj.put(wordsKey + i, words.get(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                SharedPreferences.Editor sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
                LogUtils2.verbose(TAG, "putString:" + wordsObj.toString());
                sp.putString(wordsKey, wordsObj.toString());
                sp.commit();
            } else { // 列表为空,尝试从SharedPreferences读取关键字信息
                SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                // When nothing has been saved, the default fails to parse as a JSON object; the
                // JSONException is caught and the adapter stays empty.
                String strJson = sp.getString(wordsKey, "");
                LogUtils2.verbose(TAG, "words size :" + count + ", and get SharedPreferences String:" + strJson);
                try {
                    JSONObject wordsObj = new JSONObject(strJson);
                    int len = wordsObj.length();
                    LogUtils2.info(TAG, "get SharedPreferences json len:" + len);
                    for (int i = 0; i < len; i++) {
                        // Words are read back by index 0 to len-1, matching the save format;
                        // missing or empty entries are skipped rather than added.
                        String word = wordsObj.optString(wordsKey + i, "");
                        if (!TextUtils.isEmpty(word)) {
                            words.add(word);
                        }
                    }
                    count = words.size();
                    LogUtils2.verbose(TAG, "sharedPreferences getted,words count = " + count);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        /**
         * Rebuilds from the static hotWords list and resets count before notifyDataSetChanged, so
         * the ListView sees matching data.
         */
        public void updateWords(ArrayList<String> words) {
            this.words.clear();
            this.words.addAll(hotWords);
            count = this.words.size();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return count;
        }

        public String getWord(int position) {
            // Returns null for positions past the end; HotWordClickListener treats that like an
            // empty word.
            return position < words.size() ? words.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView;
            // Rows are plain TextViews built once and reused; text size converts 36 px to sp, and
            // row height is 37 dp.
            if (null == convertView) {
                textView = new TextView(context);
                textView.setTextColor(context.getResources().getColor(R.color.kk_text_white));
                textView.setTextSize(CommonUtils.pxToSp(context, 36));
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(context, 37)));
                convertView = textView;
            } else {
                textView = (TextView) convertView;
            }
            textView.setText(words.get(position));
            return convertView;
        }
    }

    /**
     * The single outlet for chat text, whether typed or chosen from the list.
     */
    public interface WordSelectListener {
        public void onWordSelected(String word);
    }

    enum InputMode {
        keyBoard,
        hotWord
    }

    /**
     * Called from release after the popup unregisters from MessageCenter.
     */
    public interface DismissListener {
        public void onDismiss();
    }

}
