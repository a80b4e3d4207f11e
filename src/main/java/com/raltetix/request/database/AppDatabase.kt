/*
 * Defines the Room database with ReadArticle and SearchHistory tables and exposes their DAOs.
 * getInstance builds it once per process and returns that shared instance afterwards.
 */
package com.raltetix.request.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.raltetix.request.database.dao.ReadArticleDao
import com.raltetix.request.database.dao.SearchHistoryDao

@Database(
    entities = [
        ReadArticle::class,
        SearchHistory::class
    ],
    version = 1,
    exportSchema = true
)
abstract class AppDatabase : RoomDatabase() {

    abstract fun readArticleDao(): ReadArticleDao

    abstract fun searchHistoryDao(): SearchHistoryDao

    companion object {
        @Volatile
        private var INSTANCE: AppDatabase? = null

        fun getInstance(context: Context): AppDatabase {
            // Double-checked locking: the volatile read skips the lock once the instance is set.
            // The second check inside synchronized stops two threads from each building a
            // database.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: buildDatabase(context).also { INSTANCE = it }
            }
        }

        private fun buildDatabase(context: Context): AppDatabase {
            // Queries may run on the main thread. A version bump with no migration drops and
            // recreates the tables, so stored rows are lost.
            return Room.databaseBuilder(
                context,
                AppDatabase::class.java,
                "qiancheng_bd"
            )
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build()
        }
    }
}
