package com.garbetor.search.plp.interfaces

/** A screen that runs product searches that its parts start. */
interface SearchInterface {
    fun onSearchInitiated(keyword: String, searchTitle: String, categoryId: String)
}
