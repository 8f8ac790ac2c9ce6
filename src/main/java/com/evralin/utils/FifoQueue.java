/*
 * Circular-array first-in first-out queue starting with 16 slots; head indexes the oldest element
 * and tail the next free slot.
 */
package com.evralin.utils;

public class FifoQueue implements Container {
    
	protected Object[] elements;
	
	protected int head = 0, tail = 0;
	
	public FifoQueue() {
		this.elements = new Object[16];
	}
	
	
	public void enqueue(Object o) {
		elements[tail] = o;
		tail = (tail + 1) % elements.length;
		// Filling the last free slot makes tail equal head, which would read as empty, so the ring
		// is unrolled into a larger array, oldest first: 16 slots become 24 with head 0 and tail
		// 16.
		if (tail == head) {
			Object[] old = elements;
			elements = new Object[old.length * 3/2];
			System.arraycopy(old, head, elements, 0, old.length - head);
			System.arraycopy(old, 0, elements, old.length - head, head);
			tail = old.length;
			head = 0;
		}
	}
	
	
	public Object dequeue() {
		Object ret = null;
		if (!isEmpty()) {
			ret = elements[head];
			elements[head] = null;
			head = (head + 1) % elements.length;
		}
		return ret;
	}
        
        @Override
        public Object take() {
            return dequeue();
        }
	
	
	public Object peek() {
		return isEmpty() ? null : elements[head];
	}
	
	
	public int size() {
		return (elements.length + tail - head) % elements.length;
	}
	
	
	@Override
	public boolean isEmpty() {
		return head == tail;
	}
	
	
	@Override
	public void clear() {
		head = 0;
		tail = 0;
		for (int ii = 0; ii < elements.length; ii++)
			elements[ii] = null;
	}
}
