/*
 * Callback with one no-argument event and one event that carries an int id.
 */
package com.cyvotia.app359102;

public interface Callback {

    void onEvent();

    void onEventId(int id);

}
