/*
 * Holds the custom permission name used for JPush messages.
 */
package com.telmevo.xxt;

public final class Manifest { 
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.telmevo.xxt.permission.JPUSH_MESSAGE";
    }
}
