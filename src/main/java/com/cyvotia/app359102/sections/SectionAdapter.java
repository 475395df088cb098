/*
 * Backs the section list with one row per configured module, showing the module name and an
 * optional icon from the app assets. Rows are recycled through a ViewHolder stored in the row tag.
 */
package com.cyvotia.app359102.sections;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app359102.R;
import com.cyvotia.app359102.SystemManager;
import com.cyvotia.app359102.config.ModuleConfig;
import com.cyvotia.app359102.error.ExceptionLogger;
import com.cyvotia.app359102.ui.ViewHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class SectionAdapter extends BaseAdapter
{
  private LayoutInflater inflater;
  private List sections;
  private Activity activity;

  public SectionAdapter(Activity activity)
  {
    this.activity = activity;
    this.inflater = LayoutInflater.from(activity);
    // The modules are copied into a list once, in the map's value order, so rows follow that order
    // and later configuration changes are not seen.
    this.sections = new ArrayList(SystemManager.getInstance().getConfig().getConfig().getModules().values());
  }

  @Override
  public final int getCount()
  {
    return this.sections.size();
  }

  @Override
  public final Object getItem(int pos) {
    return this.sections.get(pos);
  }

  @Override
  public final long getItemId(int pos) {
    // The position doubles as the ID, so IDs are only stable while the list is unchanged.
    return pos;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
	  View row = convertView;
	  ViewHolder holder;
	    
	  // A new row is inflated only when there is no recycled row to reuse; reused rows get their
	  // holder back from the tag.
	  if (row == null)
	  {
	    row = this.inflater.inflate(R.layout.section_entry, null);
	
	    holder = new ViewHolder();
	    holder.icon = ((ImageView)row.findViewById(R.id.sectionIcon));
	    holder.title = ((TextView)row.findViewById(R.id.sectionName));
	
	    row.setTag(holder);
	  } else {
	    holder = (ViewHolder)row.getTag();
	  }
	
	  ModuleConfig config = (ModuleConfig)sections.get(position);
	  holder.title.setText(config.getName());
	  // The icon is cleared first so a recycled row never shows the previous module's icon when
	  // this one has none or loading fails.
	  holder.icon.setImageDrawable(null);
	
	  if (config.getIconName() != null) {
	    InputStream st = null;
	    try {
		    // Icons are read from the tabbar_images asset folder; a missing file is reported and
		    // the row shows no icon.
		    st = this.activity.getAssets().open("tabbar_images/" + config.getIconName());
		    // If the bitmap cannot be decoded, decodeStream returns null and the row is left
		    // without an icon.
		    holder.icon.setImageBitmap(BitmapFactory.decodeStream(st));
	    }catch(IOException ex) {
	    	ExceptionLogger.report(ex);
	    } finally {
	      // The stream is closed in finally so it is released even when decoding throws, and a
	      // failure to close is only reported.
	      if (st != null)
	    	  try {
	    		  st.close();
	    	  } catch(IOException ex) {
	    		  ExceptionLogger.report(ex);  
	    	  }
	    }
	  }
	  row.setTag(holder);
    return row;
  }
}
