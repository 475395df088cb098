/*
 * Binds a list of feed entities to list rows, leaving row layout and text binding to subclasses
 * through newView, initHolder, findImageView and bindEntity. getView creates or recycles a row,
 * keeps a ViewHolder in the row's tag, lets the subclass fill it, then picks the thumbnail URL (or
 * the full image URL when there is none) and shows the cached drawable if it is usable. When the
 * image is missing, recycled or too small, it asks the shared image cache to load it, recording
 * the URL in pendingUrls so later rebinds do not request it again. reset clears that record, and
 * getCount reports zero until setEntities supplies a list.
 */
package com.cyvotia.app359102.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyvotia.app359102.SystemManager;
import com.cyvotia.app359102.cache.ResultCodes;
import com.cyvotia.app359102.component.LoggerModule;
import com.cyvotia.app359102.error.ExceptionLogger;
import com.cyvotia.app359102.feed.components.Entity;
import com.cyvotia.app359102.feed.components.Feed;
import com.cyvotia.app359102.image.cache.ImageCacheRef;
import com.cyvotia.app359102.progress.ResultListener;
import com.cyvotia.app359102.ui.ViewHolder;
import com.cyvotia.app359102.util.Point;
import com.cyvotia.app359102.util.StringUtils;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public abstract class FeedAdapter extends BaseAdapter 
{
    private Feed feed;
    /**
     * Handed to the image cache with each load request made from getView.
     */
    private ResultListener imageCallback;
    private List entities;
    private String title;
    private LayoutInflater inflater;
    protected Context context;
    /**
     * Read and written only through the synchronized accessors; getView does not consult it.
     */
    private boolean enabled = true;
    private boolean paused = false;
    /**
     * URLs already requested from the image cache; the set keeps each URL once, and entries leave
     * only through reset or when a cached bitmap is found recycled.
     */
    private Set pendingUrls = null;

    public FeedAdapter(Context _context, ResultListener imageCallback) 
    {
        inflater = LayoutInflater.from(_context);
        this.imageCallback = imageCallback;
        pendingUrls = new TreeSet();
        context = _context;
    }
    
    public final List getEntities() 
    {
        return entities;
    }

    public final void setEntities(List _entities) 
    {
        entities = _entities;
    }

    public int getCount() 
    {
        return entities == null ? 0 : entities.size();
    }

    public Object getItem(int i) 
    {
        // With no list this returns null; an index outside the list goes straight to List.get.
        return entities == null ? null : entities.get(i);
    }

    public long getItemId(int i) 
    {
        // The position doubles as the id, so ids change when the list is reordered.
        return i;
    }
    
    public abstract View newView(LayoutInflater inflater);
    
    public final void reset()
    {
        LoggerModule.getLogger().debug("Adapter reset");
        if(pendingUrls != null) pendingUrls.clear();
    }
    
    public View getView(int position, View convertView, ViewGroup parent) 
    {
        View view = null;
        ViewHolder viewHolder = null;
        
        // get the current entry
        Entity e = (Entity) entities.get(position);
        
        // recycle or create our view
        if (convertView == null) 
        {
            // A new row is built only when the list has no recycled view to offer.
            view = newView(inflater);
            
            // create and populate the viewholder
            viewHolder = new ViewHolder();
            // initHolder runs before findImageView, so the subclass fills its own holder fields
            // first.
            initHolder(view, viewHolder);

            viewHolder.imageView = findImageView(view);
            // Hidden until the cache lookup below decides whether there is something to show.
            viewHolder.imageView.setVisibility(View.GONE);
            
            // Stored in the tag so the recycled branch can get the holder back from
            // convertView.getTag().
            view.setTag(viewHolder);
        } 
        else 
        {
            // view can be recycled
            viewHolder = (ViewHolder) convertView.getTag();
            // A recycled row still shows the previous entity until the binding below overwrites
            // it.
            view = convertView;
        }
        
        // populate the view with our entry
        viewHolder.entity = e;
        try
        {
            // A failing subclass binding is only reported; the image handling still runs and the
            // row is still returned.
            bindEntity(viewHolder, e);
        }
        catch(Exception ex)
        {
            ExceptionLogger.report(ex);
        }
        
        //------------------------------------------------------------------------------------
        // Image handler: look up the image in the image cache, request it if missing
        String url = e.getThumbnailUrl();
        if(StringUtils.isNullOrEmpty(url)) 
        {
            url = e.getImageUrl();
        }
        if(!StringUtils.isNullOrEmpty(url))
        {
            LoggerModule.getLogger().info("Feed entry has image ["+url+"]");
            boolean shouldAdd = false;
            // The cache is keyed by URL; a null result means it has no record at all for this URL.
            ImageCacheRef ref = (ImageCacheRef)SystemManager.getInstance().getImages().getCache().get(url);
            if(ref != null && ref.getDrawable() != null && !ref.getDrawable().isBitmapRecycled()) 
            {
                shouldAdd = true;
            }
            else
            {
                // A recycled bitmap cannot be drawn, so the URL is dropped from pendingUrls and
                // becomes eligible for a new request below.
                if(ref != null && ref.getDrawable() != null && ref.getDrawable().isBitmapRecycled())
                {
                    // Once its bitmap is recycled, the URL no longer counts as pending, so it
                    // can be requested again.
                    pendingUrls.remove(url);
                }
            }
            
            // if image is too small, treat as if it didn't download
            if(shouldAdd)
            {
                Point size = ref.getSize();
                int area = size.x + size.y; // sum of both sides, not a true area
                // For example a 40x50 image sums to 90 and is treated as missing, while 60x50 sums
                // to 110 and is shown.
                shouldAdd = area >= 100;
                if(!shouldAdd)
                {
                    LoggerModule.getLogger().info("image is too small ["+area+"], ");
                }
            }

            // Clears any bitmap left from the entity this row showed before, so a stale image
            // never stays visible.
            viewHolder.imageView.setImageBitmap(null);
            viewHolder.imageView.setVisibility(View.GONE);
            if(shouldAdd) 
            {
                viewHolder.imageView.setImageDrawable(ref.getDrawable());
                viewHolder.imageView.setVisibility(View.VISIBLE);
            }
            else
            {
                // A load is requested only when the cache has a record and the URL is not already
                // pending, so a missing, recycled or too-small image is fetched at most once until
                // reset.
                if(ref != null && !pendingUrls.contains(url))
                {
                    LoggerModule.getLogger().info("No image for ["+url+"], last result was [" + ResultCodes.getResultName(ref.getResult()) + "]. Requesting...");
                    pendingUrls.add(url);
                    SystemManager.getInstance().getImages().getCache().loadData(url, imageCallback);
                }
                else
                {
                    if(ref == null)
                    {
                        // Without a cache record nothing is requested and the image stays hidden.
                        LoggerModule.getLogger().warn("No cache record for ["+url+"].  This should not happen. Check the cache factory for this type.");
                    }
                }
            }
         
        }
        else
        {
            LoggerModule.getLogger().info("Feed entry has NO image");
            // Clears leftovers from a recycled row even when the entity has no image.
            viewHolder.imageView.setImageBitmap(null);
            viewHolder.imageView.setVisibility(View.GONE);
        }
        
        // done with bitmaps
        //------------------------------------------------------------------------------------
        
        return view;
    }

    public final synchronized boolean isEnabled() {
        return enabled;
    }

    protected final synchronized void setEnabled(boolean _enabled) {
        enabled = _enabled;
    }

    public final synchronized void pause() {
        paused = true;
    }

    public final synchronized void resume() {
        paused = false;
    }

    public final boolean isPaused() {
        return paused;
    }

    public final Feed getFeed() {
        return feed;
    }

    public final void setFeed(Feed _feed) {
        feed = _feed;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String _title) {
        title = _title;
    }
    
    /**
     * Called on every getView after holder.entity is set; exceptions it throws are caught by the
     * caller.
     */
    abstract public void bindEntity(ViewHolder holder, Entity entity);
    abstract public void initHolder(View view, ViewHolder vh);
    abstract public ImageView findImageView(View view);

}
