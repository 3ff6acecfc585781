/*
 * Two callbacks: one about touch interception, one that finishes the service.
 */
package com.weather.updatealltime.weather;

/** Implemented by the lock screen service for its pages. */
public interface ServiceStopListener {
    void requestDisallowIntercept();

    void finishService();
}
