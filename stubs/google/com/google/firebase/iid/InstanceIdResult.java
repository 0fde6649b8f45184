// Stand-in for Firebase instance id (needs the Google host app): the result the app reads its token from.
package com.google.firebase.iid;

public interface InstanceIdResult {

    String getToken();
}
