/*
 * Declares one getter through which an implementer supplies the Area it takes over.
 */
package com.renvanix.touch.model.pattern;

import com.renvanix.touch.model.Area;

public interface AreaOverTakable {
    Area getTakeOverArea();
}
