/*
 * List adapter that draws the history activity's pending publish requests, reading the activity's
 * publishItems, publishImages and publishProgress directly. getView fills a recycled row with text
 * that has a coloured topic prefix, a thumbnail, a count or play badge, the creation time and an
 * action label chosen from sortIndex. Images of mediaType 1 are decoded on the UI thread. For
 * other media types a missing thumbnail is made in the background by AdapterImageTask, which
 * stores it in BitmapCache so later redraws find it. Drawing also rewrites sortIndex to 0 or 5 on
 * the shared request objects.
 */
package com.galmeto.meshow.discovery;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.bangim.im.util.IMLogger;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.ResourceUtils;
import com.galmeto.kkcommon.util.cache.BitmapCache;
import com.galmeto.meshow.room.util.RoomUtils;
import com.tencent.tmgp.meshow.R;

import java.io.File;

import org.lasque.tusdk.core.utils.image.BitmapHelper;

class DynamicPublishAdapter extends BaseAdapter
{
  final DynamicPublishHistoryActivity activity;

  DynamicPublishAdapter(DynamicPublishHistoryActivity activity)
  {
    this.activity = activity;
  }

  public Object getItem(int position)
  {
    return getPublishRequest(position);
  }

  public int getCount()
  {
    // Returns 0 while the activity has no list yet, so the view shows no rows.
    return this.activity.publishItems == null ? 0 : this.activity.publishItems.size();
  }

  public PublishRequest getPublishRequest(int position)
  {
    return this.activity.publishItems.get(position);
  }

