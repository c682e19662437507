package wni.RenvanixTouch;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 件数に上限のあるキャッシュ。上限を超えたら最も長く使われていないものから捨てる。
 * 複数スレッドから使われるので同期する。
 */
public class CacheMap<K, V> {
	private static final int DEFAULT_CAPACITY = 16;

	private final LinkedHashMap<K, V> map;

	public CacheMap() {
		this(DEFAULT_CAPACITY);
	}

	public CacheMap(final int capacity) {
		map = new LinkedHashMap<K, V>(capacity, 0.75f, true) {
			@Override
			protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
				return size() > capacity;
			}
		};
	}

	public synchronized V get(K key) {
		return map.get(key);
	}

	public synchronized V put(K key, V value) {
		return map.put(key, value);
	}

	public synchronized V remove(K key) {
		return map.remove(key);
	}
}
