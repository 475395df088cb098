/*
 * Supplies the row layout, view lookup and data binding for feed entry lists, building on the
 * shared FeedAdapter. initHolder caches the row's child views once and sets their base colours.
 * bindEntity then fills them for each entry. It shows the audio, video and location icons and the
 * author and date only when the entry has data for them. Title and description colours come from
 * the app's header configuration.
 */
package com.cyvotia.app359102.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app359102.R;
import com.cyvotia.app359102.SystemManager;
import com.cyvotia.app359102.config.AppConfig;
import com.cyvotia.app359102.feed.components.Entity;
import com.cyvotia.app359102.image.callback.ImageLoadCallback;
import com.cyvotia.app359102.ui.ViewHolder;
import com.cyvotia.app359102.util.DateFormats;
import com.cyvotia.app359102.util.StringUtils;

public final class FeedEntryAdapter extends FeedAdapter
{
  public FeedEntryAdapter(Context context, ImageLoadCallback imageCallback)
  {
    super(context, imageCallback);
  }

  @Override
  public final View newView(LayoutInflater inflater) {
    // The row is inflated with no parent, so the layout's root layout parameters are not applied
    // from a container.
    return inflater.inflate(R.layout.feed_entry, null);
  }
  @Override
  public final void initHolder(View row, ViewHolder holder) {
    holder.listRow = ((ViewGroup)row.findViewById(R.id.list_row));
    holder.title = ((TextView)row.findViewById(R.id.entryTitle));
    holder.description = ((TextView)row.findViewById(R.id.entryDescription));
    holder.author = ((TextView)row.findViewById(R.id.authorName));
    holder.pubDate = ((TextView)row.findViewById(R.id.pubDate));
    holder.audioIcon = ((ImageView)row.findViewById(R.id.entryAudioIcon));
    holder.geoIcon = ((ImageView)row.findViewById(R.id.entryGeoIcon));
    holder.movieIcon = ((ImageView)row.findViewById(R.id.entryMovieIcon));
    // The colours are set here and set again in bindEntity, so a bound row always shows the
    // current header colours.
    holder.description.setTextColor(SystemManager.getInstance().getConfig().getConfig().getHeader().getRowDescColor());
    holder.title.setTextColor(SystemManager.getInstance().getConfig().getConfig().getHeader().getRowTitleColor());
    // The publish date always uses the fixed light grey resource, not a configured colour.
    holder.pubDate.setTextColor(row.getResources().getColor(R.color.lightgray));
  }
  @Override
  public final void bindEntity(ViewHolder holder, Entity entity) {
    // Each indicator is driven by one string. The location icon checks only the latitude, so an
    // entry with a latitude but no longitude still shows it.
    String audioUrl = entity.getPlayableAudioUrl();
    String movieUrl = entity.getPlayableVideoUrl();
    String geoPoint = entity.getGeoPointLat();
    AppConfig appConfig = SystemManager.getInstance().getConfig().getConfig();

    // Each view is null-checked because a layout may not contain it. Both branches set visibility
    // because recycled rows would otherwise keep the previous entry's icons.
    if (holder.movieIcon != null)
    {
      if (!StringUtils.isNullOrEmpty(movieUrl))
      {
    	  holder.movieIcon.setVisibility(View.VISIBLE);
      }
      else {
    	  holder.movieIcon.setVisibility(View.GONE);
      }
    }

    if (holder.audioIcon != null)
    {
      if (!StringUtils.isNullOrEmpty(audioUrl))
      {
    	  holder.audioIcon.setVisibility(View.VISIBLE);
      }
      else {
    	  holder.audioIcon.setVisibility(View.GONE);
      }
    }

    if (holder.geoIcon != null)
    {
      if (!StringUtils.isNullOrEmpty(geoPoint))
      {
    	  holder.geoIcon.setVisibility(View.VISIBLE);
      }
      else {
    	  holder.geoIcon.setVisibility(View.GONE);
      }
    }

    if (holder.title != null) {
      holder.title.setText(entity.getTitle());
      holder.title.setTextColor(appConfig.getHeader().getRowTitleColor());
    }
    if (holder.description != null) {
      holder.description.setText(entity.getSummary());
      holder.description.setTextColor(appConfig.getHeader().getRowDescColor());
    }

    // An author that is null or empty hides the field, and a reused row has it hidden again.
    if (holder.author != null)
    {
      if (!StringUtils.isNullOrEmpty(entity.getAuthorName()))
      {
        holder.author.setVisibility(View.VISIBLE);
        holder.author.setTextColor(appConfig.getHeader().getRowTitleColor());
        holder.author.setText(entity.getAuthorName());
      }
      else {
    	  holder.author.setVisibility(View.GONE);
      }
    }

    if (holder.pubDate != null)
    {
       // A null publish date hides the field; otherwise the date is formatted with the shared
       // date-time format.
       if (entity.getPubdate() != null)
      {
    	  holder.pubDate.setVisibility(View.VISIBLE);
        holder.pubDate.setText(DateFormats.dateTimeFormat.format(entity.getPubdate()));
      }
      else {
    	  holder.pubDate.setVisibility(View.GONE);
      }
    }
  }
  @Override
  public final ImageView findImageView(View row) {
    // The entry's icon view is looked up by ID on every call rather than cached in the holder.
    return (ImageView)row.findViewById(R.id.entryIcon);
  }
}
