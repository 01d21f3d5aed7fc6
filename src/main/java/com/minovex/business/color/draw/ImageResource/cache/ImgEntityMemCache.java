/*
 * In-memory ImgEntity cache bounded by total bytes. put marshals each entity through a Parcel into
 * a direct ByteBuffer and keeps it in a LinkedHashMap keyed by id, evicting the oldest insertions
 * until the new blob fits. get rebuilds a fresh ImgEntity from the stored bytes on every call, so
 * callers never hold the stored object. Every map and size change happens under one lock object.
 * The id is stripped before marshalling and restored from the key on read.
 */
package com.minovex.business.color.draw.ImageResource.cache;

import android.os.Looper;
import android.os.Parcel;
import android.util.Log;

import com.minovex.data.db.entities.ImgEntity;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class ImgEntityMemCache implements ImgEntityCache {

    /**
     * While maxSize is at or below 0 (the default), put stores nothing; setMaxSize must set a
     * positive limit first.
     */
    private long maxSize = -1;
    private final Object lock = new Object();
    /**
     * Insertion order, not access order: get does not refresh an entry, so eviction always starts
     * from the entries put earliest.
     */
    private final LinkedHashMap<String, EntryBlob> entries = new LinkedHashMap<>();

    /**
     * Sum of the sizes of all stored blobs; eviction arithmetic depends on it matching the map
     * exactly.
     */
    private long currentSize = 0;

    private ImgEntityMemCache() {

    }

    public static ImgEntityMemCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void putAll(Iterable<ImgEntity> entities) {
        for (ImgEntity entity : entities) {
            put(entity);
        }
    }

    @Override
    public void putAll(ImgEntity[] entities) {
        for (ImgEntity entity : entities) {
            put(entity);
        }
    }

    @Override
    public void put(ImgEntity entity) {
        synchronized (lock) {
            if (maxSize <= 0) {
                return;
            }

            // skip entities already cached with categories
            ImgEntity old = get(entity.getId());
            if (old != null && old.getCategories() != null) {
                return;
            }

            // Example: maxSize 100, currentSize 90 and a new blob of 30 give spaceLeft 10 and
            // spaceToRelease 20. Because the loop runs while released <= needed, the oldest
            // entries are removed until more than 20 bytes are freed or the map is empty.
            final long spaceLeft = maxSize - currentSize;
            final EntryBlob entryBlob = toBlob(entity);
            // A blob larger than the whole limit is dropped instead of emptying the cache to make
            // room for it.
            if (entryBlob.size > maxSize) {
                return;
            }
            if (spaceLeft < entryBlob.size) {
                Iterator<Map.Entry<String, EntryBlob>> iterator = entries.entrySet().iterator();
                long spaceToRelease = entryBlob.size - spaceLeft;
                long spaceReleased = 0;
                // Eviction can remove this entity's own older entry; the put below then returns
                // null, so that size is not subtracted twice.
                while (iterator.hasNext() && spaceReleased <= spaceToRelease) {
                    Map.Entry<String, EntryBlob> next = iterator.next();
                    spaceReleased += next.getValue().size;
                    currentSize -= next.getValue().size;
                    iterator.remove();
                }
            }
            // Replacing an existing id keeps its original place in insertion order, and the old
            // blob's size is taken off the total.
            EntryBlob previous = entries.put(entity.getId(), entryBlob);
            if (previous != null) {
                currentSize -= previous.size;
            }
            currentSize += entryBlob.size;
        }
    }

    @Override
    public void remove(String key) {
        synchronized (lock) {
            EntryBlob value = entries.get(key);
            if (value != null) {
                entries.remove(key);
                currentSize -= value.size;
            }
        }
    }

    @Override
    public ImgEntity get(String key) {
        synchronized (lock) {
            EntryBlob blob = entries.get(key);
            if (blob == null) {
                return null;
            }
            ImgEntity img = fromBlob(blob);
            if (img == null) {
                return null;
            }
            // The stored bytes were written with a null id, so the id is restored from the key.
            img.setId(key);
            return img;
        }
    }

    @Override
    public void setMaxSize(long size) {
        synchronized (lock) {
            maxSize = size;
        }
    }

    @Override
    public void printStats() {
        synchronized (lock) {
            // Sizes are shown in kilobytes with two decimals, using the default locale's
            // separator; for example, 2048 bytes prints as 2.00kb.
            String result = "[ImgEntityMemCache] "
                    + "MaxSize=" + String.format(Locale.getDefault(), "%.2f", maxSize / 1024f) + "kb\n"
                    + "EntryCount = " + entries.size()
                    + " ,CacheSize = "
                    + String.format(Locale.getDefault(), "%.2f", currentSize / 1024f)
                    + "kb";
            Log.i("ImgEntityCache", result);
        }
    }

    @Override
    public void clear() {
        synchronized (lock) {
            entries.clear();
            currentSize = 0;
        }
    }

    // ============= Convert ===============
    private static EntryBlob toBlob(ImgEntity entity) {
        // Sets the caller's id to null for the duration of marshalling so the bytes leave it out,
        // then restores it.
        String originalIdRef = entity.getId();
        entity.setId(null);

        Parcel parcel = Parcel.obtain();
        entity.writeToParcel(parcel, 0);
        byte[] buf = parcel.marshall();
        parcel.recycle();

        // the id is kept as the map key, not in the stored bytes
        entity.setId(originalIdRef);

        int size = buf.length;
        // After put, the buffer's position sits at its end, so size keeps the byte count that
        // fromBlob needs.
        ByteBuffer buffer = ByteBuffer.allocateDirect(size)
                .order(ByteOrder.nativeOrder());
        buffer.put(buf);
        return new EntryBlob(buffer, size);
    }

    private static ImgEntity fromBlob(EntryBlob blob) {
        byte[] buf = new byte[blob.size];

        // Rewinds the buffer because put left the position at the end; without this, get would
        // underflow.
        blob.buffer.position(0);
        blob.buffer.get(buf);

        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(buf, 0, buf.length);
        // unmarshall leaves the data position at the end, so it is reset to the start before
        // CREATOR reads.
        parcel.setDataPosition(0);
        ImgEntity entity = ImgEntity.CREATOR.createFromParcel(parcel);

        parcel.recycle();
        return entity;
    }

    // ================ Utils ===============
    private static void assertNotMainThread() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            throw new RuntimeException("Thread Violent");
        }
    }


    /**
     * Holder idiom: class initialization, which the JVM runs once, creates INSTANCE on the first
     * getInstance call.
     */
    private static class InstanceHolder {
        private static final ImgEntityMemCache INSTANCE = new ImgEntityMemCache();
    }
}
