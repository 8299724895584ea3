// Stand-in for Umeng Push (com.umeng.message.entity): a received push message.
package com.umeng.message.entity;

public class UMessage {
    /** The message's custom content, as the sender wrote it. */
    public String custom;
}
