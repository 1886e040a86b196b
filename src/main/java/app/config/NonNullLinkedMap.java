package app.config;

import java.util.LinkedHashMap;

/**
 * Request parameters in insertion order. A null value is stored as "", because Retrofit rejects
 * null values in a field or query map.
 */
public class NonNullLinkedMap<K, V> extends LinkedHashMap<K, V> {

    @Override
    @SuppressWarnings("unchecked")
    public V put(K key, V value) {
        return super.put(key, value == null ? (V) "" : value);
    }
}
