/*
 * Runs one worker thread that takes drawing commands from a blocking queue and applies them to an
 * IFillColorFilter. After each change it invalidates the weakly held view and reports progress as
 * Handler messages with integer what codes. Callers set bitmaps, regions and colors on the filter,
 * call setHandler and start, and then feed items through enqueue; the worker picks a branch by
 * each item's runtime type. Filled records collect in a copy-on-write results list, and brush
 * pairs collect in batch until an IntSetItem flushes them. Cancelable items register their signals
 * so the next enqueue can cancel them, and release stops the loop and recycles the view.
 */
package com.minovex.color.fill.machine;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.Nullable;

import com.minovex.color.fill.FillColorImageView;
import com.minovex.color.fill.IFillColorFilter;
import com.minovex.color.fill.data.Bounds;
import com.minovex.color.fill.data.ColorDataCore;
import com.minovex.color.fill.data.model.CancelableItem;
import com.minovex.color.fill.data.model.ColorRecord;
import com.minovex.color.fill.data.model.ColorRegion;
import com.minovex.color.fill.data.model.DataItem;
import com.minovex.color.fill.data.model.IntPair;
import com.minovex.color.fill.data.model.IntSetItem;
import com.minovex.color.fill.data.model.PaintAction;
import com.minovex.color.fill.data.model.PendingTask;
import com.minovex.color.fill.data.model.PixelPoint;
import com.minovex.color.fill.data.model.StrokeState;
import com.minovex.color.fill.filler.FillColorFillerN;
import com.minovex.color.fill.filler.FillColorStepCallback;
import com.minovex.color.fill.filler.HighlightDrawer;
import com.minovex.encrypt.ColoredDecrypter;
import com.minovex.olock.SafeCancelSignal;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

public class FillColorMachine implements Runnable{

    private static final String TAG = "FillColorMachine";

    /**
     * Pause after each PaintAction fill. ColorRecord and StrokeState fills instead wait DELAY_MS /
     * 50, which is 1 ms.
     */
    public static final long DELAY_MS = 50;
    /**
     * Holds records the filter reported as changed, plus any passed to setBitmapAndRegions. It is
     * copy-on-write, so callers of getResults can iterate while the worker appends.
     */
    private CopyOnWriteArrayList<ColorRecord> results;
    private LinkedBlockingQueue<DataItem> commandQueue = null;

    private IFillColorFilter filter = null;
    /**
     * Brush pairs applied since the last IntSetItem. The list is synchronized because release may
     * clear it from another thread while the worker adds to it.
     */
    private List<IntPair> batch;
    private boolean notifyProgress;
    /**
     * Signals of queued cancelable items. enqueue cancels the ones still live, and run destroys
     * them once handled or when the loop ends.
     */
    private Vector<SafeCancelSignal> signals = null;

    /**
     * release clears this to end the loop. It is volatile so the worker sees the change without
     * locking.
     */
    private volatile boolean running;
    private Handler handler;
    private Reference<View> viewRef;
    /**
     * The current worker. run compares itself against this field, so an older worker still alive
     * after a restart leaves its loop.
     */
    private volatile Thread thread;

    public FillColorMachine(View view, boolean light, boolean lightPreview, @Nullable HighlightDrawer drawer){
        // A weak reference keeps the machine from holding the view alive. Every use checks for
        // null because the view may already be collected.
        viewRef = new WeakReference<>(view);

        // The step callback marks only the changed rectangle dirty, casting the view to
        // FillColorImageView.
        filter = FillColorFillerN.create(light, lightPreview, new FillColorStepCallback() {
            @Override
            public void callback(int startX, int startY, int width, int height) {
                View view = viewRef.get();
                if(view != null){
                    ((FillColorImageView) view).setDirtyRect(startX, startY, width, height);
                }
            }
        }, drawer);
        commandQueue = new LinkedBlockingQueue<>();
        this.results = new CopyOnWriteArrayList<>();
        this.batch = Collections.synchronizedList(new LinkedList<IntPair>());
        signals = new Vector<>();
    }

    public IFillColorFilter getFilter() {
        return filter;
    }

    public void setNotifyProgress(boolean notifyProgress) {
        this.notifyProgress = notifyProgress;
    }

    public void applyColorSets(SparseArray<Set<Integer>> regionColorSets){
        filter.setRegionColors(regionColorSets);
    }

    public void setBitmaps(Bitmap line, Bitmap color){
        // The filter takes the color bitmap first and the line bitmap second, the reverse of this
        // method's parameter order.
        filter.setBitmaps(color, line);
    }

    public void loadBitmap(Bitmap bitmap, boolean line, int iterateColors){
        // Sets the alpha flag before drawing so that transparent pixels in the bitmap are kept.
        bitmap.setHasAlpha(true);
        filter.drawBitmap(bitmap, line, iterateColors);
    }

    public void setBitmapAndRegions(Bitmap bitmap, List<ColorRecord> records){
        if(bitmap != null){
            filter.setBitmap(bitmap);
        }
        if(records != null){
            filter.setRegions(records);
        }

        // Records are also appended to results, so they count as filled without passing through
        // the queue.
        if(records != null)
            results.addAll(records);
    }

