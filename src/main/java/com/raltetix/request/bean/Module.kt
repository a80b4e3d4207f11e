/*
 * A module block: an enabled flag plus its ModuleItem list.
 */
package com.raltetix.request.bean

data class Module(val isEnabled: Boolean, val items: List<ModuleItem>)
