/*
 * Tracks which groups of layer indexes have been fully reported as loaded. Each group is built
 * from one set of the input list, keeps that set as its pending layers and changes it in place.
 * Both callbacks strike reported layers from every pending set. They return the indexes of groups
 * whose set just became empty and drop those groups, so each group is reported at most once.
 */
package com.minovex.business.color.draw.lottie;

import androidx.annotation.NonNull;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

final class LayerGroups {
    private final List<LayerGroup> groups;

    public LayerGroups(@NonNull List<Set<Integer>> layers) {
        int count = layers.size();
        // A LinkedList lets groups be removed through the iterator at constant cost.
        groups = new LinkedList<>();
        for (int i = 0; i < count; i++) {
            groups.add(new LayerGroup(i, layers.get(i)));
        }
    }

    @NonNull
    public List<Integer> onLayerLoaded(int layer) {

        if(groups == null) {
            return new LinkedList<>();
        }


        Iterator<LayerGroup> iterator = groups.iterator();
        List<Integer> advanceGroups = new LinkedList<>();
        while (iterator.hasNext()) {
            LayerGroup g = iterator.next();
            Set<Integer> layers = g.pendingLayers;
            // 移除已加载的图层，组内图层全部加载后该组完成
            if (layers.remove(layer) && layers.isEmpty()) {
                iterator.remove();
                advanceGroups.add(g.index);
            }
        }
        return advanceGroups;
    }

    /**
     * @param layers 要加载的涂层index
     */
    @NonNull
    public List<Integer> onLayersLoaded(Set<Integer> layers) {

        if(groups == null) {
            return new LinkedList<>();
        }

        if (layers == null || layers.isEmpty()){
            return new LinkedList<>();
        }


        Iterator<LayerGroup> iterator = groups.iterator();
        List<Integer> advanceGroups = new LinkedList<>();
        while (iterator.hasNext()) {
            LayerGroup g = iterator.next();
            Set<Integer> oldLayers = g.pendingLayers;
            // Groups that were empty from the start are skipped, so they are never reported here
            // either.
            if (oldLayers.isEmpty()) {
                continue;
            }
            Iterator<Integer> layerIt = oldLayers.iterator();
            while (layerIt.hasNext()) {
                Integer layer = layerIt.next();
                if (layers.contains(layer)) {
                    layerIt.remove();
                }
            }
            // 迭代结束后，oldLayers 中不再包含本次加载的涂层号；若为空，则该组已全部加载
            if (oldLayers.isEmpty()) {
                iterator.remove();
                advanceGroups.add(g.index);
            }
        }
        return advanceGroups;
    }

    private static class LayerGroup {
        final int index;
        final Set<Integer> pendingLayers;

        LayerGroup(int index, Set<Integer> pendingLayers) {
            this.index = index;
            this.pendingLayers = pendingLayers;
        }
    }
}
