package com.RalteNex.ebay.http.base

/**
 * 接口返回的外层数据：code、message，以及 data 或分页列表 table。Gson fills it from the reply.
 *
 * T is `out`: screens observe a reply declared as MrytBaseResponse<List<X>> with
 * MrytBaseObserver<MrytBaseResponse<List<X>?>>, <Any> with <Any?>, MutableList with List.
 * data and table are typed T, not T?, so they read like the Java getters the screens were written against.
 */
class MrytBaseResponse<out T>(
    val code: String?,
    val message: String?,
    // A screen replaces empty data with its demo data.
    var data: @UnsafeVariance T,
    val table: T
) {
    // The form one screen reads the table in.
    @JvmName("tableFunction")
    fun getTable(): T = table
}
