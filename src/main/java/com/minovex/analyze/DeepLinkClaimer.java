/*
 * Records deep-link claims in the database at most once per link id. Each claim method checks the
 * link id against a string set persisted in Prefs, adds it to that set at once, and then queues
 * the insert on the repository executor. A repeated claim therefore returns early even while the
 * first insert is still pending. Rows carry a type: 1 for a batch of images, 3 for a single
 * coloring image, 2 for a link with no image; ColorPageShowAnalyzeHelper reads types 1 and 3 back
 * by image id.
 */
package com.minovex.analyze;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import com.minovex.common.util.Optional;
import com.minovex.data.db.dao.DeepLinkDao;
import com.minovex.data.db.entities.DeeplinkAnalyzeEntity;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.library.base.Prefs;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DeepLinkClaimer {

    public static void claimBatch(String linkId, List<String> imgIds) {
        if (isClaimed(linkId)) {
            return;
        }

        markClaimed(linkId);

        Runnable r = () -> saveBatch(imgIds, linkId);

        ColorImageRepository.executor.submit(r);
    }

    private static void saveBatch(List<String> imgIds, String linkId) {
        DeepLinkDao dao = ColorImageRepository
                .getInstance()
                .getDatabase()
                .deepLinkDao();

        // Inserts one row per image id, all of type 1; an empty list inserts nothing, yet the link
        // stays claimed.
        for (String imgId : imgIds) {
            DeeplinkAnalyzeEntity entity = new DeeplinkAnalyzeEntity();
            entity.setImgId(imgId);
            entity.setLinkId(linkId);
            entity.setType(1);
            dao.insert(entity);
        }
    }

    public static void claimColoring(String linkId, String imgId) {
        if (isClaimed(linkId)) {
            return;
        }

        markClaimed(linkId);

        Runnable r = () -> saveColoring(imgId, linkId);

        ColorImageRepository.executor.submit(r);
    }

    private static void saveColoring(String imgId, String linkId) {
        DeepLinkDao dao = ColorImageRepository
                .getInstance()
                .getDatabase()
                .deepLinkDao();

        DeeplinkAnalyzeEntity entity = new DeeplinkAnalyzeEntity();
        entity.setImgId(imgId);
        entity.setLinkId(linkId);
        entity.setType(3);
        dao.insert(entity);
    }

    public static void claimDeepLink(String linkId) {
        if (isClaimed(linkId)) {
            return;
        }

        markClaimed(linkId);

        Runnable r = () -> saveDeepLink(linkId);

        ColorImageRepository.executor.submit(r);
    }

    private static void saveDeepLink(String linkId) {
        DeepLinkDao dao = ColorImageRepository
                .getInstance()
                .getDatabase()
                .deepLinkDao();

        DeeplinkAnalyzeEntity entity = new DeeplinkAnalyzeEntity();
        entity.setImgId(null);
        entity.setLinkId(linkId);
        entity.setType(2);
        dao.insert(entity);
    }

    /**
     * The lookup runs on the repository executor and the result is delivered on the io scheduler.
     */
    public static void queryAsync(String imgId) {
        Observable.fromCallable(() -> queryEntity(imgId))
                .subscribeOn(Schedulers.from(ColorImageRepository.executor))
                .observeOn(Schedulers.io())
                .doOnNext(DeepLinkClaimer::onQueried)
                .subscribe();
    }

    private static Optional<DeeplinkAnalyzeEntity> queryEntity(String imgId) throws Exception {
        List<DeeplinkAnalyzeEntity> entities = ColorImageRepository
                .getInstance()
                .getDatabase()
                .deepLinkDao()
                .getByImgId(imgId);

        DeeplinkAnalyzeEntity entity;

        // Only the first row for the image id is used.
        if (entities.isEmpty()) {
            entity = null;
        } else {
            entity = entities.get(0);
        }

        if (entity == null) {
            return Optional.empty();
        } else {
            return new Optional<>(entity);
        }
    }

    private static void onQueried(Optional<DeeplinkAnalyzeEntity> result) throws Exception {

    }

    public static boolean isClaimed(String linkId) {
        Set<String> claimed = claimedSet();
        // No stored set yet means nothing has been claimed.
        return claimed != null && claimed.contains(linkId);
    }

    private static void markClaimed(String linkId) {
        Set<String> set = claimedSet();
        if (set == null) {
            // Without a stored set a new one is started; the updated set is written back under the
            // same key that claimedSet reads.
            set = new HashSet<>(1);
        }
        set.add(linkId);
        Prefs.putStringSet("dplnk_claimed_set", set);
    }

    private static Set<String> claimedSet() {
        return Prefs.getStringSet("dplnk_claimed_set");
    }
}
