package com.raltetix.request.database

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * 搜索记录：同一搜索词只保留最新的一条
 */
@Entity(indices = [Index(value = ["content"], unique = true)])
data class SearchHistory(
    @PrimaryKey(autoGenerate = true) val id: Int,
    val content: String
)
