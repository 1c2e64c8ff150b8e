/*
 * A thread-safe LRU map bounded by entry count.
 */
package com.galmeto.kkcommon.util.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 内存缓存：最多保留maxSize条，超出时丢弃最久未使用的一条。
 */
public class MemoryCache<K, V> {
	private final LinkedHashMap<K, V> map;

	public MemoryCache(final int maxSize) {
		// Access order makes get count as a use: with maxSize 2, putting a and b, reading a, then
		// putting c drops b.
		map = new LinkedHashMap<K, V>(16, 0.75f, true) {
			@Override
			protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
				return size() > maxSize;
			}
		};
	}

	/**
	 * Synchronized because a get in access order also reorders the map.
	 */
	public synchronized V get(K key) {
		return map.get(key);
	}

	public synchronized void put(K key, V value) {
		map.put(key, value);
	}
}
