/*
 * Room access to search terms: read them newest first, insert one, or clear them all.
 */
package com.raltetix.request.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.raltetix.request.bean.SearchHistoryItem
import com.raltetix.request.database.SearchHistory

@Dao
interface SearchHistoryDao {

    /** 搜索词，最新的在前 */
    @get:Query("SELECT content FROM SearchHistory ORDER BY id DESC")
    val searchHistroyList: List<String>

    /**
     * Because content has a unique index, REPLACE deletes the old row for a repeated term and adds
     * a new, higher id, so that term moves to the top.
     */
    @Insert(entity = SearchHistory::class, onConflict = OnConflictStrategy.REPLACE)
    fun insert(item: SearchHistoryItem)

    @Query("DELETE FROM SearchHistory")
    fun deleteAll()
}
