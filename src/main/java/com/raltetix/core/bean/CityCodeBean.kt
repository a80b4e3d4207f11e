/*
 * Region tree node; children is non-null, so a leaf holds an empty list.
 */
package com.raltetix.core.bean

data class CityCodeBean(val name: String, val code: String, val children: List<CityCodeBean>)
