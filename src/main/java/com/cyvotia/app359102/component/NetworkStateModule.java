package com.cyvotia.app359102.component;

import android.content.Context;

import com.cyvotia.app359102.util.HttpHelper;

/**
 * The Class NetworkStateModule.
 */
public final class NetworkStateModule extends ModuleBase {

    /** The state. */
    private ConnectionState state;

    /**
     * Instantiates a new network state module.
     */
    public NetworkStateModule() {
        // Until initialize runs, the module reports CONNECTED.
        state = ConnectionState.CONNECTED;
    }

    /**
     * Initialize.
     *
     * @param app the app
     * @return true, if successful
     * @see com.cyvotia.app359102.component.ModuleBase#initialize(android.content.Context)
     */
    @Override
    protected final boolean initialize(final Context app) {
        // Airplane mode is checked only here, at initialize; afterwards only setState changes the
        // value.
        if (HttpHelper.isAirplaneMode(app)) {
            state = ConnectionState.AIRPLANE_MODE;
        } else {
            state = ConnectionState.CONNECTED;
        }
        return true;
    }

    /**
     * Gets the state.
     *
     * @return the current network state
     */
    public final ConnectionState getState() {
        return state;
    }

    /**
     * Sets the state.
     *
     * @param aState
     *            the new current network state
     */
    public final void setState(final ConnectionState aState) {
        // Lets other code record network changes seen after startup.
        this.state = aState;
    }
}
