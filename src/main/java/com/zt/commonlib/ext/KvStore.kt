package com.zt.commonlib.ext

import com.tencent.mmkv.MMKV

/** The app's one key-value store (MMKV's default instance); every prefs helper reads and writes here. */
object KvStore {

    @JvmStatic
    fun mmkv(): MMKV = MMKV.defaultMMKV()

    /** The store itself, as `KvStore.kv` (Mine tab). */
    val kv: MMKV get() = mmkv()

    @JvmStatic
    fun kv(): MMKV = mmkv()

    @JvmStatic
    fun getString(key: String): String? = mmkv().decodeString(key)

    @JvmStatic
    fun putString(key: String, value: String?) = mmkv().encode(key, value)

    @JvmStatic
    fun getBoolean(key: String): Boolean = mmkv().decodeBool(key)

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) = mmkv().encode(key, value)

    @JvmStatic
    fun getInt(key: String): Int = mmkv().decodeInt(key)

    @JvmStatic
    fun putInt(key: String, value: Int) = mmkv().encode(key, value)

    @JvmStatic
    fun getLong(key: String): Long = mmkv().decodeLong(key)

    /** The call forms of the live-room pages. */
    @JvmStatic
    fun instance(): MMKV = mmkv()

    @JvmStatic
    fun defaultStore(): MMKV = mmkv()

    @JvmStatic
    fun getInstance(): MMKV = mmkv()
}
