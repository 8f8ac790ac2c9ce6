/*
 * Backs the abstract list with a java.util.LinkedList and forwards each operation to it, so
 * positions are zero-based and bounds errors come from LinkedList itself.
 */
package com.evralin.utils;

import java.util.LinkedList;

public class ListImpl extends List {
    LinkedList items = new LinkedList();

    public BaseListIterator iterator() {
        return new ListImplIterator(this);
    }

    /**
     * Inserts before the element now at index. An index equal to size appends, and any index
     * outside 0..size throws IndexOutOfBoundsException.
     */
    public void insert(int index, Object object) {
        this.items.add(index, object);
    }

    public void set(int index, Object object) {
        this.items.set(index, object);
    }

    public void append(Object object) {
        this.items.add(object);
    }

    public void addFirst(Object object) {
        this.items.add(0, object);
    }

    public void removeAt(int index) {
        this.items.remove(index);
    }

    public void removeLast() {
        this.items.removeLast();
    }

    public void removeFirst() {
        this.items.removeFirst();
    }

    public void clear() {
        this.items.clear();
    }

    public Object get(int index) {
        return this.items.get(index);
    }

    /**
     * Like last, removeFirst and removeLast, this throws NoSuchElementException when the list is
     * empty.
     */
    public Object first() {
        return this.items.getFirst();
    }

    public Object last() {
        return this.items.getLast();
    }

    public boolean isEmpty() {
        return this.items.isEmpty();
    }

    public int size() {
        return this.items.size();
    }
}
