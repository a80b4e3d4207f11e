/*
 * Intent extra keys whose values are the same as their names.
 */
package com.raltetix.qcmedia.ui

object Constants {
    const val INTENT_KEY_ARTICLE_ID = "INTENT_KEY_ARTICLE_ID"
    const val INTENT_KEY_COLUMN_ID = "INTENT_KEY_COLUMN_ID"
    const val INTENT_KEY_HAO_ID = "INTENT_KEY_HAO_ID"
}
