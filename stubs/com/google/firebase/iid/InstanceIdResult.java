// Stand-in for Firebase Instance ID's result (Google's own repository can't be reached here).
package com.google.firebase.iid;

public interface InstanceIdResult {
}
