// Stand-in for the WeChat SDK (com.tencent.mm.sdk.modelbase.BaseReq), which can't be had here.
package com.tencent.mm.sdk.modelbase;

/**
 * A request the app sends to WeChat.
 */
public abstract class BaseReq {
}
