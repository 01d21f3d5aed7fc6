/*
 * Reports a finished puzzle at most once per image id for entities whose classify is 6.
 * analyzeFinished loads the image's classify entity asynchronously. When an entity is present,
 * checkAndRecord consults a persisted string set of ids already seen and adds new ids to it. The
 * finish event is logged with the entity's source id only for an id that was not yet recorded.
 */
package com.minovex.analyze;

import androidx.annotation.NonNull;

import com.minovex.common.util.Optional;
import com.minovex.data.db.entities.ImgClassifyEntity;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.library.base.Prefs;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashSet;
import java.util.Set;

/**
 * 用户级别统计拼图完成事件，用户级别去重
 */
public final class JigFinishAnalyze {
    private static final String recordKey = "anl_jig_finished_sended_record";

    public static void analyzeFinished(String id) {
        // onSubscribe, onError and onComplete are empty, so the disposable is not kept and a
        // failed load ends with no report.
        ColorImageRepository.getInstance().loadClassifyAsync(id).subscribe(new Observer<Optional<ImgClassifyEntity>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull Optional<ImgClassifyEntity> entityOpt) {
                handleResult(entityOpt);
            }

            public void handleResult(@NonNull Optional<ImgClassifyEntity> entityOpt) {
                // The result is compared by identity against the Optional.NULL sentinel, so an
                // absent entity stops here without touching the record set.
                if (entityOpt == Optional.NULL) {
                    return;
                }

                ImgClassifyEntity entity = entityOpt.value;

                if (entity.getClassify() == 6 && !checkAndRecord(id)) {
                    PbnAnalyze.FinishActions.logFinishAlt(entity.getSourceId());
                }

            }

            @Override
            public void onError(@NonNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Returns true if the id was already recorded. Otherwise it saves the set with the id added
     * and returns false, which lets the caller log. For example, with a stored set {a} and id b,
     * it writes {a, b} and returns false; with id a, it returns true.
     */
    private static boolean checkAndRecord(String id) {
        Set<String> records = Prefs.getStringSet(recordKey);

        // 记录完成过的拼图，避免相同的拼图重复上报
        if (records == null) {
            records = new HashSet<>();
            records.add(id);

            Prefs.putStringSet(recordKey, records);

            return false;

        } else {
            if (!records.contains(id)) {
                records.add(id);

                Prefs.putStringSet(recordKey, records);

                return false;

            } else {
                return true;
            }
        }
    }
}
