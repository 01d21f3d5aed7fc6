/*
 * Runs ColorImageRepository jobs against the stub server, started once for the class. Before each
 * test, the static baseUrl is pointed at that server. Asynchronous jobs are awaited in different
 * ways: a latch for the category listener, blockingFirst for Rx results, and polling for the
 * delete. Results are checked both in what the calls return and in the rows they leave in the
 * repository's database.
 */
package com.minovex.data.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.core.util.Pair;

import com.minovex.business.library.bonus.BonusItem;
import com.minovex.business.library.gallery.ImgEntityAccessProxy;
import com.minovex.business.news.NewsBean;
import com.minovex.data.LocalDataModel;
import com.minovex.data.db.ColorDatabase;
import com.minovex.data.db.entities.CategoryEntity;
import com.minovex.data.db.entities.ImgClassifyEntity;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.db.entities.MyWorkEntity;
import com.minovex.data.db.entities.UserProgressCacheEntity;
import com.minovex.restful.bean.PreviewListResp;
import com.minovex.stubserver.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The repository's jobs against the local server: categories, detail, bonus, news, unlock, classify, delete. */
@RunWith(RobolectricTestRunner.class)
public class ColorImageRepositoryTest {
    /**
     * An id the stub server knows, used as the picture that is found.
     */
    private static final String PIC = "5e0000000000000000000002";
    /**
     * The repository is a singleton, so its database is shared by all the tests.
     */
    private final ColorImageRepository repo = ColorImageRepository.getInstance();

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Before
    public void pointAtServer() {
        // baseUrl is static and read for each request, so setting it before every test sends every
        // call to the stub server.
        ColorImageRepository.baseUrl = StubServer.baseUrl();
    }

    @Test
    public void categoryListComesFromServerAndIsCachedInDb() throws Exception {
        List<List<CategoryEntity>> refreshed = new ArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        // Only onCategoriesRefreshed counts down, so the wait ends when the server's list arrives,
        // not the local one. If 20 s pass first, await returns false and the assert fails.
        CategoryListLoader.getInstance().addListener(new CategoryListLoader.CategoryListListener() {
            public void onCategoriesLoaded(List<CategoryEntity> latest, Throwable e) {
            }

            public void onCategoriesRefreshed(List<CategoryEntity> latest, Throwable e) {
                refreshed.add(latest);
                done.countDown();
            }
        });
        CategoryListLoader.getInstance().load(CategoryListLoader.MODE_BOTH, false);
        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertTrue(refreshed.get(0).size() > 3);
        // The refreshed list was written to the database: loading the local categories gives the
        // same count.
        assertEquals(refreshed.get(0).size(), repo.loadLocalCategories().categories.size());
    }

    @Test
    public void imageDetailIsLoadedAndAGoneImageLeavesTheDb() {
        Pair<Integer, ImgEntity> found = repo.loadImgDetail(PIC, null);
        // The first element of the pair is a code, 0 when the picture is found. For an id the
        // server lacks, a row inserted beforehand comes back as null with a positive code, and the
        // row has been deleted from imgDao.
        assertEquals(0, (int) found.first);
        assertEquals(PIC, found.second.getId());

        String gone = "5e00000000000000000fffff";
        ImgEntity row = new ImgEntity();
        row.setId(gone);
        repo.getDatabase().imgDao().insertAll(Collections.singletonList(row));
        Pair<Integer, ImgEntity> missing = repo.loadImgDetail(gone, null);
        assertNull(missing.second);
        assertTrue(missing.first > 0);
        assertNull(repo.getDatabase().imgDao().getById(gone));
    }

    @Test
    public void bonusLinkSavesItsPicturesLocally() {
        // A successful bonus load stores as many local items as the response's paint list holds
        // and records the link id in bonusDao. An unknown link fails and records nothing.
        PreviewListResp resp = repo.loadRemoteBonus("gift-1", 1700000000L);
        assertTrue(resp.isSuccess());
        List<BonusItem> local = repo.loadLocalBonusImgs(0, 10, new String[0]);
        assertEquals(resp.getData().getPaintList().size(), local.size());
        assertTrue(repo.getDatabase().bonusDao().findLinkIds().contains("gift-1"));

        PreviewListResp unknown = repo.loadRemoteBonus("no-such-link", 1L);
        assertFalse(unknown.isSuccess());
        assertFalse(repo.getDatabase().bonusDao().findLinkIds().contains("no-such-link"));
    }

