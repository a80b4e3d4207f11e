/*
 * A mutable single search term, inserted through SearchHistoryDao.insert.
 */
package com.raltetix.request.bean

class SearchHistoryItem {
    var content: String = ""
}
