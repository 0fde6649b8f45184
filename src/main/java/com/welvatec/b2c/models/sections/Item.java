/*
 * Lets list entries report whether they are section entries.
 */
package com.welvatec.b2c.models.sections;

public interface Item {
    boolean isSection();
}
