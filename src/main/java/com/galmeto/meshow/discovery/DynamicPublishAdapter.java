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
import java.util.List;

import org.lasque.tusdk.core.utils.image.BitmapHelper;

class DynamicPublishAdapter extends BaseAdapter
{
  final DynamicPublishHistoryActivity activity;

  DynamicPublishAdapter(DynamicPublishHistoryActivity paramDynamicPublishHistoryActivity)
  {
    this.activity = paramDynamicPublishHistoryActivity;
  }

  public Object getItem(int paramInt)
  {
    return getPublishRequest(paramInt);
  }

  public int getCount()
  {
    // A null list counts as empty.
    return this.activity.publishItems == null ? 0 : this.activity.publishItems.size();
  }

  public PublishRequest getPublishRequest(int paramInt)
  {
    return (PublishRequest)this.activity.publishItems.get(paramInt);
  }

  public long getItemId(int paramInt)
  {
    return paramInt;
  }

  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    ViewHolder localViewHolder;
    if (paramView == null)
    {
      localViewHolder = new ViewHolder();
      paramView = LayoutInflater.from(this.activity).inflate(R.layout.kk_my_publish_dynamic_item, paramViewGroup, false);
      localViewHolder.picture = ((ImageView)paramView.findViewById(R.id.dynamic_pic));
      localViewHolder.count = ((TextView)paramView.findViewById(R.id.dynamic_pic_count));
      localViewHolder.info = ((TextView)paramView.findViewById(R.id.dynamic_info));
      localViewHolder.time = ((TextView)paramView.findViewById(R.id.dynamic_time));
      localViewHolder.action = ((TextView)paramView.findViewById(R.id.dynamic_action));
      localViewHolder.progress = ((ProgressBar)paramView.findViewById(R.id.dynamic_progress));
      localViewHolder.play = ((ImageView)paramView.findViewById(R.id.dynamic_play));
      paramView.setTag(localViewHolder);
    }
    else
    {
      localViewHolder = (ViewHolder)paramView.getTag();
    }
    PublishRequest localPublishRequest = (PublishRequest)this.activity.publishItems.get(paramInt);
    String topic = localPublishRequest.dynamic.getDescriptionOneLine();
    String content = localPublishRequest.dynamic.getContentWithLineBreaks();
    SpannableString spannable = null;
    if (!TextUtils.isEmpty(topic))
    {
      String topicText = RoomUtils.formatTopic(topic);
      content = topicText + "  " + content;
      spannable = new SpannableString(content);
      // Colours only the topic prefix; flag 33 equals SPAN_EXCLUSIVE_EXCLUSIVE.
      spannable.setSpan(new ForegroundColorSpan(ResourceUtils.getColor2(com.galmeto.bangim.R.color.kk_ff8400)), 0, topicText.length(), 33);
    }
    if (spannable == null)
      localViewHolder.info.setText(content);
    else
      localViewHolder.info.setText(spannable);
    // The default image is set first, so a recycled row never keeps another item's picture.
    localViewHolder.picture.setImageResource(com.tencent.tmgp.meshow.R.drawable.kk_dynamic_img_default);
    // The get(...).size() call assumes every listed post has a file list in publishImages.
    if ((this.activity.publishImages.size() >= 1) && (((List<PublishFile>)this.activity.publishImages.get(localPublishRequest.dynamicId)).size() > 0))
    {
      // Media type 1 decodes the still image on the UI thread, while other types load a video
      // thumbnail in the background.
      if (localPublishRequest.dynamic.mediaType == 1)
      {
        String path = ((PublishFile)((List<PublishFile>)this.activity.publishImages.get(localPublishRequest.dynamicId)).get(0)).path;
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
              // The cache is keyed by file path, and the cached bitmap is already rotated or
              // scaled.
              BitmapCache.getInstance(this.activity).putBitmap(path, bitmap);
            }
          }
        }
        localViewHolder.picture.setImageBitmap(bitmap);
      }
      else
      {
        String path = ((PublishFile)((List<PublishFile>)this.activity.publishImages.get(localPublishRequest.dynamicId)).get(0)).path;
        Bitmap bitmap = BitmapCache.getInstance(this.activity).getBitmap(path);
        if (bitmap == null)
          new AdapterImageTask(this, localViewHolder).execute(new String[] { path });
        else
          localViewHolder.picture.setImageBitmap(bitmap);
      }
    }
    localViewHolder.play.setVisibility(View.GONE);
    localViewHolder.count.setVisibility(View.GONE);
    if (localPublishRequest.dynamic.mediaType == 1)
    {
      if (((List<PublishFile>)this.activity.publishImages.get(localPublishRequest.dynamicId)).size() > 1)
      {
        localViewHolder.count.setVisibility(View.VISIBLE);
        // With 3 images this shows "+3", the total count rather than the extra ones.
        localViewHolder.count.setText("+" + ((List<PublishFile>)this.activity.publishImages.get(localPublishRequest.dynamicId)).size());
      }
    }
    else
    {
      localViewHolder.count.setVisibility(View.GONE);
      if ((((List<PublishFile>)this.activity.publishImages.get(localPublishRequest.dynamicId)).size() >= 1) && (localPublishRequest.dynamic.mediaType == 3))
      {
        localViewHolder.play.setVisibility(View.VISIBLE);
        localViewHolder.play.setOnClickListener(new PreviewClickListener(this, localPublishRequest));
      }
    }
    String formateTime = RoomUtils.formatDynamicDateFull(this.activity, localPublishRequest.createTime.longValue());
    localViewHolder.time.setText(formateTime);
    localViewHolder.action.setTextColor(ResourceUtils.getColor2(com.galmeto.bangim.R.color.kk_999999));
    localViewHolder.action.setVisibility(View.VISIBLE);
    localViewHolder.action.setOnClickListener(null);
    // Any state other than 3 or 4 is rewritten from the manager: 0 if queued, otherwise 5, which
    // offers retry.
    if ((localPublishRequest.sortIndex != 3) && (localPublishRequest.sortIndex != 4))
    {
      if (DynamicPublishManager.getInstance().isPublished(localPublishRequest.dynamicId))
      {
        IMLogger.debug("hsw", "waiting +" + localPublishRequest.dynamicId);
        localPublishRequest.sortIndex = 0;
      }
      else
      {
        localPublishRequest.sortIndex = 5;
      }
    }
    if (localPublishRequest.sortIndex == 3)
    {
      localViewHolder.action.setText(R.string.kk_dynamic_checking);
    }
    else if (localPublishRequest.sortIndex == 5)
    {
      localViewHolder.action.setTextColor(ResourceUtils.getColor2(com.galmeto.bangim.R.color.kk_ff8400));
      localViewHolder.action.setText(R.string.kk_dynamic_publish_retry);
      localViewHolder.action.setOnClickListener(new RetryClickListener(this, localPublishRequest));
    }
    else if (localPublishRequest.sortIndex == 0)
    {
      localViewHolder.action.setText(R.string.kk_dynamic_waiting);
    }
    else if (localPublishRequest.sortIndex == 4)
    {
      localViewHolder.action.setText(R.string.kk_dynamic_uploading);
    }
    Float progress = (Float)this.activity.publishProgress.get(localPublishRequest.dynamicId);
    // Once progress reaches 0.1 percent the progress bar replaces the status text.
    if ((progress != null) && (progress.floatValue() >= 0.1D))
    {
      localViewHolder.action.setVisibility(View.GONE);
      localViewHolder.progress.setVisibility(View.VISIBLE);
      localViewHolder.progress.setProgress(progress.intValue());
    }
    else
    {
      localViewHolder.progress.setVisibility(View.GONE);
    }
    return paramView;
  }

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
   * Loads a video thumbnail off the UI thread and caches it by path; a missing file yields null.
   */
  class LoadBitmapTask extends AsyncTask
  {
    LoadBitmapTask()
    {
    }

    protected Object doInBackground(Object[] paramArrayOfObject)
    {
      return loadBitmap((String[])paramArrayOfObject);
    }

    protected Bitmap loadBitmap(String[] paramArrayOfString)
    {
      Object localObject = null;
      File localFile = new File(paramArrayOfString[0]);
      if (localFile.exists())
      {
        localObject = CommonUtils.getVideoThumbnail(paramArrayOfString[0]);
        BitmapCache.getInstance(DynamicPublishAdapter.this.activity).putBitmap(paramArrayOfString[0], (Bitmap)localObject);
      }
      return (Bitmap)localObject;
    }
  }
}
