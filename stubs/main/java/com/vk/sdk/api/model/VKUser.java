/* Stand-in for the VK Android SDK (VKUser): only the members this project calls. */
package com.vk.sdk.api.model;

public class VKUser {

    public int id;
    public String photo_100;
}
