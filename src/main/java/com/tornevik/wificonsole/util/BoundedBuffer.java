/*
 * Keeps only the newest capacity items in arrival order, creating its list on the first add.
 */
package com.tornevik.wificonsole.util;

import java.util.ArrayList;
import java.util.List;

public class BoundedBuffer{

	private List items;
	private int capacity;
	
	public BoundedBuffer(int _capacity) {
		capacity = _capacity;
	}
	
	public int getSize() {
		return items!=null ? items.size() : 0;
	}

	public Object getItem(int index) {
		return items!=null ? items.get(index) : null;
	}

	public void add(Object item) {
		if (items == null)
			items = new ArrayList();
		items.add(item);
		// With capacity 3, adding a, b, c, d leaves b, c, d; capacity 0 keeps nothing.
		if (items.size() > capacity)
			items.remove(0);
	}
}
