/*
 * Pool calls createObject whenever obtain finds its free list empty.
 */
package com.quaratix.gameframework;

/**
 * Creates a new object when the Pool has none kept.
 */
public interface PoolObjectFactory {
	public Object createObject();
}
