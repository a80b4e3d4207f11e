/*
 * Minimum and maximum temperature as integers plus a weather type string.
 */
package com.raltetix.core.bean

data class WeatherBean(val tempMin: Int, val tempMax: Int, val type: String)
