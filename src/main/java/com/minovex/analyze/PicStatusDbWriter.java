/*
 * Records coloring milestones as bits in each picture's ImgAnlCacheEntity finishState, logging the
 * matching PbnAnalyze.PicFinish event only when its bit is first set. Every public method queues
 * its work on one single-thread executor, so this class's read-modify-insert steps run in call
 * order and never overlap each other. markStarted sets bit 1 and can create the row. Bit 2, set by
 * markLoaded, requires bit 1. Bit 4, set by markShown, and the share, download and video bits (8,
 * 0x40, 0x10, 0x20, 0x80) each require bit 2.
 */
package com.minovex.analyze;

import com.minovex.common.util.CollectionUtils;
import com.minovex.data.db.dao.ImgAnlCacheDao;
import com.minovex.data.db.entities.ImgAnlCacheEntity;
import com.minovex.data.repository.ColorImageRepository;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Keeps per-picture progress bits in the database so each event is logged only once.
public class PicStatusDbWriter {
    /**
     * A single worker thread, so a task queued after another sees any bit the earlier one wrote.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void markStarted(final String picId, final String hit) {
        executor.submit(() -> applyStarted(picId, hit));
    }

    /**
     * Creates the row with state 1 when none exists. An existing row gets bit 1 ORed in, keeping
     * its other bits; for example, state 0 becomes 1 and logs the start.
     */
    private static void applyStarted(String picId, String hit) {
        ImgAnlCacheDao dao = getDatabase();
        ImgAnlCacheEntity entity = CollectionUtils.getItemAt(dao.getById(picId), 0);
        if (entity != null) {
            int flags = entity.getFinishState();
            if ((flags & 1) != 1) {
                flags |= 1;
                entity.setFinishState(flags);
                dao.insert(entity);
                PbnAnalyze.PicFinish.logStartColoring(picId, hit);
            }
        } else {
            entity = new ImgAnlCacheEntity();
            entity.setId(picId);
            entity.setFinishState(1);
            dao.insert(entity);
            PbnAnalyze.PicFinish.logStartColoring(picId, hit);
        }
    }

    public static void markLoaded(final String picId, final String hit) {
        executor.submit(() -> applyLoaded(picId, hit));
    }

    /**
     * Needs bit 1 and not bit 2, so a load without a prior start, or a repeat, logs nothing. For
     * example, state 1 becomes 3 and logs end coloring; a missing row is ignored.
     */
    private static void applyLoaded(String picId, String hit) {
        ImgAnlCacheDao dao = getDatabase();
        ImgAnlCacheEntity entity = CollectionUtils.getItemAt(dao.getById(picId), 0);
        if (entity != null) {
            int flags = entity.getFinishState();
            if ((flags & 1) == 1 &&
                    (flags & 2) != 2) {
                flags |= 2;
                entity.setFinishState(flags);
                dao.insert(entity);
                PbnAnalyze.PicFinish.logEndColoring(picId, hit);
            }
        }
    }

    public static void markShown(final String picId, final String hit) {
        executor.submit(() -> applyShown(picId, hit));
    }

    /**
     * Needs bit 2; for example, state 3 becomes 7 and logs the finish.
     */
    private static void applyShown(String picId, String hit) {
        ImgAnlCacheDao dao = getDatabase();
        ImgAnlCacheEntity entity = CollectionUtils.getItemAt(dao.getById(picId), 0);
        if (entity != null) {
            int flags = entity.getFinishState();
            if ((flags & 2) == 2
                    && (flags & 4) != 4) {
                flags |= 4;
                entity.setFinishState(flags);
                dao.insert(entity);
                PbnAnalyze.PicFinish.logFinish(picId, hit);
            }
        }
    }

    public static void markDone(final String picId, final boolean isNewQuotes, final String hit) {
        executor.submit(() -> applyDone(picId, isNewQuotes, hit));
    }

    /**
     * isNewQuotes picks the bit: 0x40 with logShareWithQuotes, otherwise 8 with logShare. Only bit
     * 2 is required, not bit 4; for example, state 3 with isNewQuotes false becomes 11.
     */
    private static void applyDone(String picId, boolean isNewQuotes, String hit) {
        ImgAnlCacheDao dao = getDatabase();
        ImgAnlCacheEntity entity = CollectionUtils.getItemAt(dao.getById(picId), 0);
        if (entity != null) {
            int flags = entity.getFinishState();
            if ((flags & 2) == 2) {
                if (isNewQuotes) {
                    if ((flags & 0x40) != 0x40) {
                        flags |= 0x40;
                        entity.setFinishState(flags);
                        dao.insert(entity);
                        PbnAnalyze.PicFinish.logShareWithQuotes(picId, hit);
                    }
                } else {
                    if ((flags & 8) != 8) {
                        flags |= 8;
                        entity.setFinishState(flags);
                        dao.insert(entity);
                        PbnAnalyze.PicFinish.logShare(picId, hit);
                    }
                }
            }
        }
    }

    public static void markPicked(final String picId, final boolean isNewQuotes, final String hit) {
        executor.submit(() -> applyPicked(picId, isNewQuotes, hit));
    }

    /**
     * Same pattern with bit 0x20 for quotes and 0x10 otherwise. Here, as in applyFinished, the
     * event is logged before the row is written back.
     */
    private static void applyPicked(String picId, boolean isNewQuotes, String hit) {
        ImgAnlCacheDao dao = getDatabase();
        ImgAnlCacheEntity entity = CollectionUtils.getItemAt(dao.getById(picId), 0);
        if (entity != null) {
            int flags = entity.getFinishState();
            if ((flags & 2) == 2) {

                if (isNewQuotes) {
                    if ((flags & 0x20) != 0x20) {
                        PbnAnalyze.PicFinish.logDownloadWithQuotes(picId, hit);
                        flags |= 0x20;
                        entity.setFinishState(flags);
                        dao.insert(entity);
                    }
                } else {
                    if ((flags & 0x10) != 0x10) {
                        PbnAnalyze.PicFinish.logDownload(picId, hit);
                        flags |= 0x10;
                        entity.setFinishState(flags);
                        dao.insert(entity);
                    }
                }
            }
        }
    }

    public static void markFinished(final String picId, final String hit) {
        executor.submit(() -> applyFinished(picId, hit));
    }

    /**
     * Sets bit 0x80 and logs logShareVideo, requiring only bit 2.
     */
    private static void applyFinished(String picId, String hit) {
        ImgAnlCacheDao dao = getDatabase();
        ImgAnlCacheEntity entity = CollectionUtils.getItemAt(dao.getById(picId), 0);
        if (entity != null) {
            int flags = entity.getFinishState();
            if ((flags & 2) == 2) {
                if ((flags & 0x80) != 0x80) {
                    PbnAnalyze.PicFinish.logShareVideo(picId, hit);
                    flags |= 0x80;
                    entity.setFinishState(flags);
                    dao.insert(entity);
                }
            }
        }
    }

    private static ImgAnlCacheDao getDatabase() {
        return ColorImageRepository.getInstance().getDatabase().imgAnlCacheDao();
    }
}
