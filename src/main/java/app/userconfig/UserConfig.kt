/*
 * Keeps login state in the KvStore mmkv store under userId and sessionId: saveLoginInfo writes
 * both, clearLoginInfo removes both, and the login checks count a user as logged in only with a
 * non-empty sessionId and a userId above zero. The FragmentActivity extensions show the progress
 * dialog, then subscribe to a UserApi or WalletApi observable through bindLife(this), and a
 * callback pair dismisses the dialog and reports errors. User info is cached as JSON under
 * user_info. The remaining helpers format bank account numbers for display.
 */
package app.userconfig

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSON
import com.maning.mndialoglibrary.MProgressDialog
import com.alneza.huitun.R
import com.alneza.huitun.bean.BalanceInfo
import com.alneza.huitun.bean.BankInfo
import com.alneza.huitun.bean.LoginInfo
import com.alneza.huitun.bean.UserInfo
import com.alneza.huitun.bean.VerifyStatusBean
import com.alneza.huitun.bean.VipStateInfo
import com.alneza.huitun.network.LoginFactory
import com.alneza.huitun.network.api.UserApi
import com.alneza.huitun.network.api.WalletApi
import com.zt.commonlib.base.BaseApplication
import com.zt.commonlib.ext.AsyncRunner
import com.zt.commonlib.ext.KvStore
import com.zt.commonlib.ext.Toaster
import com.zt.commonlib.network.OnError
import rx.bindLife
import com.zt.commonlib.ext.KvStore as SpUtil
import io.reactivex.rxjava3.functions.Consumer

fun isLoggedIn(block: (Boolean) -> Unit) {
    val sessionId = KvStore.mmkv().decodeString("sessionId")
    block(!sessionId.isNullOrEmpty() && KvStore.mmkv().decodeLong("userId") > 0L)
}

/**
 * Unlike isLoggedIn, a logged-out user gets a toast and LoginFactory().login() is started before
 * block runs with false.
 */
fun ensureLoggedIn(block: (Boolean) -> Unit) {
    val sessionId = KvStore.mmkv().decodeString("sessionId")
    val loggedIn = !sessionId.isNullOrEmpty() && KvStore.mmkv().decodeLong("userId") > 0L
    if (!loggedIn) {
        Toaster.show(BaseApplication.instance().getString(R.string.text_toast_login_in))
        LoginFactory().login()
    }
    block(loggedIn)
}

/**
 * Callbacks call MProgressDialog.dismissProgress only when showLoading is true, matching the MProgressDialog.showProgress call here.
 */
fun <T : FragmentActivity> T.configMyAccountInfo(showLoading: Boolean? = true, block: (BalanceInfo) -> Unit) {
    if (showLoading == true) {
        MProgressDialog.showProgress(this)
    }
    UserApi.myAccountInfoOb().bindLife(this)
        .subscribe(BalanceInfoCallback(showLoading, block), BalanceErrorHandler(showLoading))
}

/**
 * Both outcomes call MProgressDialog.dismissProgress to match this MProgressDialog.showProgress. Error code -1 shows a no-bank-card toast instead
 * of the server error.
 */
fun <T : FragmentActivity> T.loadBankCards(block: (MutableList<BankInfo>) -> Unit) {
    MProgressDialog.showProgress(this)
    WalletApi.myBankCardsOb().bindLife(this)
        .subscribe(Consumer<MutableList<BankInfo>> { list ->
            MProgressDialog.dismissProgress()
            block(list)
        }, BankCardsErrorHandler)
}

/**
 * Parses on the calling thread, and block is never called when user_info is missing or empty.
 */
fun getCachedUserInfo(block: (UserInfo) -> Unit) {
    val s = SpUtil.getString("user_info")
    if (!TextUtils.isEmpty(s)) {
        val o = JSON.parseObject(s, UserInfoTypeToken())
        block(o)
    }
}

