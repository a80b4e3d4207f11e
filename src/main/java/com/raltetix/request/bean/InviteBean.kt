/*
 * Holds a single invite code string and nothing else.
 */
package com.raltetix.request.bean

data class InviteBean(val inviteCode: String)
