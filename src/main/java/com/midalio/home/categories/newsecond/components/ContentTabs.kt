/*
 * Lists three content tabs, each carrying its own display title.
 */
package com.midalio.home.categories.newsecond.components

enum class ContentTabs(val title: String){
    Videos(title = "Videos"),
    Notes(title = "Notes"),
    Tests(title = "Tests")
}
