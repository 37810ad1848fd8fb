/*
 * Activity that closes itself as soon as it is created.
 */
package chois.xpointer.core

import android.app.Activity
import android.os.Bundle

class DummyActivity : Activity() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }
}