// With refresh false the cached user info is used when present; otherwise it is loaded from the server.
fun <T : FragmentActivity> T.fetchUserInfo(
    refresh: Boolean? = false,
    showLoading: Boolean? = true,
    block: (UserInfo) -> Unit
) {
    // A null refresh returns at once, without calling block or showing progress.
    if (refresh == null) {
        return
    }
    if (refresh) {
        if (showLoading == true) {
            MProgressDialog.showProgress(this)
        }
        UserApi.userInfoOb().bindLife(this).subscribe(UserInfoSaver(block), ErrorReporter)
    } else {
        val s = SpUtil.getString("user_info")
        if (!TextUtils.isEmpty(s)) {
            // The cached JSON is handed to AsyncRunner rather than parsed here, and no progress
            // dialog is shown on this path.
            AsyncRunner.run(CachedUserInfoParser(block, s))
        } else {
            if (showLoading == true) {
                MProgressDialog.showProgress(this)
            }
            // With no cache, the server is asked instead, and UserInfoCacheConsumer stores the
            // response under user_info for the next call.
            UserApi.userInfoOb().bindLife(this).subscribe(UserInfoCacheConsumer(block), FallbackErrorReporter)
        }
    }
}

fun saveLoginInfo(loginInfo: LoginInfo) {
    // Stored as a Long because the login checks read it with decodeLong and require it to be
    // greater than zero.
    KvStore.mmkv().encode("userId", loginInfo.id.toLong())
    KvStore.mmkv().encode("sessionId", loginInfo.sessionId)
}

fun clearLoginInfo() {
    KvStore.mmkv().remove("userId")
    KvStore.mmkv().remove("sessionId")
}

fun <T : FragmentActivity> T.configVipState(showLoading: Boolean? = true, block: (VipStateInfo) -> Unit) {
    if (showLoading == true) {
        MProgressDialog.showProgress(this)
    }
    // VipStateErrorHandler shows every error, including code -1, which BalanceErrorHandler hides.
    UserApi.getMyMemberInfoOb().bindLife(this)
        .subscribe(VipStateCallback(showLoading, block), VipStateErrorHandler(showLoading))
}

/**
 * The length check counts spaces but the cut is made after stripping them, so "6222 0212 3456
 * 7890" yields "7890". Strings shorter than 6 come back unchanged.
 */
fun getAccountTail(accountNo: String): String {
    if (accountNo.length >= 6) {
        val s = accountNo.replace(" ", "")
        return s.substring(s.length - 4, s.length)
    }
    return accountNo
}

/**
 * For example, "6222021234567890" gives "6222****7890", while strings shorter than 6 come back
 * unchanged.
 */
fun maskAccountNo(accountNo: String): String {
    if (accountNo.length >= 6) {
        val s = accountNo.replace(" ", "")
        return s.substring(0, 4) + "****" + s.substring(s.length - 4, s.length)
    }
    return accountNo
}

/**
 * An empty account number yields an empty label. Type 2 leaves out the deposit-card text, giving
 * the bank name followed by "*** 7890" in full-width brackets.
 */
fun formatBankCardLabel(type: Int, bankName: String, accountNo: String): String =
    if (accountNo.isEmpty()) ""
    else if (type == 2) bankName + "\uff08*** " + getAccountTail(accountNo) + "\uff09"
    else bankName + BaseApplication.instance().getString(R.string.text_deposit_card) +
        "\uff08*** " + getAccountTail(accountNo) + "\uff09"

/**
 * Unlike the other loaders, block also runs on failure, with null, so callers must handle a
 * missing status. Code -1 passes on without any error being shown.
 */
fun <T : FragmentActivity> T.checkRealNameVerifyStatus(block: (VerifyStatusBean?) -> Unit) {
    MProgressDialog.showProgress(this)
    UserApi.realNameVerifyStatus().bindLife(this)
        .subscribe(Consumer<VerifyStatusBean> { detailsBean ->
            MProgressDialog.dismissProgress()
            block(detailsBean)
        }, OnError { error ->
            MProgressDialog.dismissProgress()
            if (error.code() != -1) {
                error.showError()
            }
            block(null)
        })
}
