/*
 * Lets an implementer report whether it can finish now, through one boolean query.
 */
package com.renvanix.touch.model.pattern;

public interface Finishable {
    boolean canFinish();
}
