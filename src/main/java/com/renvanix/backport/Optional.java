/*
 * Holds either one non-null value or nothing, and every absent case shares the single EMPTY
 * instance. Callers wrap a value with of or ofNullable, chain filter and map, and finish with
 * orElse or orElseThrow. Once the value is absent, filter and map return empty without calling
 * their argument. Equality and hashing look only at the held value, so two instances wrapping
 * equal values are equal.
 */
package com.renvanix.backport;

import androidx.core.util.ObjectsCompat;

/**
 * "java.util.Optional" の機能限定のバックポート実装
 */
public final class Optional<T> {
    /** 唯一の EMPTY */
    private static final Optional<?> EMPTY = new Optional<>();

    /**
     * Null only in EMPTY, because the value constructor rejects null; isPresent therefore reduces
     * to a null check.
     */
    private final T value;

    /** EMPTY 用のコンストラクター */
    private Optional() { this.value = null; }

    /** usage: EMPTY 用のクラスインスタンス */
    public static <T> Optional<T> empty() { @SuppressWarnings("unchecked") Optional<T> optional = (Optional<T>) EMPTY; return optional; }

    /** 値を持つコンストラクター */
    private Optional(T value) { this.value = ObjectsCompat.requireNonNull(value); }

    /** usage: 値の有無で分岐する場合の値を持つクラスインスタンス */
    public static <T> Optional<T> of(T value) { return new Optional<>(value); }

    /** usage: nullを取り得る値での値を持つクラスインスタンス */
    public static <T> Optional<T> ofNullable(T value) { return (value == null) ? empty() : of(value); }

    /** usage: 値があるかどうかを確認 */
    public final boolean isPresent() { return value != null; }

    /** usage: 条件に当てはまるかを判定して True の場合、値を保持する */
    public final Optional<T> filter(Predicate<? super T> predicate) {
        // The predicate must be non-null even when the value is absent; a failing test turns a
        // present value into empty.
        ObjectsCompat.requireNonNull(predicate); if (!isPresent()) return this; else return predicate.test(value) ? this : empty();
    }

    /** usage: 変換後のクラスインスタンス */
    public final <U> Optional<U> map(Function<? super T, ? extends U> mapper) {
        // The mapper's result passes through ofNullable, so a mapper that returns null yields
        // Optional.empty instead of throwing.
        ObjectsCompat.requireNonNull(mapper); if (!isPresent()) return empty(); else return ofNullable(mapper.apply(value));
    }

    /** usage: 値がある場合はその値を、ない場合に与えられた値を、値として返す */
    public final T orElse(T other) { return (value != null) ? value : other; }

    /**
     * The supplier is called only when the value is absent, and the exception it builds is thrown.
     */
    public final <X extends Throwable> T orElseThrow(Supplier<? extends X> exceptionSupplier) throws X {
        if (value != null) return value; else throw exceptionSupplier.get();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true; else if (!(other instanceof Optional)) return false;
        Optional<?> optional = (Optional<?>) other; return ObjectsCompat.equals(value, optional.value);
    }

    @Override
    public final int hashCode() { return ObjectsCompat.hashCode(value); }

    /**
     * A held 5 prints as Optional[5].
     */
    @Override
    public final String toString() { if (value != null) return String.format("Optional[%s]", value); else return "Optional.empty"; }
}
