package com.renvanix.model.pattern;

import androidx.annotation.Nullable;

/**
 * 検証結果を「正常・異常・判定不能」の三値で返すオブジェクトの契約。
 */
public interface ValidatableNullable {

    /**
     * @return 正常時は {@code true}、異常時は {@code false}、判定に必要な値が無い場合は {@code null}
     */
    @Nullable
    Boolean checkValidation();
}
