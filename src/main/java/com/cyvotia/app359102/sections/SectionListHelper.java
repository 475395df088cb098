/*
 * Fills the activity's section list with a SectionAdapter and attaches the given click handler.
 */
package com.cyvotia.app359102.sections;

import android.app.Activity;
import android.widget.ListView;

import com.cyvotia.app359102.R;

public final class SectionListHelper
{
  public static final void setupSectionList(Activity activity, SectionItemClickListener listener)
  {
    // The activity's layout must contain the section_list view; otherwise the list lookup is null
    // and setup fails.
    ListView sectionList = (ListView)activity.findViewById(R.id.section_list);

    sectionList.setAdapter(new SectionAdapter(activity));
    sectionList.setOnItemClickListener(listener);
  }
}
