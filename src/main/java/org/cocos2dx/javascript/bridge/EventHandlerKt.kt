@file:JvmName("EventHandlerKt")

package org.cocos2dx.javascript.bridge

/**
 * Names used on the script side. The text must match exactly, because dispatch compares whole
 * strings.
 */
const val HIDE_LOADING = "hideLoading"

const val GAME_RESTART = "gameRestart"

const val GAME_RELOAD = "gameReload"

//跳转幸运掷出页面
const val NAVIGATE_LOTTERY = "navigateLottery"

//跳转排名页面
const val NAVIGATE_RANK = "navigateRank"

//跳转打卡页面
const val NAVIGATE_PUNCH = "navigatePunch"

//跳转提现页面
const val NAVIGATE_WITHDRAW = "navigateWithdraw"

/**
 * Every name starting with "navigate" is dropped on a fast repeat click. A new name with this
 * prefix gets the same filter.
 */
const val NAVIGATE_YESTERDAY_WITHDRAW = "navigateYesterdayWithdraw"

//跳转用户个人资料页面
const val NAVIGATE_PROFILE = "navigateProfile"

//跳转兑现记录页面
const val NAVIGATE_EXCHANGE_RECORD = "navigateExchangeRecord"

//跳转邀请赚钱页面
const val NAVIGATE_INVITE_MONEY = "navigateInviteMoney"

//跳转收益页面
const val NAVIGATE_PROFIT = "navigateProfit"

const val NAVIGATE_ACTIVE_WELFARE = "navigateActiveWelfare"

/**
 * Passes true to showInsertAd, while alertInsertAd passes false.
 */
const val ALERT_INSERT_NOW = "alertInsertAdNow"

//延时加载插屏广告
const val ALERT_INSERT = "alertInsertAd"

//点击上报
const val HIT_CLICK = "hitClick"

//展示上报
const val HIT_PAGE = "hitPage"

const val CALL_NATIVE_SHARE = "callNativeShare"

const val CALL_NATIVE_SHARE_MOMENTS = "callNativeShareMoments"

//请求激励视频
const val CALL_NATIVE_VIDEO = "callNativeVideo"

//请求激励视频
const val CALL_NATIVE_VIDEO_WITH_ECPM = "callNativeVideoWithEcpm"

//激励视频
const val VIDEO_REWARD = "videoReward"

//Token过期
const val TOKEN_EXPIRED = "tokenExpired"

/**
 * Handled synchronously in onHandleImmediately and returns a sign JSON object.
 */
const val ENCRYPT_DATA = "getSign"

//获取设备信息
const val DEVICE_INFO = "listDeviceInfo"

//广告任务
const val CALL_VIDEO_TASK = "callVideoTask"

//返回按钮
const val ON_BACK_PRESSED = "onBackPressed"
