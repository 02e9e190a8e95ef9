/*
 * Holds a search keyword and the tab title it targets.
 */
package com.RalteNex.ebay.event

/**
 * 搜索关键字变化：title 为发出搜索时选中的标签页，只有同名的页面处理它
 */
class FriendSearchKeyEvent(keyWord: String?, title: String?) {
    val searchKey: String? = keyWord
    val tabTitle: String? = title
}
