package com.renvanix.android.app;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * ライフサイクルを持つ画面・サービスのコンテキスト。
 * {@link Lifecycle} と、それに紐付いた {@link LifecycleAction} を提供する。
 */
public interface LifecycleContext {
    @NonNull
    Context context();

    @NonNull
    Lifecycle lifecycle();

    @NonNull
    LifecycleAction action();

    /**
     * View とその子孫のうち {@link LifecycleDependent} なものを、木の浅い順に dependents へ追加する。
     *
     * @param view       起点の View。null の場合は何もしない
     * @param dependents 見つかった View を追加するリスト
     */
    static void extractLifecycleDependentView(@Nullable View view, @NonNull List<LifecycleDependent> dependents) {
        if (view == null) {
            return;
        }
        if (view instanceof LifecycleDependent) {
            dependents.add((LifecycleDependent) view);
        }
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                extractLifecycleDependentView(group.getChildAt(i), dependents);
            }
        }
    }

    /**
     * 各 {@link LifecycleDependent} にライフサイクルを渡す。null を渡すと紐付けを外す。
     */
    static void setLifecycle(@Nullable LifecycleContext lifecycleContext, @NonNull List<LifecycleDependent> dependents) {
        for (final LifecycleDependent dependent : dependents) {
            dependent.setLifecycle(lifecycleContext);
        }
    }

    /**
     * View とその子孫の {@link LifecycleDependent} すべてにライフサイクルを渡す。null を渡すと紐付けを外す。
     */
    static void setLifecycleRecursive(@Nullable View view, @Nullable LifecycleContext lifecycleContext) {
        final List<LifecycleDependent> dependents = new ArrayList<>();
        extractLifecycleDependentView(view, dependents);
        setLifecycle(lifecycleContext, dependents);
    }
}
