package util

import com.pelritro.wuyouxiaoyuan.remote.model.VmConf

/**
 * Review mode: while the remembered config gates ads off, no ad is shown.
 */
object AdGate {
    fun shouldSkip(): Boolean = VmConf.rememberedNN().adGate
}
