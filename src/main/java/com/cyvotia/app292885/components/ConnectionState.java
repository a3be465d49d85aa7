/*
 * Connectivity states a component can report: normal or airplane mode.
 */
package com.cyvotia.app292885.components;

public enum ConnectionState 
{
    CONNECTED, 
    AIRPLANE_MODE, 
}
