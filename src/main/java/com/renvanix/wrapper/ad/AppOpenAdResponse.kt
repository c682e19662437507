/*
 * Type of the ad object that AppOpenAdManager caches and hands to Ad.showAppOpenAd.
 */
package com.renvanix.wrapper.ad

interface AppOpenAdResponse
