/*
 * Plays guide text in a typewriter style: each TypingItem runs its own worker thread that reveals
 * its text step by step and posts messages to one main-looper Handler owned by the player. That
 * handler forwards every message to every started item, and an item updates its TextView only when
 * the message carries its own id, so many items can share it. showGuide is the usual entry point:
 * it quotes the text, shows the avatar, plays a sound and starts an item whose end posts a refresh
 * message, which releases the sound player. finishAll and refresh send through the handler made by
 * the first started task, so a task must have started before they are called. Static helpers join
 * bitmaps and capture a laid-out view, and showText captures the view before it starts typing.
 */
package com.minovex.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.minovex.GlideApp;
import com.minovex.R;
import com.minovex.business.setting.SettingsPrefs;
import com.minovex.cloud.user.CloudUserStore;
import com.minovex.common.util.SoundPlayer;

import java.util.AbstractList;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicInteger;

public class GuideTextPlayer {
    /**
     * Code for the refresh message; it differs from TypingItem's 666 and 777, so items ignore it
     * when applying text.
     */
    private final int MSG_REFRESH = 888;


    /**
     * Every started item, in start order; created on the first start and only ever added to, so
     * the handler keeps forwarding messages to items that have already finished.
     */
    private AbstractList<TypingItem> typingTasks;
    /**
     * Created lazily by playSound and released whenever the handler sees a refresh message.
     */
    private SoundPlayer soundPlayer;
    /**
     * Main-looper handler shared by all items; created when the first task starts.
     */
    private Handler handler;


    /**
     * The first bitmap keeps its size, and each later one is scaled to its width (vertical) or its
     * height (horizontal), keeping the aspect ratio, then placed after the previous one. Example,
     * vertical: a 100x50 first and a 200x100 second give a second of 100x50 and a 100x100 result.
     * Returns null for no input and the single bitmap itself for one.
     */
    public static Bitmap mergeBitmaps(boolean isVertical, Bitmap... bitmaps) {
        if (null == bitmaps || bitmaps.length == 0) {
            return null;
        }
        if (bitmaps.length == 1) {
            return bitmaps[0];
        }
        Bitmap blank = bitmaps[0];
        int width = blank.getWidth();
        int height = blank.getHeight();

        int singleWidth;
        int singleHeight;

        int rGap = 0;
        int bGap = 0;
        // The first pass only sums the scaled sizes to size the output; the second pass repeats
        // the same integer arithmetic, so the positions match these totals.
        for (int i = 1; i < bitmaps.length; i++) {
            Bitmap bitmap = bitmaps[i];
            singleWidth = bitmap.getWidth();
            singleHeight = bitmap.getHeight();

            if (isVertical) {
                singleHeight = singleHeight * width / singleWidth;
                singleWidth = width;
                bGap += singleHeight;
            } else {
                singleWidth = singleWidth * height / singleHeight;
                singleHeight = height;
                rGap += singleWidth;
            }
        }

        // Only one gap is non-zero, so the width grows only in horizontal mode and the height only
        // in vertical mode.
        Bitmap newMap = Bitmap.createBitmap(width + rGap, height + bGap, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newMap);

        canvas.drawBitmap(blank, 0, 0, null);

        Rect src = new Rect();
        Rect dst = new Rect();
        // The running offsets start just past the first bitmap.
        int currH = height;
        int currW = width;

        for (int i = 1; i < bitmaps.length; i++) {
            Bitmap bitmap = bitmaps[i];
            singleWidth = bitmap.getWidth();
            singleHeight = bitmap.getHeight();

            // The source is the whole bitmap; the destination rectangle does the scaling.
            src.set(0, 0, singleWidth, singleHeight);

            if (isVertical) {
                singleHeight = singleHeight * width / singleWidth;
                singleWidth = width;
                dst.set(0, currH, singleWidth, currH + singleHeight);
                currH += singleHeight;
            } else {
                singleWidth = singleWidth * height / singleHeight;
                singleHeight = height;
                dst.set(currW, 0, currW + singleWidth, singleHeight);
                currW += singleWidth;
            }

            canvas.drawBitmap(bitmap, src, dst, null);
        }

        canvas.save();
        canvas.restore();

        return newMap;
    }


