/*
 * Labels each 4-connected area of zero pixels in a row-major int array with its own id, changing
 * the array in place. fill scans pixels in row order and calls floodFillAt at each pixel that is
 * still zero. floodFillAt seeds addSpan, which labels a horizontal run and queues it as a Span,
 * then checks the rows on either side of each queued span for more zero pixels. Finally every
 * pixel gets an opaque alpha byte.
 */
package com.minovex.color.fill.filler;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.Queue;

/**
 * Labels every connected area of zero pixels with an increasing id using a scanline flood fill.
 */
public final class ScanlineFiller {

    private int width;
    private int height;
    private int[] pixels;


    private Queue<Span> queue;
    private boolean[] visited;
    /**
     * Next id to assign, starting at 1 so a label never equals the zero that marks unlabeled
     * pixels; it is never reset, so a second fill on the same instance continues the numbering.
     */
    private int regionId = 1;

    public int[] fill(int width, int height, int[] pixels) {
        this.width = width;
        this.height = height;
        this.pixels = pixels;

        visited = new boolean[pixels.length];
        queue = new LinkedList<>();

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Labeled pixels are nonzero, so each area is filled once, starting from its first
                // pixel in row order.
                boolean flag = floodFillAt(y, x);
                if (flag) {
                    regionId++;
                }
            }
        }

        visited = null;
        queue = null;

        for (int i = 0; i<pixels.length; ++i) {
            // Sets the alpha byte to 0xff; e.g. id 3 becomes 0xFF000003, while border pixels keep
            // their lower 24 bits.
            pixels[i] |= (0xff<<24);
        }
        return pixels;
    }

    private boolean floodFillAt(int y, int x) {
        int idx = y * width + x;
        if (pixels[idx] != 0) {
            return false;
        }

        // visited is cleared again for each new area.
        Arrays.fill(visited, false);
        queue.clear();

        addSpan(x, y);
        while (queue.size() > 0) {
            Span span = this.queue.remove();
            // idxTop indexes row + 1 and idxBottom indexes row - 1; both start at startX and
            // advance together with xi.
            int idxTop = (span.row + 1) * width + span.startX;
            int idxBottom = (span.row - 1) * width + span.startX;

            int bottom = span.row - 1;
            int top = span.row + 1;
            for (int xi = span.startX; xi <= span.endX; xi++) {
                try {
                    if (span.row > 0
                            && !visited[idxBottom]
                            && pixels[idxBottom] == 0) {
                        // addSpan marks the whole run it finds as visited, so the remaining xi
                        // over that run skip it.
                        addSpan(xi, bottom);
                    }
                    if (span.row < height - 1
                            && !visited[idxTop]
                            && pixels[idxTop] == 0) {
                        addSpan(xi, top);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                idxTop++;
                idxBottom++;
            }
        }
        return true;
    }

    private void addSpan(int x, int y) {
        // one by one
        int idx = y * width + x;
        // Walks left from x, then right from x again, labeling while pixels are zero and
        // unvisited; the bounds test runs first so no index outside the row is read. E.g. zeros at
        // 2..5 with x 3 give startX 2 and endX 5.
        int tempX = x;
        do {
            pixels[idx] = regionId;
            visited[idx] = true;

            tempX--;
            idx--;
        } while (tempX >= 0 && !visited[idx] && pixels[idx] == 0);

        int startX = tempX + 1;
        tempX = x;
        idx = y * width + x;
        do {
            pixels[idx] = regionId;
            visited[idx] = true;

            tempX++;
            idx++;
        } while (tempX < width && !visited[idx] && pixels[idx] == 0);

        int endX = tempX - 1;

        queue.offer(new Span(startX, endX, y));
    }

    private static final class Span {
        public int startX;
        public int endX;
        public int row;

        public Span(int startX, int endX, int row) {
            this.startX = startX;
            this.endX = endX;
            this.row = row;
        }
    }
}
