/*
 * Final class that declares no fields, methods or constructors of its own.
 */
package com.cyvotia.app359102;

public final class Defaults {

}