    public String getFilterInfo(){
        return filter.getImageId();
    }

    public void clearFilter(){
        filter.reset();
    }


    public void applyFilterOption(ColorDataCore.ColorIndex config){
        filter.setConfig(config);
    }


    public void start(){
        // Does nothing while running is true. Otherwise it interrupts any leftover live thread and
        // starts a new one named "Drawing". The old thread then stops because it no longer matches
        // thread.
        if(!running){
            if(thread != null && thread.isAlive() && !thread.isInterrupted())
                thread.interrupt();

            running = true;
            thread = new Thread(this, "Drawing");
            thread.start();
        }
    }

    public void setHandler(Handler handler){
        this.handler = handler;
    }

    public boolean hasRegion(ColorRegion region){
        ColorRecord record = filter.findRegion(region);
        return record != null;
    }

    public boolean isIdle(){
        // True only when the loop is running and no command is waiting. An item being processed
        // has already been removed from the queue, so this can be true in the middle of a command.
        return running  && commandQueue.size() == 0;
    }

    public int getPendingCount(){
        return commandQueue.size();
    }

    @Override
    public void run() {
        DataItem item;
        // The handler gets 1 when the loop begins and 2 after it ends, with every other message in
        // between.
        sendState(1);
        while(running && thread == Thread.currentThread()){
            try {
                // Blocks until an item arrives. release interrupts this wait; the
                // InterruptedException is caught below, and the loop condition then sees running
                // is false.
                item = commandQueue.take();
                if(item == null)
                    continue;
                if(item instanceof ColorRegion){
                    ColorRegion region = ((ColorRegion) item);
                    ColorRecord record = filter.findRegion(region);

                    if(record == null){
                        // An unknown region is reported as what 4, with startRegion and endRegion
                        // as args, and nothing is drawn.
                        sendMessageWithArgs(4, null, region.startRegion, region.endRegion);
                    }else{
                        if(notifyProgress){
                            // With notifyProgress set, what 9 carries startRegion, endRegion and
                            // endColor as floats in obj, and startColor and the record's colorId
                            // as args.
                            sendMessageWithArgs(9, new float[]{region.startRegion, region.endRegion, region.endColor}, region.startColor, record.colorId);
                        }
                        sendMessageWithArgs(10, null, region.startColor, record.colorId);

                        View v = viewRef.get();
                        if(v != null){
                            v.postInvalidate();
                        }

                        // Message 3 is sent whether or not the fill changed anything. Only a
                        // changing fill drops the record's ids and adds it to results. When
                        // results was empty beforehand, 5 is sent first, so 5 marks the first
                        // result.
                        if(filter.fillRegion(record)){
                            record.ids = null;
                            if(results.isEmpty()){
                                sendState(5);
                            }
                            results.add(record);

                            sendMessageWithArgs(3, null, region.startColor, record.colorId);

                            v = viewRef.get();
                            if(v != null){
                                v.postInvalidate();
                            }
                        }else{
                            sendMessageWithArgs(3, null, region.startColor, record.colorId);
                        }
                    }
                }else if(item instanceof IntPair){
                    IntPair pair = ((IntPair) item);
                    if(pair.second != null){
                        filter.applyBrush(pair);

                        View v = viewRef.get();
                        if(v != null){
                            v.postInvalidate();
                        }
                        // The pair is kept until an IntSetItem arrives, so checkCompletion sees
                        // every stroke painted since the last flush.
                        batch.add(pair);
                    }
                }else if(item instanceof IntSetItem){
                    // An IntSetItem with no pending strokes is ignored. Otherwise the batch is
                    // cleared whether or not checkCompletion reports a change.
                    if(batch != null && !batch.isEmpty()){
                        boolean changed = filter.checkCompletion(((IntSetItem) item).values, batch);
                        batch.clear();
                        if(changed && viewRef.get() != null)
                            viewRef.get().postInvalidate();
                    }

                }else if(item instanceof PendingTask){
                    if(((PendingTask) item).task != null)
                        ((PendingTask) item).task.run();
                }else if(item instanceof PaintAction){
                    PaintAction action = (PaintAction) item;
                    ColorRecord record = action.record;
                    // Unlike ColorRegion and ColorRecord fills, PaintAction fills never add to
                    // results.
                    filter.fillRegion(record);
                    View v = viewRef.get();
                    if(v != null){
                        v.postInvalidate();
                    }
                    Thread.sleep(DELAY_MS);
                }else if(item instanceof ColorRecord){
                    ColorRecord colorRecord = (ColorRecord) item;
                    boolean changed = filter.fillRegion(colorRecord);
                    if(changed){
                        colorRecord.ids = null;
                        results.add(colorRecord);
                        View v = viewRef.get();
                        if(v != null){
                            Thread.yield();
                            Thread.sleep(DELAY_MS / 50);
                            v.postInvalidate();
                        }
                    }
                }else if(item instanceof StrokeState){
                    StrokeState state = (StrokeState) item;
                    // A signal that a newer enqueue already canceled, or that is destroyed, makes
                    // the stroke be skipped. In both cases the signal is destroyed and dropped
                    // from signals, and 6 is sent.
                    if(!state.signal.isDestroyed() && !state.signal.isCanceled()){
                        boolean changed = filter.fillStroke(state);
                        state.signal.destroy();
                        signals.remove(state.signal);
                        if(changed){
                            View v = viewRef.get();
                            if(v != null){
                                Thread.yield();
                                Thread.sleep(DELAY_MS / 50);
                                v.postInvalidate();
                            }
                        }
                    }else{
                        signals.remove(state.signal);
                        state.signal.destroy();
                    }
                    sendState(6);
                } else if(item instanceof PixelPoint){
                    PixelPoint position = (PixelPoint) item;
                    Integer colorId =  filter.getColorOfIndex(position);
                    // A null color at the point is reported as 7. Otherwise 8 carries the color id
                    // in arg1 and 0 in arg2.
                    if(colorId == null){
                        sendState(7);
                    }else{
                        sendMessageWithArgs(8, null, colorId, 0);
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // After the loop, the remaining signals are destroyed rather than canceled. Each exception
        // is swallowed so the loop goes on to the next signal.
        while (!signals.isEmpty()) {
            try {
                SafeCancelSignal sg = signals.remove(0);
                if(!sg.isDestroyed() && !sg.isCanceled()){
                    sg.destroy();
                }
            } catch (Exception e) {
            }
        }

        // The canvas is cleared before 2 is sent, so a handler reacting to 2 finds the filter
        // canvas already empty.
        filter.clearCanvas();
        sendState(2);
    }


    public void enqueue(DataItem item){
        // Public enqueue always cancels outstanding signals first, so a new command supersedes any
        // stroke still waiting in the queue.
        enqueueCommand(item, true);
    }

    private void enqueueCommand(DataItem item, boolean cancel){
        if(cancel){
            cancelSignals();
        }
        try {
            commandQueue.put(item);
        } catch (InterruptedException e) {
            e.printStackTrace();
            return;
        }

        // The signal is registered only after a successful put. If put is interrupted, the item is
        // dropped and nothing is registered.
        if(item instanceof CancelableItem){
            signals.add(((CancelableItem) item).signal);
        }
    }

    public void cancelSignals() {
        // Signals are taken from the front one at a time, and each live one is canceled so the
        // worker will skip its item.
        while (!signals.isEmpty()) {
            try {
                SafeCancelSignal sg = signals.remove(0);
                if(!sg.isDestroyed() && !sg.isCanceled()){
                    sg.cancel();
                }
            } catch (Exception e) {
            }
        }
    }

    public SparseArray<Bounds> getColorMap(){
        return filter.getFillStates();
    }

    public int getRegionCount(){
        return filter.getProgress();
    }

    public void resetFill(){
        // Pending commands are discarded before the refresh, so queued fills are not applied to
        // the refreshed state.
        commandQueue.clear();
        filter.refresh();
        if(viewRef.get() != null)
            viewRef.get().postInvalidate();
    }

    public void clearQueue(){
        commandQueue.clear();
    }


    public void clearResults(){
        if(results != null)
            results.clear();
    }

    public void release(){
        // Setting running to false, clearing the queue and then interrupting lets the worker leave
        // take(), destroy the leftover signals and send 2. Handler messages already pending are
        // removed first.
        running = false;
        commandQueue.clear();
        ((FillColorFillerN) filter).disable();
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
        if(thread != null && thread.isAlive() && !thread.isInterrupted()){
            thread.interrupt();
        }

        if(viewRef != null){
            // The view is recycled and the reference cleared only if the view is still alive.
            FillColorImageView view = (FillColorImageView) viewRef.get();
            if(view!=null){
                view.onRecycle();
                viewRef.clear();
            }
        }

        clearResults();
        if(batch != null)
            batch.clear();
    }

    public List<ColorRecord> getResults() {
        return results;
    }

    private void sendState(int status){
        if(handler != null)
            handler.sendEmptyMessage(status);
    }

    private void sendMessage(int status, Object extra){
        if(handler != null){
            Message msg = handler.obtainMessage();
            msg.what = status;
            msg.obj = extra;
            handler.sendMessage(msg);
        }
    }

    private void sendMessageWithArgs(int status, Object extra, int arg1, int arg2){
        if(handler != null){
            Message msg = handler.obtainMessage();
            msg.what = status;
            msg.arg1 = arg1;
            msg.arg2 = arg2;
            msg.obj = extra;
            handler.sendMessage(msg);
        }
    }

    public int decryptColored(byte[] buffer, int length) {
        // Returns 0 without decrypting when the filter or the buffer is null. Otherwise it returns
        // the native decrypter's result for the buffer and length.
        if (filter != null && buffer != null) {
            return ColoredDecrypter.nDecryptColoredBitmap(buffer, length);
        }
        return 0;
    }

    public void setMode(int mode) {
        if (filter != null) {
            filter.setFlag(mode);
        }
    }
}
