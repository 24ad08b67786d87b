// Stand-in for Firebase's InstanceIdResult (firebase-iid is not served): an instance id and its
// push token.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getId();

    String getToken();
}
