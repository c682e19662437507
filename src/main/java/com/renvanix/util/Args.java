package com.renvanix.util;

import com.renvanix.model.pattern.Validatable;

import java.util.Collection;
import java.util.function.Consumer;

/**
 * 引数未指定時Exceptionスローしたり、書式チェック
 *
 */
public class Args {

    /**
     * 2引数のequals比較（null許容タイプ）
     * @param arg1
     * @param args2
     * @return どちらもnullの場合、結果をtrueとする
     */
    public static boolean equals(final Object arg1, final Object args2) {
        // Identity check first makes two nulls equal; after that a null arg1 gives false, and
        // arg1's own equals decides the rest.
        return arg1 == args2 || (arg1 != null && arg1.equals(args2));
    }

    /**
     * 引数がNULLならthrowする
     * @param arg null以外を期待する引数
     * @return 引数がnullでないならそのまま返す
     * @throws IllegalArgumentException 引数がnullの場合
     */
    public static <T> T throwIfNull(final T arg) {
        if (arg == null) {
            throw new IllegalArgumentException("Specified argument is null");
        }
        return arg;
    }

    /**
     * 引数が空かチェックする
     * @param arg チェックする文字列
     * @return 文字列が空（null, "" を含む）の場合はtrue
     */
    public static boolean isEmpty(final CharSequence arg) {
        // Null and "" both count as empty; whitespace such as " " has length 1, so it counts as
        // content.
        return arg == null || arg.length() <= 0;
    }

    /**
     * 引数が非空かチェックする
     * @param arg チェックする文字列
     * @return 文字列が非空の場合にtrue
     */
    public static boolean hasContent(final CharSequence arg) {
        return !isEmpty(arg);
    }

    /**
     * 引数が空の場合にExceptionを投げる
     * @param arg チェックする文字列
     * @return 文字列が空（null, "" を含む）の場合はIllegalArgumentException
     */
    public static <T extends CharSequence> T throwIfEmpty(final T arg) {
        if (isEmpty(arg)) {
            throw new IllegalArgumentException("Specified text is empty");
        }
        return arg;
    }

    /**
     * 文字列が空かどうかを調べて、空の場合は指定したデフォルト値を返す
     * @param arg チェックする文字列
     * @param defaultArg 文字列が空の場合に返すデフォルト値
     * @return argが空（null, "" を含む）の場合はdefaultArgを返す、そうでない場合はそのままargを返す
     */
    public static <T extends CharSequence> T ignoreEmpty(final T arg, final T defaultArg) {
        // defaultArg is returned as given and may itself be null or empty.
        return isEmpty(arg) ? defaultArg : arg;
    }

    /**
     * collectionが空を検査する
     * @param arg 検査対象
     * @return collectionが空（nullやsize=0）か否か。
     */
    public static boolean isEmpty(final Collection arg) {
        return arg == null || arg.size() <= 0;
    }

    /**
     * collectionが非空かを検査する
     * @param arg 検査対象
     * @return collectionが非空の場合にtrue
     */
    public static boolean hasContent(final Collection arg) {
        return !isEmpty(arg);
    }

    /**
     * 引数が空の場合にExceptionを投げる
     * @param arg チェックするcollection
     * @return collectionが空（nullやsize=0）の場合はIllegalArgumentException
     */
    public static <T extends Collection> T throwIfEmpty(final T arg) {
        if (isEmpty(arg)) {
            throw new IllegalArgumentException("Specified collection is empty");
        }
        return arg;
    }

    /**
     * 引数が空の場合はdefaultArgを返す
     * @param arg チェックするcollection
     * @param defaultArg 引数が空の場合に返すデフォルト値
     * @return argが空（nullやsize=0）の場合はdefaultArg、そうでない場合はarg
     */
    public static <T extends Collection> T ignoreEmpty(final T arg, final T defaultArg) {
        // defaultArg is returned as given, so the result can still be null or empty.
        return isEmpty(arg) ? defaultArg : arg;
    }

    /**
     * 配列が空を検査する
     * @param arg 検査対象
     * @return 配列が空（nullやlength=0）か否か。
     */
    public static <T> boolean isEmpty(final T[] arg) {
        return arg == null || arg.length == 0;
    }

    /**
     * 配列が非空かを検査する
     * @param arg 検査対象
     * @return 配列が非空の場合にtrue
     */
    public static <T> boolean hasContent(final T[] arg) {
        return !isEmpty(arg);
    }

    /**
     * 引数が空の場合にExceptionを投げる
     * @param arg チェックするtarget
     * @return targetが空（null, length=0）の場合はIllegalArgumentException
     */
    public static <T> T[] throwIfEmpty(final T[] arg) {
        if (isEmpty(arg)) {
            throw new IllegalArgumentException("Specified array is empty");
        }
        return arg;
    }

    /**
     * 引数が空の場合はdefaultArgを返す
     * @param arg チェックする配列
     * @param defaultArg 引数が空の場合に返すデフォルト値
     * @return argが空（nullやlength=0）の場合はdefaultArg、そうでない場合はarg
     */
    public static <T> T[] ignoreEmpty(final T[] arg, final T[] defaultArg) {
        return isEmpty(arg) ? defaultArg : arg;
    }

    public static boolean isValid(final Validatable target) {
        // Null counts as invalid, so this never calls isValid on a null target.
        return target != null && target.isValid();
    }

    public static boolean isInvalid(final Validatable target) {
        return !isValid(target);
    }

    /**
     * A null target also throws, and this throws IllegalStateException where the other throwIf
     * methods throw IllegalArgumentException.
     */
    public static <T extends Validatable> T throwIfInvalid(final T target) {
        if (isInvalid(target)) throw new IllegalStateException("Invalid target");
        return target;
    }

    /** Functional構文に対応したnullチェック処理（ネストが深い場合に対応） */
    public static <T> void let(final T instance, final Consumer<T> consumer) {
        // Does nothing, with no exception, when either the instance or the consumer is null.
        if (instance != null && consumer != null) consumer.accept(instance);
    }

    /** 複数の要素から(argsの順に)最初にnullでないものを返す */
    @SafeVarargs
    public static <T> T firstNotNull(final T... args) {
        // Returns null when every argument is null or none is given; a null array passed directly
        // throws NullPointerException in the loop.
        for (T arg : args) if (arg != null) return arg;
        return null;
    }

    /**
     * 引数が null の場合、指定したデフォルト値を返す
     * @param arg runtime
     * @param defaultArg default
     * @return argがNULLならdefaultArg, argがnull以外ならargそのものを返す
     */
    public static <T> T ignoreNull(final T arg, final T defaultArg) {
        // defaultArg is returned as is, so the result is null when both are null.
        return arg != null ? arg : defaultArg;
    }
}
