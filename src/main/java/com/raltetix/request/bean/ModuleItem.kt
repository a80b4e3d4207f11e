/*
 * One module entry with name and icon; funcSetting may be null.
 */
package com.raltetix.request.bean

import com.raltetix.core.bean.FuncSetting

data class ModuleItem(val name: String, val icon: String, val funcSetting: FuncSetting?)
