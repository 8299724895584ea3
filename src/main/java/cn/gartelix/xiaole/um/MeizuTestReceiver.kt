/*
 * Subclasses the library's MeizuPushReceiver without overriding anything, so it behaves exactly
 * like it.
 */
package cn.gartelix.xiaole.um

import org.android.agoo.mezu.MeizuPushReceiver

public class MeizuTestReceiver : MeizuPushReceiver()
