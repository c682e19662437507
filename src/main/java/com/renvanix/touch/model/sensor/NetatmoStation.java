/*
 * Describes one station by id, name and time zone, and holds its modules in a mutable list copied
 * from the constructor arguments.
 */
package com.renvanix.touch.model.sensor;

import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Netatmo デバイスの管理単位を表現します。
 */
public class NetatmoStation {

    public final String id;
    public final String name;
    public final ZoneId timezone;
    public final List<NetatmoModule> moduleList;

    public NetatmoStation(final String id, final String name, final ZoneId tz, final NetatmoModule... modules) {
        this.moduleList = new ArrayList<>();
        this.id = id;
        this.name = name;
        this.timezone = tz;
        // A null or empty argument leaves moduleList empty rather than null.
        if (modules != null && modules.length > 0) {
            moduleList.addAll(Arrays.asList(modules));
        }
    }
}
