/*
 * Activity entry point that inherits all share-callback handling from its library superclass.
 */
package cn.gartelix.xiaole.apshare;

import com.umeng.socialize.media.ShareCallbackActivity;

public class ShareEntryActivity extends ShareCallbackActivity {
}
