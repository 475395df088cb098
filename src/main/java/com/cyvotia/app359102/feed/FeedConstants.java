/*
 * Declares an empty final class with no fields or methods.
 */
package com.cyvotia.app359102.feed;

public final class FeedConstants
{
}
