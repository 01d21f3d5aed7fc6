/*
 * Image stress test for the debug screen. It asks for a count, loads gallery pages for one fixed
 * category, then opens each image's coloring screen in turn. All state is static and shared along
 * the chain dialog click → loader callback → loadNext → scheduleNext → advance → loadNext. The
 * loader result and each delayed advance are posted to a Handler created on the thread that
 * handled the dialog click. When a page runs out, the next page is requested until expectedCount
 * pages are done. The index moves on only through scheduleNext, and reset() drops the handler,
 * loader and helpers so the next run rebuilds them.
 */
package com.minovex.debug.main;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.util.Consumer;

import com.common.log.Logger;
import com.minovex.business.library.gallery.ImageGalleryLoader;
import com.minovex.business.library.gallery.ImgEntityAccessProxy;
import com.minovex.business.main.WorkInfoLoader;
import com.minovex.common.coloritems.ColorCommonImgEntity;
import com.minovex.common.coloritems.ColorItemLauncher;
import com.minovex.data.db.entities.CategoryEntity;
import com.minovex.library.base.ToastUtils;

import java.util.List;

public class ImageLoadTester {
    /**
     * The category every page is requested from.
     */
    private static final String CATEGORY_ID = "5ba31d31fe401a000102966f";
    /**
     * Upper bound on one page's size, and the divisor that turns the requested count into a page
     * count.
     */
    private static final int MAX_COUNT = 100;
    private static ColorItemLauncher colorHelper;
    private static WorkInfoLoader mainHelper;
    private static List<ImgEntityAccessProxy> images;
    /**
     * Position within images, the current page's list.
     */
    private static int currentIndex;
    private static Context context;
    private static int expectedCount;
    /**
     * Pages finished so far in this run; it is passed to loadData and compared with expectedCount.
     */
    private static int loadedCount;
    private static boolean isRunning; // Run 的时候禁止重复处理

    public static void showCountDialog(Context context) {
        if (isRunning) {
            return;
        }
        final EditText input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);

        new AlertDialog.Builder(context)
                .setTitle("请输入测试数量")
                .setIcon(android.R.drawable.sym_def_app_icon)
                .setView(input)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String s = input.getText().toString();
                        if (TextUtils.isEmpty(s)) {
                            ToastUtils.showShortToast("请输入图片数量");
                            return;
                        }
                        ImageLoadTester.context = context;
                        ToastUtils.showLongToast("数据加载中，请稍候 ~~~ ");
                        isRunning = true;
                        // Loader, handler and helpers are created only when no handler exists,
                        // i.e. on first use or after reset(); the first page is requested every run.
                        if (handler == null) {
                            handler = new Handler();
                            colorHelper = new ColorItemLauncher();
                            mainHelper = new WorkInfoLoader();
                            dataLoader = new ImageGalleryLoader() {
                                @Override
                                protected void onDataLoaded(List<ImgEntityAccessProxy> data, boolean fromCache, boolean isEnd) {
                                    // reset() nulls dataLoader, so a result from a loader created
                                    // before the reset is dropped here instead of restarting a
                                    // stopped run.
                                    if (dataLoader != this) {
                                        return;
                                    }
                                    handler.post(() -> {
                                        if (data != null) {
                                            // Each page replaces the list and restarts the index
                                            // at 0. A null page is ignored.
                                            images = data;
                                            currentIndex = 0;
                                            loadNext();
                                        }
                                    });
                                }

                                @Override
                                protected void onLoadFinished(boolean fromCache) {

                                }
                            };
                        }

                            // Example: 250 gives a page size of 100 and expectedCount 250 / 100 =
                            // 2. 50 gives a page size of 50 and 50 / 100 = 0, which is raised to 1
                            // below.
                            int indx = Integer.parseInt(input.getText().toString().trim());
                            dataLoader.setPageSizeOverride(indx > MAX_COUNT ? MAX_COUNT : indx);

                            CategoryEntity category = new CategoryEntity();
                            category.setId(CATEGORY_ID);
                            expectedCount = indx / MAX_COUNT;
                            // 至少加载一页
                            expectedCount = expectedCount > 0 ? expectedCount : 1;

                            // loadedCount is 0 on a fresh run because both completion and reset()
                            // zero it.
                            dataLoader.loadData(category, loadedCount, false, false, false);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private static ImageGalleryLoader dataLoader;
    private static Handler handler;

    private static void loadNext() {
        if (currentIndex < images.size()) {
            Logger.debug("DebugCompass：", currentIndex);
            ImgEntityAccessProxy proxy = images.get(currentIndex);
            mainHelper.load(proxy.getId(), new Consumer<WorkInfoLoader.WorkInfo>() {
                @Override
                public void accept(WorkInfoLoader.WorkInfo info) {
                    onWorkInfo(info);
                }

                public void onWorkInfo(WorkInfoLoader.WorkInfo info) {
                    // Special items are skipped after scheduleNext's 1.5 s delay without being
                    // opened.
                    if (info.isSpecial) {
                        scheduleNext();
                    } else {
                        // currentIndex + 1 is added before the string is joined, so index 0 of 20
                        // shows 1/20.
                        Toast.makeText(context, currentIndex + 1 + "/" + images.size(), Toast.LENGTH_SHORT).show();
                        ColorCommonImgEntity entity = ColorCommonImgEntity.fromProxy(proxy);
                        // Persists the disable-ad flag, which also makes
                        // DebugHelper.isDebugEnabled return true from then on.
                        DebugPrefs.setDisableAd(1);
                        colorHelper.launch((Activity) context, entity, true, 1, null, null, proxy.getPng(),
                                null, null, null);
                    }
                }
            });
        } else {
            // The index has passed the end of the page, so the page counts as done.
            loadedCount = loadedCount + 1;
            // Equality is enough because loadedCount rises by one per page from 0 and
            // expectedCount is at least 1.
            if (loadedCount == expectedCount) {
                Toast.makeText(context, "恭喜，" + images.size() + "张图已全部完成", Toast.LENGTH_SHORT).show();
                // 重置
                expectedCount = 0;
                loadedCount = 0;
                currentIndex = 0;
                isRunning = false;
            } else {
                ToastUtils.showLongToast("数据加载中，请稍候 ~~~ ");
                CategoryEntity category = new CategoryEntity();
                category.setId(CATEGORY_ID);
                // Requests the next page using the updated loadedCount.
                dataLoader.loadData(category, loadedCount, false, false, false);
            }
        }
    }

    public static void scheduleNext() {
        // Moves to the next index 1500 ms later on the test's handler.
        handler.postDelayed(() -> advance(), 1500);
    }

    private static void advance() {
        currentIndex++;
        loadNext();
    }

    public static boolean isLoading() {
        return isRunning;
    }

    public static void reset() {
        context = null;
        expectedCount = 0;
        loadedCount = 0;
        currentIndex = 0;
        isRunning = false;
        if (handler != null) {
            // Drops queued advance and data callbacks before the handler is released.
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        colorHelper = null;
        mainHelper = null;
        dataLoader = null;
    }
}
