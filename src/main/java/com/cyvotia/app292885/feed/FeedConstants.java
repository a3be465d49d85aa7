/*
 * Declares a final class with no members, constants or methods.
 */
package com.cyvotia.app292885.feed;

public final class FeedConstants {
}
