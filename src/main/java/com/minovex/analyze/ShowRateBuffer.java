/*
 * Buffers show-rate requests and show records and passes them as a pair of lists to
 * ShowRateBatchTask on a single background thread, so batches run in submission order.
 */
package com.minovex.analyze;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class ShowRateBuffer {

    private static final int BATCH_SIZE = 20;

    private final ExecutorService executor;
    private LinkedList<ShowRateRequest> rates;
    private LinkedList<ShowRateRecord> shows;

    ShowRateBuffer() {
        this.executor = Executors.newSingleThreadExecutor(ShowRateBuffer::newThread);
        this.rates = new LinkedList<>();
        this.shows = new LinkedList<>();
    }

    private static Thread newThread(Runnable runnable) {
        return new Thread(runnable, "ShowRateProcess");
    }

    void addRate(ShowRateRequest req) {
        rates.add(req);
        // Either list reaching 20 flushes both: 19 rates and 5 shows followed by a 20th rate sends
        // 20 rates with those 5 shows.
        if (rates.size() >= BATCH_SIZE) {
            flush();
        }
    }

    void addShow(ShowRateRecord record) {
        shows.add(record);
        if (shows.size() >= BATCH_SIZE) {
            flush();
        }
    }

    void flush() {
        if (rates.isEmpty() && shows.isEmpty()) {
            return;
        }
        // Fresh lists are swapped in first so the task owns the old ones and later adds start the
        // next batch.
        LinkedList<ShowRateRequest> ls = rates;
        LinkedList<ShowRateRecord> rs = shows;
        rates = new LinkedList<>();
        shows = new LinkedList<>();
        submitBatch(ls, rs);
    }

    private void submitBatch(List<ShowRateRequest> rates, List<ShowRateRecord> shows) {
        Runnable r = new ShowRateBatchTask(rates, shows);
        executor.submit(r);
    }
}
