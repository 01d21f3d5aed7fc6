/*
 * Writes one batch of buffered show and type events to the image analytics table and logs each
 * picture's show-rate events. Because the show state per id is stored in the table, a picture's
 * show and type are each logged once, even across batches. Both flushes read the existing rows in
 * one query, skip ids already handled in the batch, and insert the new rows together.
 */
package com.minovex.analyze;

import com.minovex.data.db.dao.ImgAnlCacheDao;
import com.minovex.data.db.entities.ImgAnlCacheEntity;
import com.minovex.data.repository.ColorImageRepository;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

// Entity status: 0 = none, 1 = shown, 2 = typed.
class ShowRateBatchTask implements Runnable {
    private final List<ShowRateRequest> showRequests;
    private final List<ShowRateRecord> clickRequests;

    private final ImgAnlCacheDao db;


    ShowRateBatchTask(List<ShowRateRequest> showRequests, List<ShowRateRecord> flushClicks) {
        this.showRequests = showRequests;
        this.clickRequests = flushClicks;
        this.db = ColorImageRepository.getInstance().getDatabase().imgAnlCacheDao();
    }

    @Override
    public void run() {
        // The order matters: flushShows inserts state-1 rows before flushClicks reads the table. A
        // picture shown and typed in the same batch therefore logs onShow once, not twice.
        flushShows();
        flushClicks();
    }

    /**
     * For each id not yet at state 2, writes state 2 and logs onType, logging onShow first when no
     * show was recorded. For example, a state-1 picture logs only onType, while a new one logs
     * both.
     */
    private void flushClicks() {
        if (clickRequests.isEmpty()) {
            return;
        }
        int size = clickRequests.size();
        String[] ids = new String[size];
        for (int i = 0; i < size; i++) {
            ids[i] = clickRequests.get(i).key;
        }
        ImgAnlCacheEntity[] entities = db.getByIds(ids);
        Map<String, ImgAnlCacheEntity> old = new HashMap<>();
        for (ImgAnlCacheEntity entity : entities) {
            old.put(entity.getId(), entity);
        }
        // Holds the ids already handled in this batch.
        StringBuilder check = new StringBuilder();
        List<ImgAnlCacheEntity> inserted = new LinkedList<>();
        for (ShowRateRecord req : clickRequests) {
            if (check.indexOf(req.key) >= 0) {
                continue;
            }
            check.append(req.key);
            ImgAnlCacheEntity entity = old.get(req.key);
            if (entity != null && entity.getShowState() == 2) {
                continue;
            }
            // The new row carries over only the finish state, so the bits set by PicStatusDbWriter
            // are kept.
            ImgAnlCacheEntity next = buildEntity(req.key, entity);
            next.setShowState(2);
            inserted.add(next);
            if (entity == null || entity.getShowState() == 0) {
                PbnAnalyze.PicShowRate.onShow(req.key, req.from, req.extra);
            }
            PbnAnalyze.PicShowRate.onType(req.key, req.type, req.from, req.extra);
        }
        if (!inserted.isEmpty()) {
            db.insertAll(inserted);
        }
    }

    /**
     * Copies the id and the finish state; every other field keeps its default.
     */
    private ImgAnlCacheEntity buildEntity(String key, ImgAnlCacheEntity oldEntity) {
        ImgAnlCacheEntity next = new ImgAnlCacheEntity();
        next.setId(key);
        if (oldEntity != null) {
            next.setFinishState(oldEntity.getFinishState());
        }
        return next;
    }

    /**
     * Only ids with no row or with state 0 are written as state 1 and logged, so rows already at 1
     * or 2 stay untouched.
     */
    private void flushShows() {
        if (showRequests.isEmpty()) {
            return;
        }
        int size = showRequests.size();
        String[] ids = new String[size];
        for (int i = 0; i < size; i++) {
            ids[i] = showRequests.get(i).picId;
        }
        ImgAnlCacheEntity[] entities = db.getByIds(ids);
        Map<String, ImgAnlCacheEntity> old = new HashMap<>();
        for (ImgAnlCacheEntity entity : entities) {
            old.put(entity.getId(), entity);
        }
        StringBuilder check = new StringBuilder();
        List<ImgAnlCacheEntity> inserted = new LinkedList<>();
        for (ShowRateRequest req : showRequests) {
            ImgAnlCacheEntity entity = old.get(req.picId);
            if (entity == null || entity.getShowState() == 0) {
                if (check.indexOf(req.picId) >= 0) {
                    continue;
                }
                check.append(req.picId);
                entity = buildEntity(req.picId, entity);
                entity.setShowState(1);
                inserted.add(entity);
                PbnAnalyze.PicShowRate.onShow(req.picId, req.from, req.extraData);
            }
        }
        if (!inserted.isEmpty()) {
            db.insertAll(inserted);
        }
    }
}
