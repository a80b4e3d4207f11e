/*
 * Reuses the home module's comments screen as is and adds short intent keys: id, columnId and
 * haoId.
 */
package com.raltetix.qcmedia.ui.activity

/**
 * 稿件的评论
 */
class CommentsActivity : com.raltetix.modulehome.activity.CommentsActivity() {
    companion object {
        const val INTENT_KEY_ARTICLE_ID = "id"
        const val INTENT_KEY_ARTICLE_COLUMN_ID = "columnId"
        const val INTENT_KEY_ARTICLE_HAO_ID = "haoId"
    }
}
