/*
 * An image url with its description; being Serializable lets it go into Intent extras.
 */
package com.raltetix.request.bean

import java.io.Serializable

data class ImageArticleDetail(val url: String, val description: String) : Serializable