    @Test
    public void newsAreLoadedAndAKnownETagOnlyAsksForHeaders() {
        // With no ETag, the call returns the full list and an ETag. Passing that ETag back returns
        // a null list and the same ETag, so no list is read the second time.
        Pair<List<NewsBean>, String> first = repo.loadNewsSync(null);
        assertFalse(first.first.isEmpty());
        assertNotNull(first.second);
        Pair<List<NewsBean>, String> again = repo.loadNewsSync(first.second);
        assertNull(again.first);
        assertEquals(first.second, again.second);
    }

    @Test
    public void lockedPictureOpensOnlyAfterItsUnlockIsRecorded() {
        ImgEntity open = new ImgEntity();
        open.setId("open-1");
        ImgEntity video = new ImgEntity();
        video.setId("video-1");
        video.setAccess(10);
        // The picture with default access is accessible at once. The one with access 10 becomes
        // accessible only after insertUnlockRecord, which also makes getUnlockRecord non-null.
        List<ImgEntityAccessProxy> before = repo.toAccessProxies(java.util.Arrays.asList(open, video));
        assertTrue(before.get(0).accessible());
        assertFalse(before.get(1).accessible());

        repo.insertUnlockRecord("video-1");
        assertTrue(repo.toAccessProxies(Collections.singletonList(video)).get(0).accessible());
        assertNotNull(repo.getUnlockRecord("video-1"));
    }

    @Test
    public void classifyIsStoredExceptTheIgnoredValues() {
        ImgClassifyEntity kept = new ImgClassifyEntity();
        kept.setImgId("classify-1");
        kept.setClassify(1);
        // insertClassifyAsync emits the new row id, which is above 0. loadClassifyAsync emits a
        // wrapper whose value holds the stored classify.
        assertTrue(repo.insertClassifyAsync(kept).blockingFirst() > 0);
        assertEquals(1, repo.loadClassifyAsync("classify-1").blockingFirst().value.getClassify());

        ImgClassifyEntity ignored = new ImgClassifyEntity();
        ignored.setImgId("classify-2");
        ignored.setClassify(4);
        // A classify of 4 is not stored: the insert emits 0 and the load emits an empty wrapper.
        assertEquals(0L, (long) repo.insertClassifyAsync(ignored).blockingFirst());
        assertTrue(repo.loadClassifyAsync("classify-2").blockingFirst().isEmpty());
    }

    @Test
    public void deletedWorkLeavesDbBackupAndProgressCache() throws Exception {
        MyWorkEntity work = new MyWorkEntity();
        work.setId("del-1");
        work.setLastModified(1L);
        // LocalDataModel.insert writes both the database row and the backup. The progress row is
        // added separately, so the delete has to clear all three.
        LocalDataModel.INSTANCE.insert(work);
        UserProgressCacheEntity progress = new UserProgressCacheEntity();
        progress.setId("del-1");
        progress.setProgress("1,2");
        ColorDatabase db = repo.getDatabase();
        db.userProgressCacheDao().insertAll(Collections.singletonList(progress));

        repo.deleteImgAsync("del-1");
        // deleteImgAsync returns before it finishes, so the test polls getById up to 100 times at
        // 50 ms, about 5 s. The progress check afterwards expects the cache row to be gone by the
        // time the work is.
        for (int i = 0; i < 100 && !LocalDataModel.INSTANCE.getById("del-1").isEmpty(); i++) Thread.sleep(50);
        assertTrue(LocalDataModel.INSTANCE.getById("del-1").isEmpty());
        assertTrue(db.userProgressCacheDao().selectById("del-1").isEmpty());
    }
}
