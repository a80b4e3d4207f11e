/*
 * Wraps one token; UserInfoManager saves the bare String, not this bean.
 */
package com.raltetix.core.bean

data class TokenBean(val token: String)
