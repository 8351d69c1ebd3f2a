/*
 * Declares an object that can be destroyed and reports whether it is.
 */
package com.my.android.adman.utils;

public interface Destroyable {

    void destroy();

    boolean isDestroyed();
}
