/*
 * Declares no fields; this live article detail carries no data.
 */
package com.raltetix.request.bean

class LiveArticleDetail
