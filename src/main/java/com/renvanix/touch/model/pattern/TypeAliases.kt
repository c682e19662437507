package com.renvanix.touch.model.pattern

/**
 * MyWeather: お知らせ
 */
typealias Topic = com.renvanix.touch.model.Topic

/**
 * MyWeather: 提供サービス
 */
typealias ServiceBanner = com.renvanix.touch.model.ServiceBanner

/**
 * （当日）１時間天気など
 */
typealias ForecastBanner = com.renvanix.touch.model.forecast.ForecastBanner

/**
 * 明日の天１時間天気など
 */
typealias TomorrowBanner = com.renvanix.touch.model.forecast.TomorrowBanner
