// Stand-in for LitePal's Kotlin extensions (org.litepal.extension; LitePal is not served here).
package org.litepal.extension

import org.litepal.FluentQuery

inline fun <reified T> FluentQuery.find(): List<T> = find(T::class.java)

inline fun <reified T> FluentQuery.findFirst(): T? = findFirst(T::class.java)

inline fun <reified T> FluentQuery.findLast(): T? = findLast(T::class.java)

inline fun <reified T> FluentQuery.count(): Int = count(T::class.java)
