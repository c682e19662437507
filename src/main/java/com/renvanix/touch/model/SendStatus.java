/*
 * Holds one Auth value in the public status field.
 */
package com.renvanix.touch.model;

public class SendStatus {
    public Auth status;
}
