/*
 * Contract for fixed catalogues: count() items, each built by generate(position) for positions 0
 * to count() - 1.
 */
package com.galvolio.fishing.database.generators;

public interface Generator<T> {
    int count();

    T generate(int position);
}
