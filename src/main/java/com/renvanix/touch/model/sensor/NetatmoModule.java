/*
 * Immutable identity of one module: its id, display name and module type, and the type in turn
 * fixes which data types the module supports.
 */
package com.renvanix.touch.model.sensor;

/**
 * Netatmo デバイスのモジュールです。
 * デバイス内にセンサーが複数まとまっているものをモジュールとして扱います。
 */
public class NetatmoModule {

    public final String id;
    public final String name;
    public final NetatmoModuleType type;

    public NetatmoModule(final String id, final String name, final NetatmoModuleType type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

}
