/*
 * Shows a short toast through the application context, not an activity's.
 */
package toast

import android.widget.Toast
import com.pelritro.wuyouxiaoyuan.application.App

object ToastUtils {
    fun show(text: String) {
        Toast.makeText(App.instance, text, Toast.LENGTH_SHORT).show()
    }
}
