package com.obritor.ovideo;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.view.Surface;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * Makes one coloring video (H.264 in MP4): the picture is coloured in step by step, one frame per
 * colouring step, under its line art, then the finished picture is held for a few extra frames.
 * The logo template and the watermark are drawn on every frame. Runs on the caller's thread.
 */
public class VideoProcessTask implements Runnable {
    static final String MIME = "video/avc";
    public static final int ERROR_INPUT = 1;
    public static final int ERROR_ENCODER = 2;
    private static final int FPS = 15;
    /** At most this many colouring frames, so long works still give a short video. */
    private static final int MAX_STEPS = 150;
    private static final long TIMEOUT_US = 10_000;

    /** What a video is made from. size is {width, height} of the video. */
    public abstract static class TaskInputs {
        /** Line art drawn over the colours. */
        public File overlayFile;
        /** The coloured picture (for VideoInputs; ImageInputs bring it as colorMask). */
        public File baseFile;
        public int[] size;
        /** The colouring steps, in order (see the subclasses for their layout). */
        public int[] regions;
        /** Frames of the finished picture at the end. */
        public int extraFrames;
        public Watermark watermark;
        /** Logo template drawn at its own size from the top left corner, or null. */
        public Bitmap overlayBitmap;

        abstract int stepCount();
    }

    /** Inputs read from the saved files; regions holds (colorId, regionCount) pairs. */
    public static class VideoInputs extends TaskInputs {
        @Override
        int stepCount() {
            return regions == null ? 0 : regions.length / 2;
        }
    }

    /** Inputs with the coloured picture given as a bitmap; regions holds one colorId per step. */
    public static class ImageInputs extends TaskInputs {
        public Bitmap colorMask;

        @Override
        int stepCount() {
            return regions == null ? 0 : regions.length;
        }
    }

    /** A drawable resource placed at (x, y) with the given size, in video pixels. */
    public static class Watermark {
        public Resources resources;
        public int drawableId;
        public int width;
        public int height;
        public int x;
        public int y;
    }

    public interface TaskListener {
        void onFailed(int error, String msg);

        void onProgress(int total, int curr);

        void onComplete(boolean isAbort);
    }

    private final String outputPath;
    private final TaskInputs inputs;
    private final TaskListener listener;
    private volatile boolean cancelled;

    private MediaCodec codec;
    private MediaMuxer muxer;
    private int track = -1;
    private long writtenFrames;

    public VideoProcessTask(String outputPath, TaskInputs inputs, TaskListener listener) {
        this.outputPath = outputPath;
        this.inputs = inputs;
        this.listener = listener;
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        Bitmap lines = decode(inputs.overlayFile);
        Bitmap colored = inputs instanceof ImageInputs ? ((ImageInputs) inputs).colorMask : decode(inputs.baseFile);
        if (lines == null || colored == null || inputs.size == null) {
            listener.onFailed(ERROR_INPUT, "video inputs are missing");
            return;
        }
        int width = inputs.size[0];
        int height = inputs.size[1];
        int steps = Math.max(1, Math.min(inputs.stepCount(), MAX_STEPS));
        int total = steps + Math.max(0, inputs.extraFrames);
        Surface surface = null;
        try {
            MediaFormat format = MediaFormat.createVideoFormat(MIME, width, height);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            format.setInteger(MediaFormat.KEY_BIT_RATE, width * height * 4);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, FPS);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            codec = MediaCodec.createEncoderByType(MIME);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            surface = codec.createInputSurface();
            codec.start();
            muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

            Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(frame);
            for (int i = 0; i <= total && !cancelled; i++) {
                drawFrame(canvas, width, height, colored, lines, Math.min(1f, i / (float) steps));
                Canvas target = surface.lockHardwareCanvas();
                target.drawBitmap(frame, 0, 0, null);
                surface.unlockCanvasAndPost(target);
                drain(false);
                listener.onProgress(total, i);
            }
            if (cancelled) {
                release(surface);
                new File(outputPath).delete();
                listener.onComplete(true);
                return;
            }
            codec.signalEndOfInputStream();
            drain(true);
            release(surface);
            listener.onComplete(false);
        } catch (Exception e) {
            release(surface);
            new File(outputPath).delete();
            listener.onFailed(ERROR_ENCODER, String.valueOf(e.getMessage()));
        }
    }

    /** White page, the colours uncovered from the top down to `done`, the line art, logo and mark. */
    private void drawFrame(Canvas canvas, int width, int height, Bitmap colored, Bitmap lines, float done) {
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        Rect full = new Rect(0, 0, width, height);
        canvas.drawColor(Color.WHITE);
        int shown = Math.round(height * done);
        if (shown > 0) {
            canvas.save();
            canvas.clipRect(0, 0, width, shown);
            canvas.drawBitmap(colored, null, full, paint);
            canvas.restore();
        }
        canvas.drawBitmap(lines, null, full, paint);
        if (inputs.overlayBitmap != null) {
            canvas.drawBitmap(inputs.overlayBitmap, 0, 0, paint);
        }
        Watermark mark = inputs.watermark;
        if (mark != null && mark.resources != null) {
            Drawable drawable = mark.resources.getDrawable(mark.drawableId, null);
            drawable.setBounds(mark.x, mark.y, mark.x + mark.width, mark.y + mark.height);
            drawable.draw(canvas);
        }
    }

    /** Moves the encoded output to the muxer; frames get even time stamps at FPS. */
    private void drain(boolean endOfStream) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while (true) {
            int index = codec.dequeueOutputBuffer(info, TIMEOUT_US);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) {
                    return;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                track = muxer.addTrack(codec.getOutputFormat());
                muxer.start();
            } else if (index >= 0) {
                ByteBuffer data = codec.getOutputBuffer(index);
                boolean config = (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                if (!config && info.size > 0 && track >= 0 && data != null) {
                    info.presentationTimeUs = writtenFrames++ * 1_000_000L / FPS;
                    data.position(info.offset);
                    data.limit(info.offset + info.size);
                    muxer.writeSampleData(track, data, info);
                }
                codec.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }

    private void release(Surface surface) {
        try {
            if (codec != null) {
                codec.stop();
                codec.release();
            }
        } catch (RuntimeException ignored) {
        }
        try {
            if (muxer != null && track >= 0) {
                muxer.stop();
            }
            if (muxer != null) {
                muxer.release();
            }
        } catch (RuntimeException ignored) {
        }
        if (surface != null) {
            surface.release();
        }
        codec = null;
        muxer = null;
    }

    private static Bitmap decode(File file) {
        return file == null || !file.exists() ? null : BitmapFactory.decodeFile(file.getAbsolutePath());
    }
}
