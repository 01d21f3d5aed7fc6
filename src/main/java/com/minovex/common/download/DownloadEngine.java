/*
 * Download backend contract: report an item's status as one of these constants and group items
 * into a batch.
 */
package com.minovex.common.download;

import java.util.List;

/*
* 底层的引擎接口
* */
public interface DownloadEngine {

    int STATUS_COMPLETED = 1;
    int STATUS_UNCOMPLETED = 2;
    int STATUS_NOT_FOUND = 3;

    int getStatus(DownloadItem item);

    DownloadBatch createBatch(List<DownloadItem> items);

}