    /**
     * 在下一次布局完成后把view绘制成bitmap
     *
     * @param view
     * @param callback
     */
    public static void captureView(final View view, final BitmapCallback callback) {
        // Waiting for the next global layout gives the view its final size; the listener removes
        // itself first, so it captures only once.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                //把这个view画在bitmap上
                Canvas canvas = new Canvas(bitmap);
                //抵消view的滚动偏移
                canvas.translate(-view.getScrollX(), -view.getScrollY());
                view.draw(canvas);
                // The callback runs on the UI thread, inside the layout pass.
                if (callback != null) {
                    callback.onCaptured(bitmap);
                }
            }
        });
    }

    /**
     * Makes every item show its full text at once, then posts a refresh that releases the sound.
     */
    public void finishAll() {
        if (typingTasks != null) {
            for (TypingItem typingItem : typingTasks) {
                typingItem.finish();
            }
        }
        scheduleRefresh();
    }


    /**
     * add Item has not started yet
     *
     * @param item thread entity
     */
    public void enqueue(@NonNull TypingItem item) {
        // The item starts at once; nothing waits in a queue.
        startTask(item);
    }


    /**
     * start running an item
     *
     * @param callback   callback
     * @param typingItem entity
     */
    public void showText(final BitmapCallback callback, final TypingItem typingItem) {
        TextView textView = typingItem.getTextView();
        // Empty text means nothing is captured and the item never starts.
        if (TextUtils.isEmpty(textView.getText().toString())) {
            return;
        }
        // The item starts only inside the capture callback, so the bitmap shows the view as laid
        // out before typing replaces its text.
        captureView(textView, new BitmapCallback() {
            @Override
            public void onCaptured(Bitmap bitmap) {
                if (callback != null) {
                    callback.onCaptured(bitmap);
                }
                startTask(typingItem);
            }
        });
    }


    /**
     * Records the item and starts its thread; passing the same item twice adds it twice, but its
     * thread starts only once.
     */
    private void startTask(TypingItem typingItem) {
        if (typingTasks == null) {
            typingTasks = new LinkedList<>();
        }
        typingTasks.add(typingItem);

        // One handler for all items, bound to the main looper, so TextView updates run on the UI
        // thread whichever thread posts them.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    // A refresh releases the sound player; showGuide's finish listener sends one,
                    // so the typing sound stops when an item finishes.
                    if (msg.what == MSG_REFRESH && soundPlayer != null) {
                        soundPlayer.release();
                    }
                    // Every item receives every message and drops any whose arg1 is not its id. A
                    // refresh carries arg1 0 and a code that no item applies, so it changes no
                    // text.
                    for (TypingItem task : typingTasks) {
                        if (task != null) {
                            task.handleMessage(msg);
                        }
                    }
                    // Returning false lets the Handler's own handleMessage run as well.
                    return false;
                }
            });
        }
        typingItem.startThread(handler);
    }

    /**
     * show some guide text
     *
     * @param text    view that shows the text
     * @param content text what you want to show
     * @param avatar  which avatar
     * @param player  whole a item
     */
    public void showGuide(TextView text, String content, ImageView avatar, ViewGroup player, Context context) {
        // Null content returns before any view is changed.
        if (content == null) {
            return;
        }
        content = wrapWithQuotes(content);
        player.setVisibility(View.VISIBLE);
        // The avatar is shown only when a cloud user id is stored.
        String cloudUserId = CloudUserStore.getCloudUserId();
        if (TextUtils.isEmpty(cloudUserId)) {
            avatar.setVisibility(View.GONE);
        } else {
            avatar.setVisibility(View.VISIBLE);
            String cloudAvatar = CloudUserStore.getCloudUserAvatar();
            // Glide loads the avatar circle-cropped into the ImageView; the overrides pass
            // straight through to the default target behavior.
            GlideApp.with(context).load((cloudAvatar)).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(new DrawableImageViewTarget(avatar) {

                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    applyResource(resource, transition);
                }

                @Override
                public void onLoadStarted(@Nullable Drawable placeholder) {
                    super.onLoadStarted(placeholder);
                }

                void applyResource(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    super.onResourceReady(resource, transition);
                }
            });
        }

        // plainMode is false by default, so this item reveals its text through spans.
        final TypingItem typingItem = new TypingItem(text, content);
        // The sound starts before typing and is released when the refresh from the finish listener
        // reaches the handler.
        playSound(context);
        typingItem.setOnFinishListener(new OnTypingFinishedListener() {
            @Override
            public void onFinished() {
                // Runs on the typing thread; sending a message moves the refresh onto the main
                // looper.
                scheduleRefresh();
            }
        });
        enqueue(typingItem);
    }

    /**
     * Trims the text and wraps it in straight double quotes, unless it already starts with a
     * straight or curly opening quote. Example: "  hi " becomes "\"hi\"", and an empty string
     * becomes two quotes, so showGuide never types an empty text.
     */
    public static String wrapWithQuotes(String content) {
        content = content.trim();
        if (!content.startsWith("\"") && !content.startsWith("“")) {
            content = "\"" + content + "\"";
        }
        return content;
    }


    public void refresh() {
        scheduleRefresh();
    }

    /**
     * Needs the handler, which exists only after a task has started.
     */
    private void scheduleRefresh() {
        handler.sendEmptyMessage(MSG_REFRESH);
    }

    private void playSound(Context context) {
        // Plays only when the sounds setting equals 1.
        if (SettingsPrefs.getSounds() != 1) {
            return;
        }
        // One player is reused across guides.
        if (soundPlayer == null) {
            soundPlayer = new SoundPlayer();
        }
        soundPlayer.play(context, R.raw.print);
    }


    public interface BitmapCallback {
        void onCaptured(Bitmap bitmap);
    }


    /**
     * One text typed into one TextView: a worker thread builds the visible state and posts
     * messages, and handleMessage, on the main looper, copies that state into the view.
     */
    public static class TypingItem {
        /**
         * Codes for the full plain text and the partly revealed spanned text; the message's arg1
         * carries the item id.
         */
        final int MSG_PLAIN = 666;
        final int MSG_SPANNED = 777;
        /**
         * Shared by all items, so each gets its own id, counting from 0; messages are routed by
         * this id.
         */
        private static AtomicInteger idCounter;

        /**
         * Cleared by finish, which stops the typing loop at its next step.
         */
        private boolean running = true;
        private TextView textView;
        private String text;
        private Thread typingThread;
        /**
         * Text set on the view for plain messages; written on the worker thread and read by the
         * main-looper handler.
         */
        private String displayedText;
        /**
         * The full text with a transparent span hiding the part not yet revealed; used for spanned
         * messages.
         */
        private SpannableStringBuilder spannedText;
        private Handler handler;
        private int id;
        /**
         * Switches between appending characters and revealing them through spans; false selects
         * spans.
         */
        boolean plainMode = false;
        OnTypingFinishedListener onFinishListener;
        /**
         * Optional hook run before each posted update, on the thread that posts it.
         */
        private Runnable tickCallback;

        public TypingItem(TextView textView, String text) {
            this.textView = textView;
            this.text = text;
            if (idCounter == null) {
                idCounter = new AtomicInteger();
            }
            this.id = idCounter.getAndIncrement();
        }

        /**
         * Keeps the shared handler for posting and starts the worker only once; a later call only
         * replaces the handler.
         */
        private void startThread(final Handler handler) {
            this.handler = handler;
            if (typingThread == null) {
                typingThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Spreads typing over about three seconds whatever the length: 30 chars
                        // give 100 ms per step. Integer division gives 0 ms for texts longer than
                        // 3000 chars.
                        int sleepTime = 3000 / text.length();
                        if (plainMode) {
                            typePlain(sleepTime);
                        } else {
                            typeWithSpans(sleepTime);
                        }
                        // The listener is called on the worker thread once typing ends, whether
                        // the text ran out or finish stopped it.
                        if (onFinishListener != null) {
                            onFinishListener.onFinished();
                        }
                    }


                });
                typingThread.start();
            }
        }

        /**
         * Appends one character to displayedText per step and posts each step.
         */
        private void typePlain(int sleepTime) {
            displayedText = "";
            for (int i = 0; i < text.length(); i++) {
                if (!running) {
                    break;
                }
                char c = text.charAt(i);
                // 0xd83d is a high surrogate, so it and the next char are appended together as one
                // visible character.
                if (c == 0xd83d) {
                    String sub = text.substring(i, i + 2);
                    displayedText += sub;
                    i++;
                } else {
                    displayedText += c;
                }
                // The update is posted before the sleep, so the first character appears at once.
                postUpdate(MSG_PLAIN);
                SystemClock.sleep(sleepTime);
            }
        }

        /**
         * The full text stays in the view and one transparent span hides the tail from i onward,
         * so the text keeps its full measured size while characters appear.
         */
        private void typeWithSpans(int sleepTime) {
            spannedText = new SpannableStringBuilder(text);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.TRANSPARENT);
            for (int i = 0; i < text.length(); i++) {
                if (!running) {
                    break;
                }
                char c = text.charAt(i);
                if (c == 0xd83d) {
                    // Setting the same span object again moves its range instead of adding a new
                    // span. Example, text of length 4: step 0 hides all four chars, step 3 shows
                    // the first three, and the plain update below shows all of them.
                    spannedText.setSpan(colorSpan, i, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // surrogate pair constitutes one character
                    i++;
                } else {
                    spannedText.setSpan(colorSpan, i, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                postUpdate(MSG_SPANNED);
                SystemClock.sleep(sleepTime);
            }
            // finally show the whole text as plain text
            displayedText = text;
            // Ends with a plain update, so the view holds unstyled full text, also when finish
            // stopped the loop early.
            postUpdate(MSG_PLAIN);
        }

        /**
         * Tags the message with this item's id, so only this item applies it; startThread must
         * have set the handler first.
         */
        private void postUpdate(int msgCode) {
            if (tickCallback != null) {
                tickCallback.run();
            }
            Message msg = new Message();
            msg.arg1 = id;
            msg.what = msgCode;
            handler.sendMessage(msg);
        }

        /**
         * Stops typing and shows the whole text at once; the view itself changes only through the
         * handler.
         */
        void finish() {
            running = false;
            displayedText = text;
            postUpdate(MSG_PLAIN);
        }


        /**
         * Applies the state named by the message; other items' ids and unknown codes, the refresh
         * code included, are ignored.
         */
        public boolean handleMessage(Message msg) {
            if (msg.arg1 != id) {
                return false;
            }
            if (msg.what == MSG_PLAIN) {
                textView.setText(displayedText);
            } else if (msg.what == MSG_SPANNED) {
                textView.setText(spannedText);
            }
            return false;
        }

        public void setOnFinishListener(OnTypingFinishedListener onFinishListener) {
            this.onFinishListener = onFinishListener;
        }

        public TextView getTextView() {
            return textView;
        }

        public void setTickCallback(Runnable r) {
            tickCallback = r;
        }
    }

    /**
     * Called on the typing thread when an item's thread finishes.
     */
    interface OnTypingFinishedListener {
        void onFinished();
    }

}
