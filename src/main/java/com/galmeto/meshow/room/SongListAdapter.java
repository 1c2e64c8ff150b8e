/*
 * Backs the song list of a ChoiceSongLayout. setSongs copies the given songs into the adapter's
 * own list and records songCount, which getCount reports. getView fills each recycled row with the
 * singer, the song name and a button whose clicks hand the song id to the OnOperateListener. The
 * last row can show an extra spacer sized from choiceLayout's info text when the rows plus that
 * text would go over the list's height limit. release drops the context and empties the list, so
 * the adapter reports zero rows afterwards.
 */
package com.galmeto.meshow.room;

import com.tencent.tmgp.meshow.R;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.lifecycle.AdapterLifecycle;
import com.galmeto.meshow.room.struct.SongItem;

import java.util.ArrayList;
import java.util.List;

public class SongListAdapter extends BaseAdapter implements AdapterLifecycle {

    private Context context;
    private ArrayList<SongItem> songs;
    OnOperateListener operateListener;
    private static final String TAG = SongListAdapter.class.getSimpleName();
    private ChoiceSongLayout choiceLayout;
    /**
     * Height limit for the list: half the screen width minus 60 scaled units. Example: width 1080
     * with scaleFactor 1 gives 480.
     */
    private final int maxListHeight = (int) (AppStorage.screenWidth / 2 - 60 * AppStorage.scaleFactor);
    /**
     * Assumed height of one row, 49 scaled units, used only in the spacer test in getView.
     */
    private final int itemHeight = (int) (49 * AppStorage.scaleFactor);
    /**
     * Row count reported to the list; it is kept apart from songs.size() and changed only by
     * setSongs and release.
     */
    private int songCount;

    public SongListAdapter(final Context context, final ChoiceSongLayout choiceLayout) {
        this.context = context;
        this.choiceLayout = choiceLayout;
        this.songs = new ArrayList<SongItem>();
    }

    public void setOperateListener(final OnOperateListener operateListener) {
        this.operateListener = operateListener;
    }

    @Override
    public int getCount() {
        return songCount;
    }

    @Override
    public Object getItem(final int position) {
        // Returns the position itself, not the SongItem.
        return position;
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder = null;
        // View-holder reuse: child views are looked up once at inflation and read back from the
        // view tag on recycled rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.kk_choice_song_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.operateButton = (Button) convertView.findViewById(R.id.song_operate);
            viewHolder.lastView = (TextView) convertView.findViewById(R.id.last_view);
            viewHolder.singer = (TextView) convertView.findViewById(R.id.song_singer);
            viewHolder.songName = (TextView) convertView.findViewById(R.id.song_name);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();

        final SongItem song = songs.get(position);

        if (song != null) {
            // A literal "null" string counts as empty; INVISIBLE rather than GONE keeps the space
            // the text takes in the row.
            if (!TextUtils.isEmpty(song.getSinger()) && !song.getSinger().equals("null")) {
                viewHolder.singer.setText(song.getSinger());
                viewHolder.singer.setVisibility(View.VISIBLE);
            } else
                viewHolder.singer.setVisibility(View.INVISIBLE);
            if (!TextUtils.isEmpty(song.getSongName()) && !song.getSongName().equals("null")) {
                viewHolder.songName.setText(song.getSongName());
                viewHolder.songName.setVisibility(View.VISIBLE);
            } else
                viewHolder.songName.setVisibility(View.INVISIBLE);
            if (!TextUtils.isEmpty(song.getSongId()) && !song.getSongId().equals("null")) {
                // The song id travels in the button tag, where OperateClickListener reads it on
                // click.
                viewHolder.operateButton.setTag(song.getSongId());
                viewHolder.operateButton.setOnClickListener(new OperateClickListener(this));
            }
        }
        final int infoTextHeight = choiceLayout.getInfoTextHeight();
        // Example with limit 480, row height 49 and info text 40: 9 songs give 441 + 40 = 481 >
        // 480, so the last row shows the spacer; 8 songs give 432 and it stays hidden. The spacer
        // takes the info text's height and the full screen width.
        if (position == songCount - 1 && (songCount * itemHeight + infoTextHeight > maxListHeight)) {
            final DisplayMetrics dm = context.getResources().getDisplayMetrics();
            android.widget.LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParam.height = infoTextHeight;
            layoutParam.width = dm.widthPixels;
            viewHolder.lastView.setLayoutParams(layoutParam);
            viewHolder.lastView.setVisibility(View.VISIBLE);
        } else
            viewHolder.lastView.setVisibility(View.GONE);
        return convertView;
    }

    @Override
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public void pause() {

    }

    @Override
    public void release() {
        context = null;
        // Zeroing the count makes getCount report no rows even before the list is told of the
        // change.
        songCount = 0;
        if (songs != null)
            songs.clear();
    }

    public void setSongs(final List<SongItem> songList) {
        // Null input throws; an empty list is allowed and gives zero rows. The elements are copied
        // into songs, so later changes to songList's own structure do not reach the adapter.
        if (songList == null)
            throw new NullPointerException("can not add null songList");
        if (songs != null) {
            songs.clear();
            songs.addAll(songList);
            songCount = songs.size();
        }
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView songName;
        TextView singer;
        TextView lastView;
        Button operateButton;
    }

    public static interface OnOperateListener {
        public void onOperate(final String songId);
    }
}
