/*
 * A Runnable that loads a picture's ColorRecord list on whatever thread runs it. It then posts the
 * consumer call to the given Handler unless cancel has already been called.
 */
package com.minovex.business.color.draw.replay;

import android.os.Handler;

import com.minovex.color.fill.data.model.ColorRecord;
import com.minovex.business.color.files.ColorImageLocalStore;

import io.reactivex.functions.Consumer;

import java.util.List;

public class LibraryLoadTask implements Runnable {

    private final String pictureId;
    private final Handler handler;
    private final Consumer<List<ColorRecord>> consumer;
    private boolean cancelled = false;

    public LibraryLoadTask(String pictureId, Handler handler, Consumer<List<ColorRecord>> consumer) {
        this.pictureId = pictureId;
        this.handler = handler;
        this.consumer = consumer;
    }

    @Override
    public void run() {
        // The load runs before the cancel check, so a cancelled task still does the work but does
        // not deliver the result.
        List<ColorRecord> list = ColorImageLocalStore.loadTaskList(pictureId);
        // The lock is the class object, shared by every instance; cancel can't run between the
        // check and the post, but a cancel after the post has been queued does not stop delivery.
        synchronized (LibraryLoadTask.class) {
            if (cancelled) {
                return;
            }
            handler.post(() -> {
                try {
                    // Exceptions from the consumer are caught and printed, so they do not
                    // propagate on the handler's thread.
                    consumer.accept(list);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    public void cancel() {
        synchronized (LibraryLoadTask.class) {
            cancelled = true;
        }
    }
}
