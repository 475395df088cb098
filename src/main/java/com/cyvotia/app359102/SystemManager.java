/*
 * Keeps one process-wide set of app modules and drives their lifecycle. getInstance registers each
 * module under an int key in a sorted map, used for lookup. It also appends each module to a list
 * whose order is the start order, and the typed getters read the map back by key. start copies
 * that list in reverse as the stop order, then starts each module; stop runs the reversed order,
 * clears the registrations and lets the next getInstance build a fresh set. Lifecycle calls skip
 * modules that report not persistent, and a module's exception is reported without ending the
 * loop.
 */
package com.cyvotia.app359102;

import android.content.Context;

import com.cyvotia.app359102.component.AdModule;
import com.cyvotia.app359102.component.ConfigModule;
import com.cyvotia.app359102.component.DatabaseModule;
import com.cyvotia.app359102.component.DisplayModule;
import com.cyvotia.app359102.component.FeedModule;
import com.cyvotia.app359102.component.FlurryModule;
import com.cyvotia.app359102.component.ImageModule;
import com.cyvotia.app359102.component.Lifecycle;
import com.cyvotia.app359102.component.LoggerModule;
import com.cyvotia.app359102.component.MessageHandlerModule;
import com.cyvotia.app359102.component.NavigationModule;
import com.cyvotia.app359102.component.NetworkStateModule;
import com.cyvotia.app359102.component.PlatformModule;
import com.cyvotia.app359102.component.SessionModule;
import com.cyvotia.app359102.component.ViewSwitcherModule;
import com.cyvotia.app359102.error.ExceptionLogger;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class SystemManager implements Lifecycle {

    /**
     * Created eagerly when the class loads; modules are added only by getInstance, so construction
     * registers nothing.
     */
    private static SystemManager INSTANCE = new SystemManager();

    /**
     * Keys only identify modules in the map; the order of lifecycle calls comes from registration
     * order, not from these values.
     */
    public static int KEY_LOGGER = 10;
    private static int KEY_DISPLAY = 20;
    private static int KEY_CONFIG = 30;
    private static int KEY_PLATFORM = 40;
    private static int KEY_IMAGES = 50;
    private static int KEY_HANDLER = 60;
    private static int KEY_NAVIGATION = 70;
    private static int KEY_ADS = 80;
    private static int KEY_FLURRY = 90;
    private static int KEY_VIEW_SWITCHER = 100;
    private static int KEY_SESSION = 110;
    private static int KEY_NETWORK_STATE = 120;
    private static int KEY_DATABASE = 130;
    private static int KEY_FEED = 140;

    /**
     * Key-to-module lookup used by getComponent; it is sorted by key but never iterated here.
     */
    private Map components = new TreeMap();
    /**
     * Modules in registration order; start, onStart, onStop, onPause and onResume all walk it
     * front to back.
     */
    private List componentList = Collections.synchronizedList(new LinkedList());
    /**
     * Reverse of componentList, rebuilt by each start and walked by stop, so the last module
     * started is the first stopped.
     */
    private List destroyOrder = Collections.synchronizedList(new LinkedList());
    /**
     * Set by getInstance after registering and cleared by stop; while false, the next getInstance
     * registers new module objects.
     */
    private boolean initialized = false;

    private SystemManager() {
    }

    /**
     * Registers a fresh set of modules on the first call, and again after stop, which clears them
     * and resets initialized. The database module is registered right after images, so it starts
     * sixth, ahead of the handler, despite its key of 130. Synchronized, so concurrent first
     * calls register one set.
     */
    public static synchronized SystemManager getInstance() {
        if (!INSTANCE.initialized) {
            INSTANCE.register(KEY_LOGGER, new LoggerModule());
            INSTANCE.register(KEY_DISPLAY, new DisplayModule());
            INSTANCE.register(KEY_CONFIG, new ConfigModule());
            INSTANCE.register(KEY_PLATFORM, new PlatformModule());
            INSTANCE.register(KEY_IMAGES, new ImageModule());
            INSTANCE.register(KEY_DATABASE, new DatabaseModule());
            INSTANCE.register(KEY_HANDLER, new MessageHandlerModule());
            INSTANCE.register(KEY_NAVIGATION, new NavigationModule());
            INSTANCE.register(KEY_ADS, new AdModule());
            INSTANCE.register(KEY_FLURRY, new FlurryModule());
            INSTANCE.register(KEY_VIEW_SWITCHER, new ViewSwitcherModule());
            INSTANCE.register(KEY_SESSION, new SessionModule());
            INSTANCE.register(KEY_NETWORK_STATE, new NetworkStateModule());
            INSTANCE.register(KEY_FEED, new FeedModule());
            INSTANCE.initialized = true;
        }
        return INSTANCE;
    }

    /**
     * Returns true unconditionally, the same check the loops below make before calling a module.
     */
    @Override
    public final boolean isPersistent() {
        return true;
    }

    /**
     * Each typed getter casts the map entry; after stop and before the next getInstance, each
     * returns null because the map is empty.
     */
    public final LoggerModule getLogger() {
        return (LoggerModule) getComponent(KEY_LOGGER);
    }

    public final DisplayModule getDisplay() {
        return (DisplayModule) getComponent(KEY_DISPLAY);
    }

    public final ConfigModule getConfig() {
        return (ConfigModule) getComponent(KEY_CONFIG);
    }

    public final PlatformModule getPlatform() {
        return (PlatformModule) getComponent(KEY_PLATFORM);
    }

    public final ImageModule getImages() {
        return (ImageModule) getComponent(KEY_IMAGES);
    }

    public final MessageHandlerModule getMessageHandler() {
        return (MessageHandlerModule) getComponent(KEY_HANDLER);
    }

    public final NavigationModule getNavigation() {
        return (NavigationModule) getComponent(KEY_NAVIGATION);
    }

    public final AdModule getAds() {
        return (AdModule) getComponent(KEY_ADS);
    }

    public final FlurryModule getFlurry() {
        return (FlurryModule) getComponent(KEY_FLURRY);
    }

    public final ViewSwitcherModule getViewSwitcher() {
        return (ViewSwitcherModule) getComponent(KEY_VIEW_SWITCHER);
    }

    public final NetworkStateModule getNetworkState() {
        return (NetworkStateModule) getComponent(KEY_NETWORK_STATE);
    }

    public final DatabaseModule getDatabase() {
        return (DatabaseModule) getComponent(KEY_DATABASE);
    }

    public final FeedModule getFeeds() {
        return (FeedModule) getComponent(KEY_FEED);
    }

    /**
     * Registering a key twice replaces the map entry but leaves both objects in the list, so both
     * would receive lifecycle calls.
     */
    private void register(int key, Lifecycle module) {
        this.components.put(key, module);
        this.componentList.add(module);
    }

    /**
     * The int key is boxed for the TreeMap lookup; an unknown key yields null rather than an
     * exception.
     */
    public final Lifecycle getComponent(int key) {
        return (Lifecycle) this.components.get(key);
    }

    @Override
    synchronized public final void start(Context context) {
        // Snapshot the reverse of the registration order before starting anything, so a module
        // registered first is stopped last.
        this.destroyOrder.clear();
        this.destroyOrder.addAll(this.componentList);
        Collections.reverse(this.destroyOrder);

        Iterator it = componentList.iterator();
        while (it.hasNext()) {
            Lifecycle initModule = (Lifecycle) it.next();
            // Each module is wrapped separately, so one failing start is reported and the
            // remaining modules still start.
            try {
                if (initModule.isPersistent()) {
                    LoggerModule.getLogger().info("Creating " + initModule.getClass().getSimpleName());
                    initModule.start(context);
                }
            } catch (Exception ex) {
                ExceptionLogger.report(ex);
            }
        }
        LoggerModule.getLogger().info("System Manager Created");
    }

    @Override
    synchronized public final void stop(Context context) {
        // Walks the reversed list saved by start; with no prior start the list is empty and no
        // module is stopped.
        Iterator it = destroyOrder.iterator();
        while (it.hasNext()) {
            Lifecycle destroyModule = (Lifecycle) it.next();
            try {
                if (destroyModule.isPersistent()) {
                    LoggerModule.getLogger().info("Destroying " + destroyModule.getClass().getSimpleName()
                    );
                    destroyModule.stop(context);
                }
            } catch (Exception ex) {
                ExceptionLogger.report(ex);
            }
        }
        // Dropping the registrations makes the getters return null; with initialized false, the
        // next getInstance creates and registers new module objects, which need a new start.
        components.clear();
        componentList.clear();
        initialized = false;
        LoggerModule.getLogger().info("System Manager Destroyed");
    }

    @Override
    synchronized public final void onStart(Context context) {
        // Forwarded in registration order; a failure in one module is reported and the rest still
        // run.
        Iterator it = componentList.iterator();
        while (it.hasNext()) {
            Lifecycle initModule = (Lifecycle) it.next();
            try {
                if (initModule.isPersistent()) {
                    initModule.onStart(context);
                }
            } catch (Exception ex) {
                ExceptionLogger.report(ex);
            }
        }
    }

    @Override
    synchronized public final void onStop(Context context) {
        // Unlike stop, onStop runs front to back in registration order, not in the reversed order.
        Iterator it = componentList.iterator();
        while (it.hasNext()) {
            Lifecycle destroyModule = (Lifecycle) it.next();
            try {
                if (destroyModule.isPersistent()) {
                    destroyModule.onStop(context);
                }
            } catch (Exception ex) {
                ExceptionLogger.report(ex);
            }
        }
    }

    @Override
    synchronized public final void onPause(Context context) {
        // onPause and onResume follow the same pattern: registration order, persistent modules
        // only, exceptions reported per module.
        Iterator it = componentList.iterator();
        while (it.hasNext()) {
            Lifecycle module = (Lifecycle) it.next();
            try {
                if (module.isPersistent()) {
                    module.onPause(context);
                }
            } catch (Exception ex) {
                ExceptionLogger.report(ex);
            }
        }
    }

    @Override
    synchronized public final void onResume(Context context) {
        Iterator it = componentList.iterator();
        while (it.hasNext()) {
            Lifecycle module = (Lifecycle) it.next();
            try {
                if (module.isPersistent()) {
                    module.onResume(context);
                }
            } catch (Exception ex) {
                ExceptionLogger.report(ex);
            }
        }
    }

}
