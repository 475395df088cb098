package com.cyvotia.app359102.component;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ViewFlipper;

import com.cyvotia.app359102.R;

import java.util.Map;
import java.util.TreeMap;

/**
 * The Class ViewSwitcherModule.
 */
public final class ViewSwitcherModule extends ModuleBase {

    /** The content flipper. */
    private ViewFlipper contentFlipper;

    /** The view aliases. */
    private static final Map viewAliases;

    /** The activity. */
    private Activity activity;

    static {
        viewAliases = new TreeMap();
        // These negative ids match the message and html positions that NavigationModule handles.
        viewAliases.put("album", R.id.albumview);
        viewAliases.put("rss", R.id.feedview);
        viewAliases.put("message", -101);
        viewAliases.put("html", -100);
    }

    /**
     * Instantiates a new view switcher module.
     */
    public ViewSwitcherModule() {}

    /**
     * Initialize.
     *
     * @param context the context
     * @return true, if successful
     * @see com.cyvotia.app359102.component.ModuleBase#initialize(android.content.Context)
     */
    @Override
    protected final boolean initialize(final Context context) {
        boolean result = false;

        // A non-Activity context, or a layout without the flipper, returns false, so the base
        // class retries on the next start.
        if (context instanceof Activity) {
            activity = (Activity) context;
            contentFlipper = (ViewFlipper) activity.findViewById(R.id.main_content_flipper);
            if (contentFlipper != null) {
                contentFlipper.setInAnimation(context, android.R.anim.fade_in);
                contentFlipper.setOutAnimation(context, android.R.anim.fade_out);
            }
            result = contentFlipper != null;
        }

        return result;
    }

    /**
     * Resolve view id.
     *
     * @param alias the alias
     * @return the int
     */
    public static int resolveViewId(final String alias) {
        // A null or unknown alias resolves to the feed view.
        return alias != null && viewAliases.containsKey(alias) ? ((Integer) viewAliases.get(alias)).intValue() : R.id.feedview;
    }

    /**
     * Show given ID without filter data.
     * 
     * @param viewId the view id
     * @return the shown view
     */
    public final View showView(final int viewId) {
        // Passing null as the whole varargs array leaves the view's tag unchanged.
        return showView(viewId, null);
    }

    /**
     * Show given ID. Optional data is passed along to the loading view to be
     * used filtering operations
     * 
     * @param viewId the view id
     * @param filterData the filter data, set as the view's tag
     * @return the shown view
     */
    public final View showView(final int viewId, final Object... filterData) {
        ensureFlipper();
        View result = contentFlipper.findViewById(viewId);

        if (filterData != null) {
            // The tag is set to the whole varargs array, not to its first element.
            result.setTag(filterData);
        }

        // Set it active
        int index = contentFlipper.indexOfChild(result);
        LoggerModule.getLogger().info("Showing view " + viewId + " at index " + index);
        contentFlipper.setDisplayedChild(index);

        return result;
    }

    /**
     * The flipper may be missing at initialize if the layout was not yet set, so it is looked up
     * again from the stored activity when needed.
     */
    private final void ensureFlipper() {
        if (contentFlipper == null && activity != null) {
            contentFlipper = (ViewFlipper) activity.findViewById(R.id.main_content_flipper);
        }
    }
}
