/*
 * STAND-IN for the GoEasy Java SDK (io.goeasy:goeasy-sdk), which no registry serves.
 * Written from its callers in the push service only.
 */
package io.goeasy.publish;

/**
 * Told the outcome of one publish.
 */
public interface PublishListener {

    void onSuccess();

    void onFailed(GoEasyError error);
}
