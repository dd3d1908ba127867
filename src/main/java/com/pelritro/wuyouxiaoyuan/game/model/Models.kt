/*
 * Plain data holders in which every field has a default, so each class also gets a Kotlin
 * no-argument constructor and any field left unset starts at zero, an empty string or an empty
 * list rather than null.
 */
package com.pelritro.wuyouxiaoyuan.game.model

/**
 * The game pages' models: the fields their callers send or show.
 */
data class VmAddress(
    val name: String = "",
    val phone: String = "",
    val province: String = "",
    val city: String = "",
    val county: String = "",
    val detail: String = ""
)

data class ActiveItem(val id: Int = 0, val title: String = "", val cash: Double = 0.0, val status: Int = 0)

data class ActivePageData(val schedule: Int = 0, val items: List<ActiveItem> = emptyList())

data class YesterdayData(val cash: Double = 0.0)

data class SignItem(val productId: Int = 0, val cash: Double = 0.0, val status: Int = 0)

data class SignData(val signDays: Int = 0, val items: List<SignItem> = emptyList())

data class BubbleReward(val paoId: Int = 0, val reward: Int = 0)

data class WithdrawProduct(val productId: Int = 0, val cash: Double = 0.0)

data class WithdrawData(val balance: Double = 0.0, val products: List<WithdrawProduct> = emptyList())

/**
 * status is a String here, while ActiveItem and SignItem hold an Int status, so the two kinds of
 * status cannot be compared directly.
 */
data class WithdrawRecord(val productId: Int = 0, val cash: Double = 0.0, val status: String = "")
