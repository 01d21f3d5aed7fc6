/*
 * Returns the element at a position in any Collection by walking its iterator, so it also works
 * for sets and linked lists. A null collection, or an index at or past the size, gives null.
 */
package com.minovex.common.util;

import java.util.Collection;
import java.util.Iterator;

public class CollectionUtils {
    public static <E> E getItemAt(Collection<E> list, int index) {
        if (list == null) {
            return null;
        }

        if (index >= list.size()) {
            return null;
        }

        Iterator<E> iterator = list.iterator();
        int i = 0;
        while (iterator.hasNext()) {
            if (i >= index) {
                return iterator.next();
            }
            iterator.next();
            i++;
        }

        return null;
    }


}
