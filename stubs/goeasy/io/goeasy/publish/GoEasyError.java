/*
 * STAND-IN for the GoEasy Java SDK (io.goeasy:goeasy-sdk), which no registry serves.
 * Written from its callers in the push service only.
 */
package io.goeasy.publish;

/**
 * A refused or failed publish: the code and content GoEasy answered.
 */
public class GoEasyError {

    private final int code;

    private final String content;

    public GoEasyError(int code, String content) {
        this.code = code;
        this.content = content;
    }

    public int getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }
}
