package org.cocos2dx.javascript.imp

/**
 * Ad entry points; showNow tells whether the insert ad shows at once.
 */
interface AdImp {
    //展示banner广告
    fun showBannerAd()

    /**
     * 展示插屏广告
     * @param showNow 是否立即展示
     */
    fun showInsertAd(showNow: Boolean)

}
