/*
 * Collects local bonus items on a background thread. It reads the blocked image ids, then reads
 * pages of stored bonus images from startPage onward, skipping those ids and, when the gallery
 * filter setting is on, any items the filter rejects. It stops on a short page or once more than
 * six items are kept, then passes the items, the last page read and the end flag to the callback
 * on the main thread unless the task was cancelled.
 */
package com.minovex.business.library.bonus.loader;

import android.os.AsyncTask;

import com.minovex.business.library.bonus.BonusItem;
import com.minovex.business.library.gallery.GalleryImageFilter;
import com.minovex.data.db.entities.BlackImgEntity;
import com.minovex.data.repository.ColorImageRepository;

import java.util.LinkedList;
import java.util.List;

/**
 * 从本地获取Bonus图片
 */
class LocalBonusLoadTask extends AsyncTask<Void, Void, LocalBonusLoadTask.LocalBonusResult> {

  /**
   * 起始页码
   */
  private final int startPage;

  /**
   * Number of rows skipped before the page arithmetic starts.
   */
  private final int baseOffset;
  private final int pageSize;

  private LocalLoadCallback callback;

  LocalBonusLoadTask(final int startPage,int baseOffset, final int pageSize, LocalLoadCallback callback) {
    this.startPage = startPage;
    this.pageSize = pageSize;
    this.callback = callback;
    this.baseOffset = baseOffset;
  }

  @Override
  protected LocalBonusResult doInBackground(Void... voids) {
    return loadInBackground(voids);
  }

  @Override
  protected void onPostExecute(LocalBonusResult result) {
    deliverResult(result);
  }

  @Override
  protected void onCancelled() {
    // With the callback gone, a late deliverResult does nothing.
    callback = null;
  }


  protected LocalBonusResult loadInBackground(Void... voids) {
    int pageIndex = startPage;
    LocalBonusResult result = new LocalBonusResult();
    List<BonusItem> bonuses = new LinkedList<>();

    List<BlackImgEntity> list = ColorImageRepository.getInstance().getDatabase().blackImgDao().getAll();
    String[] excludeIds = new String[list.size()];
    for (int i = 0; i < list.size(); ++i) {
      if (list.get(i) != null) {
        excludeIds[i] = list.get(i).getId();
      }
    }

    boolean reachedEnd = false;

    // 一直向后加载,直到数据不足一页或过滤后的数量超过 6
    do {
      // For example, baseOffset 15, page 2 and pageSize 20 give offset 55.
      int offset = baseOffset + pageIndex * pageSize;
      List<BonusItem> data =
          ColorImageRepository.getInstance().loadLocalBonusImgs(offset, pageSize, excludeIds);

      // Fewer rows than requested means the store has no more.
      if (data.size() < pageSize) {
        reachedEnd = true;
      }

      if(GalleryImageFilter.isSettingEnabled()){
        for (BonusItem item : data){
          // Items of type 0 are always kept; others only when the gallery filter accepts their
          // entity.
          if(item.getType() == 0){
            bonuses.add(item);
          }else if (GalleryImageFilter.isAvailableForGallery(item.entity)){
            bonuses.add(item);
          }
        }
      }else{
        bonuses.addAll(data);
      }

      pageIndex++;
    } while (!reachedEnd && bonuses.size() <= 6);

    result.bonuses = bonuses;
    result.reachedEnd = reachedEnd;
    // pageIndex was already advanced past the last page read; reading only page 3 leaves it at 4,
    // so page 3 is reported.
    result.page = pageIndex - 1;
    return result;
  }

  protected void deliverResult(LocalBonusResult result) {
    if (this.callback != null) {
      this.callback.onLocalBonusLoadSuccess(result.bonuses, result.page, result.reachedEnd);
    }
  }

  interface LocalLoadCallback {

    void onLocalBonusLoadSuccess(List<BonusItem> bonuses, final int page,
        boolean reachedEnd);
  }

  static class LocalBonusResult {

    List<BonusItem> bonuses;
    boolean reachedEnd;
    int page;
  }
}
