// Stand-in for KeepLive's ForegroundNotificationClickListener. No code calls it, so it holds no method.
package com.fanjun.keeplive.config;

public interface ForegroundNotificationClickListener {
}
