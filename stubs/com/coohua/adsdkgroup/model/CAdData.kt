package com.coohua.adsdkgroup.model

/**
 * Stand-in for the ad SDK's loaded ad: what a load listener is handed.
 */
class CAdData<T>(val ad: T)
