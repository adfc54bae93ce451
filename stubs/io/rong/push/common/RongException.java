// Stand-in for RongCloud Push's RongException: the push set-up in the manifest is incomplete.
package io.rong.push.common;

public class RongException extends Exception {
    public RongException(String message) {
        super(message);
    }
}
