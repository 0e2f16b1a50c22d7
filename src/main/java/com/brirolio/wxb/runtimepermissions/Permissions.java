/*
 * The three possible results of looking up a permission's state.
 */
package com.brirolio.wxb.runtimepermissions;

enum Permissions {
    /**
     * permission is granted
     */
    GRANTED,

    /**
     * permission is denied
     */
    DENIED,

    /**
     * permission not found
     */
    NOT_FOUND;
}
