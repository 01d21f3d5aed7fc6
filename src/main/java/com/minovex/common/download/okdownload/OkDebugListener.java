/*
 * Listener base whose constructor always throws, so no subclass can be instantiated.
 */
package com.minovex.common.download.okdownload;

import com.liulishuo.okdownload.core.listener.DownloadListener1;

/*
* Debug 模式
* 不允许设置自定义的OkListener
* */
public abstract class OkDebugListener extends DownloadListener1 {

    public OkDebugListener() {
        throw new RuntimeException("OkDebugListener can Only init int debug mode!!");
    }

}
