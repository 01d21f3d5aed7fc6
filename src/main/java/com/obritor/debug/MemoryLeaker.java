/*
 * Grows memory use on demand by allocating ByteBuffers and keeping them in static lists, so they
 * stay reachable until the matching free call drops the references and a collection can reclaim
 * them.
 */
package com.obritor.debug;

import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.List;

// Allocates and retains heap and direct buffers for memory testing
@SuppressWarnings("unused")
class MemoryLeaker {
    private static final List<ByteBuffer> dalvikBuffers = new LinkedList<>();
    private static final List<ByteBuffer> nativeBuffers = new LinkedList<>();
    /**
     * Running total of bytes requested through allocateDalvik.
     */
    private static int dalvikBytes;
    private static int nativeBytes;

    static void allocateDalvik(final int m) {
        // m is in megabytes; the int product stays in range only for m below 2048.
        final int bytes = m * 1024 * 1024;
        final ByteBuffer b = ByteBuffer.allocate(bytes);
        dalvikBuffers.add(b);
        dalvikBytes += bytes;
    }

    static void allocateNative(final int m) {
        final int bytes = m * 1024 * 1024;
        final ByteBuffer b = ByteBuffer.allocateDirect(bytes);
        nativeBuffers.add(b);
        nativeBytes += bytes;
    }

    static void freeDalvik() {
        // Dropping the references lets a later collection reclaim the buffers.
        dalvikBuffers.clear();
    }

    static void freeNative() {
        nativeBuffers.clear();
    }

    public static int getDalvikBytes() {
        return dalvikBytes;
    }

    public static int getNativeBytes() {
        return nativeBytes;
    }
}
