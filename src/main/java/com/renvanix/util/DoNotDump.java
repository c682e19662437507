package com.renvanix.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * ダンプ出力抑制アノテーション<br>
 * ダンプ出力を適用したくないクラスおよびフィールドに付加します
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD})
public @interface DoNotDump { }
