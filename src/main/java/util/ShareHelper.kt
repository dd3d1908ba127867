/*
 * Builds an explicit send intent for one of WeChat's share screens, carrying the app name and the
 * invite page link with the user id as inviteCode. Any target other than moment goes to the chat
 * screen. When no activity answers the intent, a toast asks the user to install WeChat instead of
 * starting it.
 */
package util

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import com.pelritro.wuyouxiaoyuan.R
import com.pelritro.wuyouxiaoyuan.application.App
import toast.ToastUtils

/**
 * Shares the invite page to WeChat's chat ("wechat") or moments ("moment") screen.
 */
object ShareHelper {
    private const val WECHAT = "com.tencent.mm"

    fun share(activity: Activity, target: String) {
        val screen = if (target == "moment") ".ui.tools.ShareToTimeLineUI" else ".ui.tools.ShareImgUI"
        val intent = Intent(Intent.ACTION_SEND)
            .setComponent(ComponentName(WECHAT, WECHAT + screen))
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name) + " " +
                UrlFactory.builder("invite.html").put("inviteCode", App.userId()).build())
        if (activity.packageManager.queryIntentActivities(intent, 0).isEmpty()) {
            ToastUtils.show("请先安装微信")
        } else {
            activity.startActivity(intent)
        }
    }
}
