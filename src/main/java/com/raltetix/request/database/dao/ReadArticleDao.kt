/*
 * An empty Room DAO interface: it declares no queries or methods.
 */
package com.raltetix.request.database.dao

import androidx.room.Dao

@Dao
interface ReadArticleDao
