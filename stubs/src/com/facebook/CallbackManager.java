/* Stand-in for the Facebook SDK (see FacebookSdk.java): the log-in stand-in answers without an activity result. */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            // Always false and drops the result, while the SDK's manager passes it to registered
            // callbacks.
            return (requestCode, resultCode, data) -> false;
        }
    }
}
