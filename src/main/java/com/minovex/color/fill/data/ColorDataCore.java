/*
 * Builds two indexes in one init pass from per-region color sets, a center table and a list of
 * painted color records. init visits every region once. It links each color's RegionEntry to a
 * region that lists it and treats a color as completed when a record exists for it. It then drops
 * entries of completed colors and marks a region completed when all its colors are. colorIndex
 * then maps each region to all of its colors, while regionIndex maps each region to its completed
 * colors and keeps the completed region ids and remaining entries; filterRegionColors compares the
 * two. Both getters return null until init first succeeds.
 */
package com.minovex.color.fill.data;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.common.log.Logger;
import com.minovex.color.fill.data.model.ColorRecord;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ColorDataCore {
    private static final String TAG = "ColorDataCore";

    private ColorIndex colorIndex;
    private RegionIndex regionIndex;

    public ColorIndex getColorIndex() {
        return colorIndex;
    }

    public RegionIndex getRegionIndex() {
        return regionIndex;
    }

    /**
     * Tests each of the region's full colors against its completed set, keeping the completed ones
     * when okStatus is true and the rest when false; colors {1,2,3} with {2} completed give {2} or
     * {1,3}. Returns null for an unknown region and needs init to have run.
     */
    public Set<Integer> filterRegionColors(int regionId, boolean okStatus) {
        Set<Integer> colorSet = colorIndex.regionsByColor.get(regionId);
        if (colorSet == null) {
            return null;
        }
        Set<Integer> colors = regionIndex.colorsByRegion.get(regionId);
        Set<Integer> result = new HashSet<>();
        for (Integer colorId : colorSet) {
            if (okStatus) {
                if (colors.contains(colorId)) {
                    result.add(colorId);
                }
            } else {
                if (!colors.contains(colorId)) {
                    result.add(colorId);
                }
            }
        }
        return result;
    }

    /**
     * Only logs when source or centers is null, leaving any earlier indexes in place; a null
     * colorRecords list counts as no painted colors, so nothing is marked completed.
     */
    public void init(SparseArray<CenterEntry> centers,
                             SparseArray<Set<Integer>> source,
                             List<ColorRecord> colorRecords) {
        Logger.info(TAG, "init");
        if (source == null || centers == null) {
            Logger.warn(TAG, "null data");
            return;
        }

        SparseArray<Set<Integer>> colorsByRegion = new SparseArray<>();
        SparseArray<Set<Integer>> regionsByColor = new SparseArray<>();
        final HashSet<Integer> completedRegions = new HashSet<>();
        SparseArray<RegionEntry> entries = new SparseArray<>();
        // One entry per center key, keyed the same way so the color loop below can find it by
        // color id.
        for (int i = centers.size() - 1; i >= 0; i--) {
            RegionEntry entry = new RegionEntry();
            entry.source = centers.valueAt(i);
            entries.put(centers.keyAt(i), entry);
        }

        SparseIntArray paintedColors = new SparseIntArray();
        final int colorCount = colorRecords == null ? 0 : colorRecords.size();
        for (int i = 0; i < colorCount; i++) {
            final ColorRecord record = colorRecords.get(i);
            int num = record.regionCount;
            // Keys are stored with the top eight bits cleared, while the lookup below uses the
            // region's color id as given.
            final int colorWithoutAlpha = record.colorId & 0xffffff;
            paintedColors.put(colorWithoutAlpha, num);
        }

        for (int i = source.size() - 1; i >= 0; i--) {
            int regionId = source.keyAt(i);
            final Set<Integer> colors = source.valueAt(i);
            colorsByRegion.append(regionId, colors);

            Set<Integer> completedColors = new HashSet<>();
            // Every region gets a completed set, empty when none of its colors is painted.
            regionsByColor.append(regionId, completedColors);

            for (Integer colorId : colors) {
                final RegionEntry entry = entries.get(colorId);

                // register region id to the entry
                if (entry != null) {
                    // If a color appears in several regions the last one visited wins; regions are
                    // walked from the highest index down, so that is the one with the smallest
                    // key.
                    entry.region = regionId;
                }

                if (colorCount > 0) {
                    // mark color complete
                    int index = paintedColors.indexOfKey(colorId);
                    if (index >= 0) {
                        completedColors.add(colorId);
                        // completed colors keep no entry
                        entries.remove(colorId);
                    }
                }
            }

            if (colorCount > 0) {
                int completedColorCount = completedColors.size();
                // Completed colors are a subset of the region's colors, so equal sizes mean every
                // color is done; a region with no colors counts as completed whenever any records
                // were given.
                if (completedColorCount == colors.size()) {
                    completedRegions.add(regionId);
                }
            }
        }

        // ColorIndex receives the region-to-all-colors map, and RegionIndex below receives the
        // region-to-completed-colors map.
        colorIndex = new ColorIndex(centers, colorsByRegion);
        regionIndex = new RegionIndex(regionsByColor, completedRegions, entries);
    }

    /**
     * Links a center to the region that lists its color; region stays -1 when no region does.
     */
    public static class RegionEntry {
        /**
         * Reference to the source entry.
         */
        public CenterEntry source = null;
        /**
         * The region.
         */
        public int region = -1;
    }

    /**
     * Lookup view over the center table and, keyed by region id, the full color set of each
     * region; lookups use whatever key is passed.
     */
    public static class ColorIndex {
        final SparseArray<CenterEntry> sources;
        public final SparseArray<Set<Integer>> regionsByColor;

        ColorIndex(SparseArray<CenterEntry> sources, SparseArray<Set<Integer>> regionsByColor) {
            this.sources = sources;
            this.regionsByColor = regionsByColor;
        }

        public CenterEntry getSource(int color) {
            return sources.get(color);
        }

        public int getRegionCount() {
            return regionsByColor.size();
        }

        public Set<Integer> getRegions(int colorId) {
            return regionsByColor.get(colorId);
        }

        public SparseArray<CenterEntry> getSources() {
            return sources;
        }

        /**
         * Throws NullPointerException when regionId has no set, so callers must pass a known
         * region.
         */
        public boolean hasColorInRegion(int colorId, int regionId) {
            return regionsByColor.get(regionId).contains(colorId);
        }

        public int countRegions(int colorId) {
            Set<Integer> regions = regionsByColor.get(colorId);
            if (regions == null) {
                return 0;
            }
            return regions.size();
        }
    }

    /**
     * Holds, per region id, the colors completed at init, plus the completed region ids and the
     * entries of colors not yet completed; markCompleted and removeEntry change the last two in
     * place.
     */
    public static class RegionIndex {
        public final SparseArray<Set<Integer>> colorsByRegion;
        final HashSet<Integer> completedRegions;
        final SparseArray<ColorDataCore.RegionEntry> entries;

        RegionIndex(SparseArray<Set<Integer>> colorsByRegion,
                            HashSet<Integer> completedRegions,
                            SparseArray<ColorDataCore.RegionEntry> entries) {
            this.colorsByRegion = colorsByRegion;
            this.completedRegions = completedRegions;
            this.entries = entries;
        }

        /**
         * Returns null only if the set is null; array order follows HashSet iteration and is not
         * sorted.
         */
        public int[] getCompletedRegionIds() {
            if (completedRegions == null) {
                return null;
            }
            int[] ids = new int[completedRegions.size()];
            Iterator<Integer> iterator = completedRegions.iterator();
            int i = 0;
            while (iterator.hasNext()) {
                ids[i] = iterator.next();
                i++;
            }
            return ids;
        }

        public SparseArray<ColorDataCore.RegionEntry> getEntries() {
            return entries;
        }

        public Set<Integer> getColors(int regionId) {
            return colorsByRegion.get(regionId);
        }

        /**
         * Gives a HashSet copy callers may change without touching the index; stays null for an
         * unknown region.
         */
        public Set<Integer> copyColors(int regionId) {
            Set<Integer> colors = getColors(regionId);
            if (colors != null) {
                colors = new HashSet<>(colors);
            }
            return colors;
        }

        public int countColors(int regionId) {
            if (colorsByRegion == null) {
                return 0;
            }
            Set<Integer> colors = colorsByRegion.get(regionId);
            if (colors == null) {
                return 0;
            }
            return colors.size();
        }

        /**
         * Like hasColorInRegion, throws NullPointerException for a region with no set.
         */
        public boolean containsColor(int regionId, int colorId) {
            return colorsByRegion.get(regionId).contains(colorId);
        }

        public void markCompleted(int regionId) {
            completedRegions.add(regionId);
        }

        public void removeEntry(int colorId) {
            entries.remove(colorId);
        }

        public int getCompletedCount() {
            return completedRegions.size();
        }
    }

}
