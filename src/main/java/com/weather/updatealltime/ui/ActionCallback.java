/*
 * A single no-argument action; each implementer decides what execute runs.
 */
package com.weather.updatealltime.ui;

public interface ActionCallback {
    void execute();
}
