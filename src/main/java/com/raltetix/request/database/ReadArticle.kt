/*
 * A Room entity that records an article by its id, which is the primary key.
 */
package com.raltetix.request.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class ReadArticle(@PrimaryKey val id: Int)
