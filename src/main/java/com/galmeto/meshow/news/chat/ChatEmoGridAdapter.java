/*
 * Supplies one page of a downloaded emoticon package to a grid. The constructor reads the
 * package's emo.cfg JSON into EmoItem entries, then works out eight image paths and the captions
 * available for the requested page. getView shows those local images with their captions. getItem
 * returns the local GIF path, and getEmoPath builds a remote GIF URL from the first emoticon tab's
 * base URL. Positions are page-relative, so methods that read emoList add pageIndex times pageSize
 * to reach the package-wide index.
 */
package com.galmeto.meshow.news.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.image.ImageCache;
import com.galmeto.meshow.AppSettings;
import com.tencent.tmgp.meshow.R;
import com.galmeto.meshow.room.struct.EmoItem;
import com.galmeto.meshow.room.struct.FacePack;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Grid adapter for one page of a downloaded emoticon package.
 */
public class ChatEmoGridAdapter extends BaseAdapter {
    private final String TAG = ChatEmoGridAdapter.class.getSimpleName();

    /**
     * Every page has exactly this many cells. The constructor loop runs pageSize times, so
     * getCount is always 8 however many emoticons the package holds.
     */
    private final int pageSize = 8;

    private int pageIndex;
    /**
     * Filled once by loadEmoConfig in cfg order. It stays empty when emo.cfg is absent or fails
     * before its first entry is parsed.
     */
    private List<EmoItem> emoList = new ArrayList<EmoItem>();
    private EmoItem currentEmo;
    /**
     * Local image paths for this page's cells, indexed by page-relative position.
     */
    private ArrayList<String> emoPaths = new ArrayList<String>();
    /**
     * Holds names only for cells backed by a cfg entry. Entries are added for consecutive indices
     * from the page start, so position < size identifies a named cell.
     */
    private ArrayList<String> emoNames = new ArrayList<String>();
    private int itemCount;

    private Context context;

    private int packageId;
    private ImageCache imageCache;

    /**
     * Holder for View Optimization
     */
    private class ViewHolder {
        ImageView emoImage;
        TextView emoName;

    }

    /**
     * Creates a new instance of a list adapter
     *
     * @param context Application context
     */
    ChatEmoGridAdapter(Context context, int page, int packageId) {
        this.packageId = packageId;
        this.context = context;
        // The image cache needs context, which is set above. loadEmoConfig must finish before the
        // loop, because the loop reads emoList.
        createImageLoader();
        loadEmoConfig(packageId);
        pageIndex = page;
        for (int i = page * pageSize; i < (page + 1) * pageSize; i++) {
            String filename;
            if (emoList.size() > i && !TextUtils.isEmpty(emoList.get(i).getPng())) {
                filename = emoList.get(i).getPng();
            } else {
                // Without a cfg entry or PNG name, the file falls back to the one-based
                // package-wide index; for example, page 1, position 2 gives i = 10 and "11.png".
                filename = (i + 1) + ".png";
            }
            emoPaths.add(AppStorage.emoDir + packageId + "/" + filename);
            if (i < emoList.size()) {
                emoNames.add(emoList.get(i).getName());
            }
        }

        itemCount = emoPaths.size();

    }

    public int getPackageId() {
        return packageId;
    }

    /**
     * 从JSON文件中加载表情数据
     *
     * @param packageId
     */
    private void loadEmoConfig(int packageId) {
        // The config sits next to the images under emoDir/<packageId>/.
        String path = AppStorage.emoDir + packageId + "/emo.cfg";
        File file = new File(path);
        FileInputStream in;
        if (file.exists()) {
            try {
                in = new FileInputStream(file);
                byte[] buf = new byte[(int) file.length()];
                try {
                    in.read(buf);
                    String json = new String(buf, "UTF-8");
                    JSONObject result = new JSONObject(json);
                    // "emojs" holds the array as a string, so it is parsed again as a JSONArray.
                    // Each element's name, PNG and GIF keys are optional.
                    if (result.has("emojs")) {
                        String emojs = result.getString("emojs");
                        JSONArray emojsArray = new JSONArray(emojs);
                        for (int i = 0; i < emojsArray.length(); i++) {
                            currentEmo = new EmoItem();
                            JSONObject emo = (JSONObject) emojsArray.get(i);
                            if (emo.has("emojName")) {
                                currentEmo.setName(emo.getString("emojName"));
                            }
                            if (emo.has("emojPng")) {
                                currentEmo.setPng(emo.getString("emojPng"));
                            }
                            if (emo.has("emojGif")) {
                                currentEmo.setGif(emo.getString("emojGif"));
                            }
                            emoList.add(currentEmo);
                        }
                    }
                } catch (Exception e) {

                    // Any parse error stops the loop. Entries already added are kept, later ones
                    // are dropped, and the constructor still builds the page.
                    e.printStackTrace();
                }
                in.close();
            } catch (IOException e) {
                LogUtils2.error(TAG, "read native name emo error");
            }
        }

    }

    private void createImageLoader() {
        imageCache = new ImageCache(context, (int) (30 * AppStorage.scaleFactor));
    }

    @Override
    public int getCount() {
        return itemCount;
    }

    @Override
    public Object getItem(int position) {
        // Converts the page-relative position to the package-wide entry. Cells past the last cfg
        // entry return null.
        int index = pageIndex * pageSize + position;
        if (index < emoList.size()) {
            return AppStorage.emoDir + packageId + "/" + emoList.get(index).getGif();
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New views get a ViewHolder stored as their tag. Recycled views reuse it, so findViewById
        // runs only once per view.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.kk_muc_emo_gif_item, parent, false);
            holder = new ViewHolder();
            holder.emoImage = (ImageView) convertView.findViewById(com.tencent.tmgp.meshow.R.id.emo_image);
            holder.emoName = (TextView) convertView.findViewById(com.tencent.tmgp.meshow.R.id.emo_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        this.imageCache.displayImage(emoPaths.get(position), holder.emoImage);
        if (position < emoNames.size()) {
            holder.emoName.setText(emoNames.get(position));
        }
        return convertView;
    }

    public String getEmoName(int position) {
        if (position < emoNames.size()) {
            return emoNames.get(position);
        }
        return null;
    }

    /**
     * Returns null when the position has no cfg entry or no emoticon tabs exist. Otherwise it
     * joins the first FacePack's base URL, packageId and the entry's GIF name, for example
     * base/12/a.gif.
     */
    public String getEmoPath(int position) {
        String path = null;
        int index = pageIndex * pageSize + position;
        if (index < emoList.size()) {
            List<FacePack> emoPackages = AppSettings.getInstance().getEmoticonTabs();
            if (emoPackages != null && emoPackages.size() > 0) {
                path = emoPackages.get(0).getBaseUrl() + "/" + packageId + "/"
                        + emoList.get(index).getGif();
            }

        }
        return path;
    }

}
