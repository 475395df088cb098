/*
 * An abstract class with no members, so subclasses inherit nothing from it.
 */
package com.cyvotia.app359102.ui;

public abstract class OnSizeChangeListener {

}
