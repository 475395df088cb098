/*
 * Handles taps in the section list. It closes the sliding drawer and hides the slider view. It
 * then opens the tapped module's URL through the navigation component, using the view ID that
 * matches the module type. Subclasses can override loadSection to change how a section opens.
 */
package com.cyvotia.app359102.sections;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SlidingDrawer;

import com.cyvotia.app359102.R;
import com.cyvotia.app359102.SystemManager;
import com.cyvotia.app359102.activity.BaseActivity;
import com.cyvotia.app359102.component.ViewSwitcherModule;
import com.cyvotia.app359102.config.ModuleConfig;

import java.util.ArrayList;
import java.util.List;

public class SectionItemClickListener implements AdapterView.OnItemClickListener
{
  private List sections;
  protected Activity activity;
  private View slider;

  public SectionItemClickListener(Activity activity, View slider)
  {
    this.activity = activity;
    // The module list is built the same way as in SectionAdapter, so tap positions map to the same
    // modules as long as the configuration's value order does not change.
    this.sections = new ArrayList(SystemManager.getInstance().getConfig().getConfig().getModules().values());
    this.slider = slider;
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int pos, long id) {
    // Activities without a sliding drawer skip closing it.
    SlidingDrawer drawer = (SlidingDrawer)activity.findViewById(R.id.slider);

    if (drawer != null) {
      drawer.close();
    }

    // The slider is hidden through the ads component, with no completion callback.
    if (this.slider != null)
      SystemManager.getInstance().getAds().hideView(this.slider, null);
    ModuleConfig module = (ModuleConfig)sections.get(pos);
    loadSection(module, pos);
  }

  protected void loadSection(ModuleConfig module, int pos)
  {
    SystemManager.getInstance().getViewSwitcher();
    // The layout ID is derived from the module type and passed to navigation, which opens the
    // section; the activity must be a BaseActivity.
    int layoutId = ViewSwitcherModule.resolveViewId(module.getType());
    SystemManager.getInstance().getNavigation().openTarget((BaseActivity)activity, module.getUrl(), module.getName(), layoutId);
  }
}
