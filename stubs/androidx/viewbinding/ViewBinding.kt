package androidx.viewbinding

import android.view.View

/**
 * Stand-in for androidx's ViewBinding (an AAR that Maven can't put on the classpath): a
 * binding's root view.
 */
interface ViewBinding {
    val root: View
}
