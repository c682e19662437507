/*
 * Contract for an analytics event: a name plus its parameter Bundle.
 */
package com.renvanix.touch.io.firebase.analytics;

import android.os.Bundle;

interface Event {
    String getName();
    Bundle getBundle();
}
