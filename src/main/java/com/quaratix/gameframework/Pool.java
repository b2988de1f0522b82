/*
 * Recycles objects. obtain takes the most recently freed object, or makes a new one through the
 * factory when none is kept. free puts an object back, up to the size limit.
 */
package com.quaratix.gameframework;

import java.util.ArrayList;

/**
 * Keeps freed objects for reuse, at most maxSize of them. Objects are handed back as they were
 * freed; nothing is reset.
 */
public class Pool {

	private final ArrayList freeObjects;
	private final PoolObjectFactory factory;
	private final int maxSize;

	public Pool(PoolObjectFactory factory, int maxSize) {
		this.factory = factory;
		this.maxSize = maxSize;
		this.freeObjects = new ArrayList(maxSize);
	}

	/**
	 * Reuses a freed object, or asks the factory for a new one when none is kept.
	 */
	public Object obtain() {
		if (freeObjects.isEmpty()) {
			return factory.createObject();
		}
		// Removing the last element costs constant time and hands objects out last in, first out.
		return freeObjects.remove(freeObjects.size() - 1);
	}

	/**
	 * Once maxSize objects are kept, further ones are dropped.
	 */
	public void free(Object object) {
		if (freeObjects.size() < maxSize) {
			freeObjects.add(object);
		}
	}
}
