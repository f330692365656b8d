package com.zt.commonlib.ext

/** The result of [yes] or [no]: [WithData] when the block ran, else [Otherwise]. */
sealed class BooleanExt<out T>

object Otherwise : BooleanExt<Nothing>()

class WithData<T>(val data: T) : BooleanExt<T>()

inline fun <T> Boolean.yes(block: () -> T): BooleanExt<T> = if (this) WithData(block()) else Otherwise

inline fun <T> Boolean.no(block: () -> T): BooleanExt<T> = if (this) Otherwise else WithData(block())

inline fun <T> BooleanExt<T>.otherwise(block: () -> T): T = when (this) {
    is Otherwise -> block()
    is WithData -> data
}

/** A value that is there ([Some]) or not ([None]). */
sealed class Option<out T>

class Some<T>(val value: T) : Option<T>() {
    val data: T get() = value
}

object None : Option<Nothing>()
