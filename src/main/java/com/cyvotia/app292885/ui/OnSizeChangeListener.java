/*
 * An abstract base type with no members, so it declares no callbacks.
 */
package com.cyvotia.app292885.ui;

public abstract class OnSizeChangeListener
{
}
