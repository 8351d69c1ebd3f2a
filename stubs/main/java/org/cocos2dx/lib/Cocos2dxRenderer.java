/*
 * Stand-in for the cocos2d-x engine's renderer: no OpenGL here, so the surface names itself as the
 * GL renderer and vendor when it is created.
 */
package org.cocos2dx.lib;

public class Cocos2dxRenderer {

    public static String glRenderer;
    public static String glVendor;

    static void onSurfaceCreated() {
        glRenderer = "Cocos2dx stand-in surface";
        glVendor = "none (stand-in)";
    }
}
