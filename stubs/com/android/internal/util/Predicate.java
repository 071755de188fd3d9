// Stand-in for the Android framework's internal Predicate, which Fresco 0.14.1 calls and the
// Android 15 runtime no longer holds.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
