/*
 * Carries only a name and, unlike the config beans, is not Serializable.
 */
package com.raltetix.core.bean

data class TenementConfig(val name: String)
