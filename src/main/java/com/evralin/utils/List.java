/*
 * Defines an abstract ordered list whose concrete type is chosen at run time. create resolves a
 * class by name once, caches it in listClass, and passes it to ComponentFactory.createInstance on
 * every call. indexOf is built only on iterator, so each subclass supplies both the storage and
 * the traversal.
 */
package com.evralin.utils;

import com.evralin.c.AudioProcessor;
import com.evralin.c.ComponentFactory;

public abstract class List implements AudioProcessor {
    static Class listClass;

    public abstract void addFirst(Object obj);

    public abstract void append(Object obj);

    public abstract void clear();

    public abstract Object first();

    public abstract Object get(int i);

    public abstract void insert(int i, Object obj);

    public abstract BaseListIterator iterator();

    public abstract boolean isEmpty();

    public abstract Object last();

    public abstract void removeAt(int i);

    public abstract void removeFirst();

    public abstract void removeLast();

    public abstract void set(int i, Object obj);

    public abstract int size();

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // A missing class surfaces as an unchecked NoClassDefFoundError carrying the original
            // message.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Walks the iterator from the start, counting positions, and returns the first index whose
     * element equals object by the element's own equals. For [a, b, a] and a it returns 0; it
     * returns -1 when nothing matches or the list is empty.
     */
    public int indexOf(Object object) {
        int i = 0;
        BaseListIterator iter = iterator();
        while (iter.hasNext()) {
            if (iter.next().equals(object)) {
                return i;
            }
            i++;
        }
        return -1;
    }

    public static List create() {
        if (listClass == null) {
            listClass = loadClass("com.evralin.utils.List");
        }
        return (List) ComponentFactory.createInstance(listClass);
    }
}
