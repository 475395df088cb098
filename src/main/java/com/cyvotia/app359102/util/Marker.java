/*
 * Empty interface with no methods; DismissListener declares a field of this type.
 */
package com.cyvotia.app359102.util;

public interface Marker
{
}
