// Stand-in for com.sinch.android.rtc.MissingPermissionException (Sinch voice calling SDK, not served by any
// registry here): a plain stand-in; the stand-in's calls use no microphone, so nothing throws it.
package com.sinch.android.rtc;

public class MissingPermissionException extends RuntimeException {

    private final String requiredPermission;

    public MissingPermissionException(String requiredPermission) {
        super("Missing permission " + requiredPermission);
        this.requiredPermission = requiredPermission;
    }

    public String getRequiredPermission() {
        return requiredPermission;
    }
}
