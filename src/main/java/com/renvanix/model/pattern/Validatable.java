package com.renvanix.model.pattern;

/**
 * 内容の妥当性を検証できるオブジェクトの契約。
 * Kotlin からは isValid プロパティとしても参照できる。
 */
public interface Validatable {

    /**
     * @return 内容が妥当な場合に {@code true}
     */
    boolean isValid();
}
