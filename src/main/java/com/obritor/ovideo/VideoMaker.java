package com.obritor.ovideo;

/**
 * Runs one VideoProcessTask at a time on its own thread. Results go through the overridable
 * hooks onProgress / onFailed / onComplete, which pass them on to the listener set last.
 */
public class VideoMaker {
    private volatile VideoProcessTask.TaskListener listener;
    private VideoProcessTask task;
    private volatile int generation;

    public void setListener(VideoProcessTask.TaskListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    /**
     * Starts making the video at outputPath; false when the device cannot make videos or there
     * is nothing to make.
     */
    public synchronized boolean start(String outputPath, VideoProcessTask.TaskInputs inputs) {
        if (inputs == null || !VideoSupport.setup()) {
            return false;
        }
        cancel();
        final int gen = ++generation;
        task = new VideoProcessTask(outputPath, inputs, new VideoProcessTask.TaskListener() {
            @Override
            public void onFailed(int error, String msg) {
                if (gen == generation) {
                    VideoMaker.this.onFailed(error, msg);
                }
            }

            @Override
            public void onProgress(int total, int curr) {
                if (gen == generation) {
                    VideoMaker.this.onProgress(total, curr);
                }
            }

            @Override
            public void onComplete(boolean isAbort) {
                if (gen == generation) {
                    VideoMaker.this.onComplete(isAbort);
                }
            }
        });
        new Thread(task, "ovideo").start();
        return true;
    }

    /** Stops the running task; it then reports onComplete(true). */
    public synchronized void cancel() {
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    protected void onProgress(int total, int curr) {
        VideoProcessTask.TaskListener l = listener;
        if (l != null) {
            l.onProgress(total, curr);
        }
    }

    protected void onFailed(int code, String msg) {
        VideoProcessTask.TaskListener l = listener;
        if (l != null) {
            l.onFailed(code, msg);
        }
    }

    protected void onComplete(boolean isAbort) {
        VideoProcessTask.TaskListener l = listener;
        if (l != null) {
            l.onComplete(isAbort);
        }
    }
}