  public long getItemId(int position)
  {
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    ViewHolder holder;
    // Views are inflated and looked up only for a new row; a recycled row reuses the holder kept
    // in its tag, so every field below must be set again for each position.
    if (convertView == null)
    {
      holder = new ViewHolder();
      convertView = LayoutInflater.from(this.activity).inflate(R.layout.kk_my_publish_dynamic_item, parent, false);
      holder.picture = ((ImageView)convertView.findViewById(R.id.dynamic_pic));
      holder.count = ((TextView)convertView.findViewById(R.id.dynamic_pic_count));
      holder.info = ((TextView)convertView.findViewById(R.id.dynamic_info));
      holder.time = ((TextView)convertView.findViewById(R.id.dynamic_time));
      holder.action = ((TextView)convertView.findViewById(R.id.dynamic_action));
      holder.progress = ((ProgressBar)convertView.findViewById(R.id.dynamic_progress));
      holder.play = ((ImageView)convertView.findViewById(R.id.dynamic_play));
      convertView.setTag(holder);
    }
    else
    {
      holder = (ViewHolder)convertView.getTag();
    }
    PublishRequest request = this.activity.publishItems.get(position);
    String topic = request.dynamic.getDescriptionOneLine();
    String content = request.dynamic.getContentWithLineBreaks();
    SpannableString spannable = null;
    // With a topic, the text becomes the formatted topic, two spaces, then the content, and only
    // the topic part is coloured; for example, a topic formatted to 6 characters colours
    // characters 0 to 5.
    if (!TextUtils.isEmpty(topic))
    {
      String topicText = RoomUtils.formatTopic(topic);
      content = topicText + "  " + content;
      spannable = new SpannableString(content);
      spannable.setSpan(new ForegroundColorSpan(ResourceUtils.getColor2(com.galmeto.bangim.R.color.kk_ff8400)), 0, topicText.length(), 33);
    }
    if (spannable == null)
      holder.info.setText(content);
    else
      holder.info.setText(spannable);
    // Resetting to the default image first keeps a recycled row from showing the previous item's
    // picture.
    holder.picture.setImageResource(com.tencent.tmgp.meshow.R.drawable.kk_dynamic_img_default);
    if ((this.activity.publishImages.size() >= 1) && (this.activity.publishImages.get(request.dynamicId).size() > 0))
    {
      // For mediaType 1 the first file is used: a cache hit is shown directly, otherwise the file
      // is read from disk here and cached under its path.
      if (request.dynamic.mediaType == 1)
      {
        String path = this.activity.publishImages.get(request.dynamicId).get(0).path;
        Bitmap bitmap = BitmapCache.getInstance(this.activity).getBitmap(path);
        if (bitmap == null)
        {
          File file = new File(path);
          if (file.exists())
          {
            bitmap = BitmapHelper.getBitmap(file);
            if (bitmap != null)
            {
              // rotate according to the stored orientation, otherwise only scale
              int degree = CommonUtils.readPictureDegree(path);
              if (degree > 0)
                bitmap = CommonUtils.rotateBitmap(bitmap, degree);
              else
                bitmap = CommonUtils.scaleBitmap(bitmap);
              BitmapCache.getInstance(this.activity).putBitmap(path, bitmap);
            }
          }
        }
        holder.picture.setImageBitmap(bitmap);
      }
      else
      {
        // For other media types a cache miss starts an AdapterImageTask that extracts the
        // thumbnail off the UI thread, caches it and sets it on this holder.
        String path = this.activity.publishImages.get(request.dynamicId).get(0).path;
        Bitmap bitmap = BitmapCache.getInstance(this.activity).getBitmap(path);
        if (bitmap == null)
          new AdapterImageTask(this, holder).execute(new String[] { path });
        else
          holder.picture.setImageBitmap(bitmap);
      }
    }
    // Both badges are hidden before deciding, again because rows are recycled.
    holder.play.setVisibility(View.GONE);
    holder.count.setVisibility(View.GONE);
    if (request.dynamic.mediaType == 1)
    {
      // Shows the total file count, so three images give "+3"; a single image gets no badge.
      if (this.activity.publishImages.get(request.dynamicId).size() > 1)
      {
        holder.count.setVisibility(View.VISIBLE);
        holder.count.setText("+" + this.activity.publishImages.get(request.dynamicId).size());
      }
    }
    else
    {
      holder.count.setVisibility(View.GONE);
      // The play button appears only for mediaType 3 with at least one file, and it opens that
      // file in the player.
      if ((this.activity.publishImages.get(request.dynamicId).size() >= 1) && (request.dynamic.mediaType == 3))
      {
        holder.play.setVisibility(View.VISIBLE);
        holder.play.setOnClickListener(new PreviewClickListener(this, request));
      }
    }
    String formateTime = RoomUtils.formatDynamicDateFull(this.activity, request.createTime.longValue());
    holder.time.setText(formateTime);
    holder.action.setTextColor(ResourceUtils.getColor2(com.galmeto.bangim.R.color.kk_999999));
    holder.action.setVisibility(View.VISIBLE);
    holder.action.setOnClickListener(null);
    // Requests not in state 3 or 4 are worked out again on each draw: 0 if the publish manager
    // reports the id as published, otherwise 5, which gets the retry label.
    if ((request.sortIndex != 3) && (request.sortIndex != 4))
    {
      if (DynamicPublishManager.getInstance().isPublished(request.dynamicId))
      {
        IMLogger.debug("hsw", "waiting +" + request.dynamicId);
        request.sortIndex = 0;
      }
      else
      {
        request.sortIndex = 5;
      }
    }
    // The label follows sortIndex: 3 gives kk_dynamic_checking, 5 gives an orange retry with a
    // click handler, 0 gives kk_dynamic_waiting and 4 gives kk_dynamic_uploading. The handler was
    // cleared above, so only state 5 stays clickable.
    if (request.sortIndex == 3)
    {
      holder.action.setText(R.string.kk_dynamic_checking);
    }
    else if (request.sortIndex == 5)
    {
      holder.action.setTextColor(ResourceUtils.getColor2(com.galmeto.bangim.R.color.kk_ff8400));
      holder.action.setText(R.string.kk_dynamic_publish_retry);
      holder.action.setOnClickListener(new RetryClickListener(this, request));
    }
    else if (request.sortIndex == 0)
    {
      holder.action.setText(R.string.kk_dynamic_waiting);
    }
    else if (request.sortIndex == 4)
    {
      holder.action.setText(R.string.kk_dynamic_uploading);
    }
    // Progress is a percentage stored by ProgressUpdateRunnable. At 0.1 or more the label is
    // replaced by the bar, set to the integer part, so 42.7 shows 42. Below that, including the 0
    // written by the start and reset runnables, the label stays.
    Float progress = this.activity.publishProgress.get(request.dynamicId);
    if ((progress != null) && (progress.floatValue() >= 0.1D))
    {
      holder.action.setVisibility(View.GONE);
      holder.progress.setVisibility(View.VISIBLE);
      holder.progress.setProgress(progress.intValue());
    }
    else
    {
      holder.progress.setVisibility(View.GONE);
    }
    return convertView;
  }

  /**
   * Child views of one row, looked up once when the row is inflated and kept in the row's tag.
   */
  class ViewHolder
  {
    TextView action;
    TextView count;
    TextView info;
    ImageView picture;
    ProgressBar progress;
    ImageView play;
    TextView time;

    ViewHolder()
    {
    }
  }

  /**
   * Background loader that takes one path and, only when that file exists, extracts a video
   * thumbnail and stores it in BitmapCache under the same path; otherwise it returns null.
   * Subclasses display the result.
   */
  class LoadBitmapTask extends AsyncTask
  {
    LoadBitmapTask()
    {
    }

    protected Object doInBackground(Object[] params)
    {
      return loadBitmap((String[])params);
    }

    protected Bitmap loadBitmap(String[] paths)
    {
      Object thumbnail = null;
      File file = new File(paths[0]);
      if (file.exists())
      {
        thumbnail = CommonUtils.getVideoThumbnail(paths[0]);
        BitmapCache.getInstance(DynamicPublishAdapter.this.activity).putBitmap(paths[0], (Bitmap)thumbnail);
      }
      return (Bitmap)thumbnail;
    }
  }
}
