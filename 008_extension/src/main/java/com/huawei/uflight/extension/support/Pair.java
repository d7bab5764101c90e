/*
 * Immutable pair whose equals and hashCode use both parts, null-safely through Objects, so it can
 * serve as a map key; new Pair<>("a", 1) equals any other ("a", 1).
 */
package com.huawei.uflight.extension.support;

import java.util.Objects;

/**
 * 二元组, 可作Map的key
 */
public class Pair<K, V> {
    private final K key;

    private final V value;

    public Pair(K key, V value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof cannot check type arguments, so two pairs compare by their stored values
        // alone.
        if(!(obj instanceof Pair)) {
            return false;
        }
        Pair<?, ?> other = (Pair<?, ?>) obj;
        return Objects.equals(key, other.key) && Objects.equals(value, other.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, value);
    }

    @Override
    public String toString() {
        return "(" + key + ", " + value + ")";
    }
}
