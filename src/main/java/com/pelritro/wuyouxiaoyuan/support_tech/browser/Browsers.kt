package com.pelritro.wuyouxiaoyuan.support_tech.browser

import com.pelritro.wuyouxiaoyuan.game.fragment.web.WebFragment

/**
 * The browser pages: H5 pages with no title bar, served by WebFragment.
 */
object BrowserNoActionBar {
    fun create(url: String) = WebFragment.create(url)
}

object BrowserNoBarLeadApp {
    fun create(url: String) = WebFragment.create(url)
}

object BrowserManor {
    fun newInstance(url: String) = WebFragment.create(url)
}
