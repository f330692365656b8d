/*
 * Drives the profile tab. On each resume it checks for a stored session id and a positive user id.
 * It then requests the user profile and the membership state and paints them into the header and
 * the VIP card; if either value is missing, it resets the header and starts login instead. The
 * profile response is cached as JSON under "user_info", and the copy-id button reads that cache
 * first, falling back to a fresh request whose consumer fills the cache before copying. Membership
 * data flows through VipStateConsumer, which picks a time unit for the video allowance and a
 * styling set per member level, while the menu list uses a lazily built adapter whose item types
 * map to target activities.
 */
package creation

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ColorUtils
import com.maning.mndialoglibrary.MProgressDialog
import com.alneza.huitun.R
import com.alneza.huitun.bean.UserInfo
import com.alneza.huitun.bean.VipStateInfo
import com.alneza.huitun.network.LoginFactory
import com.alneza.huitun.network.api.UserApi
import com.alneza.huitun.ui.app.AppViewModel
import com.alneza.huitun.ui.creation.CreationListActivity
import com.alneza.huitun.ui.digital.PelraLixListActivity
import com.alneza.huitun.ui.feedback.FeedbackActivity
import com.alneza.huitun.ui.invite.InviteRewardsActivity
import com.alneza.huitun.ui.other.SettingManagerActivity
import com.alneza.huitun.ui.other.UserInfoEditActivity
import com.alneza.huitun.ui.vip.VipDetailNewActivity
import com.alneza.huitun.ui.walletmanager.CashierManagerActivity
import com.zt.commonlib.base.BaseFragment
import com.zt.commonlib.base.NoViewModel
import com.zt.commonlib.network.OnError
import com.zt.commonlib.ext.KvStore
import app.util.TaskRunner
import toast.ToastUtil
import app.userconfig.UserConfig
import dj.FragmentMainMineBinding
import app.decoration.SpacingBuilder
import image.ImageLoader
import menu.MineMenuAdapter
import rx.bindLife
import time.TimeUtil as DateFormatUtil
import com.zt.commonlib.ext.KvStore as UserCache
import com.chad.library.adapter.base.BaseQuickAdapter
import io.reactivex.rxjava3.functions.Consumer

/**
 * 我的模块
 */
class MineFragment : BaseFragment<NoViewModel, FragmentMainMineBinding>() {
    /**
     * Built on the first getAdapter() call, which initViews makes, so the adapter and its click
     * listener come into being there; later calls return the same instance.
     */
    private val adapter: Lazy<MineMenuAdapter> = lazy { this.createAdapter() }

    /**
     * Copies the user id from a cached profile JSON string without a network call;
     * onCopyUserIdClick runs it through TaskRunner when the "user_info" cache is non-empty.
     */
    class CachedUserInfoTask(private val json: String?, private val fragment: MineFragment) : () -> Unit {
        override fun invoke() {
            this.copyCachedUserId()
        }

        private fun copyCachedUserId() {
            // The TypeReference subclass gives fastjson the concrete UserInfo target type; parsing
            // happens on every invoke, so a cache rewritten by onResume is picked up on the next
            // click.
            val detailsBean: UserInfo = JSON.parseObject(this.json, CachedUserInfoType())
            ClipboardUtils.copyText(detailsBean.userId.toString())
            ToastUtil.show(this.fragment.getString(R.string.text_copy_success))
        }

        /**
         * 缓存的 UserInfo
         */
        private class CachedUserInfoType : TypeReference<UserInfo>()
    }

    /**
     * Fills the header (avatar, nickname and "label:id" text) from a cached profile JSON string,
     * the same fields the onResume success handler writes from a live response.
     */
    class CachedUserInfoLoader(private val json: String?, private val fragment: MineFragment) : () -> Unit {
        override fun invoke() {
            this.showCachedUserInfo()
        }

        private fun showCachedUserInfo() {
            val detailsBean: UserInfo = JSON.parseObject(this.json, UserInfoTypeRef())
            // attachedActivity()!! throws if the fragment has no activity, so this must run while
            // attached and while binding is valid.
            ImageLoader.load(this.fragment.binding.ivUserHeader, this.fragment.attachedActivity()!!, detailsBean.headLogo, R.mipmap.icon_user_header_placeholder)
            this.fragment.binding.tvNickName.text = detailsBean.nickName.toString()
            this.fragment.binding.tvUserId.text = this.fragment.getString(R.string.text_vip_user_id) + ":" + detailsBean.userId
        }

        private class UserInfoTypeRef : TypeReference<UserInfo>()
    }

    /**
     * Same steps as UserInfoCopyConsumer: calls MProgressDialog.dismissProgress(), rewrites the "user_info" cache, then
     * copies the id and shows a toast.
     */
    class UserInfoRefreshConsumer(private val fragment: MineFragment) : Consumer<UserInfo> {
        @Throws(Throwable::class)
        override fun accept(o: UserInfo) {
            handleUserInfo(o)
        }

        private fun handleUserInfo(detailsBean: UserInfo) {
            MProgressDialog.dismissProgress()
            // Stores the whole profile as JSON under "user_info", the key that onCopyUserIdClick
            // checks and CachedUserInfoTask parses.
            UserCache.putString("user_info", JSON.toJSONString(detailsBean))
            ClipboardUtils.copyText(detailsBean.userId.toString())
            ToastUtil.show(this.fragment.getString(R.string.text_copy_success))
        }
    }

    /**
     * 会员状态
     */
    class VipStateConsumer(private val showLoading: Boolean?, private val fragment: MineFragment) : Consumer<VipStateInfo> {
        @Throws(Throwable::class)
        override fun accept(o: VipStateInfo) {
            this.showVipState(o)
        }

        /**
         * Paints the VIP card in three steps: the video allowance with its unit, the daily chat
         * count, then a per-level style chosen by memberLevel.
         */
        private fun showVipState(detailsBean: VipStateInfo) {
            // MProgressDialog.dismissProgress() runs only when showLoading is true. A null value counts as false.
            if (this.showLoading != null && this.showLoading == true) {
                MProgressDialog.dismissProgress()
            }
            // The !! throws NullPointerException if the response lacks limitVideoWorkSecond;
            // inside subscribe, RxJava routes that throw to the error consumer, and since nothing
            // has been written yet the card keeps its previous values.
            val limitWorkTime = detailsBean.limitVideoWorkSecond!!

            // Ranges pick the unit. Values 0 to 9999 show raw; 10000 up to 599940 show value/60
            // (12000 gives 200); 599941 up to 35996399 show value/3600 (1000000 gives 277).
            // Anything at or above 35996400 shows "9999+".
            if (0L <= limitWorkTime && limitWorkTime < 10000L) {
                // Shows the field itself rather than limitWorkTime; both hold the same number, so
                // 9000 shows "9000" with the seconds unit.
                this.fragment.binding.tvVideoTime.text = detailsBean.limitVideoWorkSecond.toString()
                this.fragment.binding.tvVideoTimeUnit.text = this.fragment.getString(R.string.text_unit_seconds)
            } else if (10000L <= limitWorkTime && limitWorkTime <= 599940L) {
                this.fragment.binding.tvVideoTime.text = (limitWorkTime / 60).toString()
                this.fragment.binding.tvVideoTimeUnit.text = this.fragment.getString(R.string.text_unit_points)
            } else if (599941L <= limitWorkTime && limitWorkTime < 35996400L) {
                this.fragment.binding.tvVideoTime.text = (limitWorkTime / 3600).toString()
                this.fragment.binding.tvVideoTimeUnit.text = this.fragment.getString(R.string.text_unit_hour)
            } else {
                this.fragment.binding.tvVideoTime.text = "9999+"
                this.fragment.binding.tvVideoTimeUnit.text = this.fragment.getString(R.string.text_unit_hour)
            }
            // Set before the level switch, so the chat count updates even when memberLevel matches
            // no branch.
            this.fragment.binding.tvChatCount.text = detailsBean.dayChatAiWorkCount.toString()
            // Only the listed levels restyle the card; any other value leaves level label,
            // expiration, button and background as an earlier call or the layout left them. Each
            // branch pairs with a numbered button and background drawable, 0 through 7 in level
            // order.
            when (detailsBean.memberLevel) {
                0 -> {
                    // Level 0 hides the expiration line and shows the open-membership label and
                    // button text in place of an expiry.
                    this.fragment.binding.tvVipExpiration.visibility = View.GONE
                    this.fragment.binding.tvVipLevel.text = this.fragment.getString(R.string.text_open_vip_year)
                    this.fragment.binding.tvVipExpiration.setTextColor(ColorUtils.getColor(R.color.color_e3c377))
                    this.fragment.binding.tvVipLevel.setTextColor(ColorUtils.getColor(R.color.color_e3c377))
                    this.fragment.binding.btnVip.text = this.fragment.getString(R.string.text_vip_open_immediately)
                    this.fragment.binding.btnVip.visibility = View.VISIBLE
                    this.fragment.binding.btnVip.setBackgroundResource(R.mipmap.icon_vip_mine_button_0)
                    this.fragment.binding.layoutVip.setBackgroundResource(R.mipmap.icon_vip_mine_bg_0)
                }

                110 -> {
                    this.fragment.binding.tvVipExpiration.visibility = View.VISIBLE
                    // Expiry text is the localized label, a colon, then memberExpireTime formatted
                    // as yyyy-MM-dd through the aliased TimeUtil; levels 120 to 240 build it the
                    // same way.
                    this.fragment.binding.tvVipExpiration.text = this.fragment.getString(R.string.text_vip_expiration)+":"+DateFormatUtil.format(detailsBean.memberExpireTime, "yyyy-MM-dd")
                    this.fragment.binding.tvVipLevel.text = this.fragment.getString(R.string.text_vip_day2)
                    this.fragment.binding.tvVipLevel.setTextColor(ColorUtils.getColor(R.color.color_3b3761))
                    this.fragment.binding.btnVip.text = this.fragment.getString(R.string.text_renew)
                    this.fragment.binding.btnVip.visibility = View.VISIBLE
                    this.fragment.binding.btnVip.setBackgroundResource(R.mipmap.icon_vip_mine_button_1)
                    this.fragment.binding.layoutVip.setBackgroundResource(R.mipmap.icon_vip_mine_bg_1)
                }

                120 -> {
                    this.fragment.binding.tvVipExpiration.visibility = View.VISIBLE
                    this.fragment.binding.tvVipExpiration.text = this.fragment.getString(R.string.text_vip_expiration)+":"+DateFormatUtil.format(detailsBean.memberExpireTime, "yyyy-MM-dd")
                    this.fragment.binding.tvVipLevel.text = this.fragment.getString(R.string.text_vip_week2)
                    this.fragment.binding.tvVipExpiration.setTextColor(ColorUtils.getColor(R.color.color_3b3761))
                    this.fragment.binding.tvVipLevel.setTextColor(ColorUtils.getColor(R.color.color_3b3761))
                    this.fragment.binding.btnVip.text = this.fragment.getString(R.string.text_renew)
                    this.fragment.binding.btnVip.visibility = View.VISIBLE
                    this.fragment.binding.btnVip.setBackgroundResource(R.mipmap.icon_vip_mine_button_2)
                    this.fragment.binding.layoutVip.setBackgroundResource(R.mipmap.icon_vip_mine_bg_2)
                }

                210 -> {
                    this.fragment.binding.tvVipExpiration.visibility = View.VISIBLE
                    this.fragment.binding.tvVipExpiration.text = this.fragment.getString(R.string.text_vip_expiration)+":"+DateFormatUtil.format(detailsBean.memberExpireTime, "yyyy-MM-dd")
                    this.fragment.binding.tvVipLevel.text = this.fragment.getString(R.string.text_vip_month2)
                    this.fragment.binding.tvVipExpiration.setTextColor(ColorUtils.getColor(R.color.color_3b3761))
                    this.fragment.binding.tvVipLevel.setTextColor(ColorUtils.getColor(R.color.color_3b3761))
                    this.fragment.binding.btnVip.text = this.fragment.getString(R.string.text_renew)
                    this.fragment.binding.btnVip.visibility = View.VISIBLE
                    this.fragment.binding.btnVip.setBackgroundResource(R.mipmap.icon_vip_mine_button_3)
                    this.fragment.binding.layoutVip.setBackgroundResource(R.mipmap.icon_vip_mine_bg_3)
                }

                220 -> {
                    this.fragment.binding.tvVipExpiration.visibility = View.VISIBLE
                    this.fragment.binding.tvVipExpiration.text = this.fragment.getString(R.string.text_vip_expiration)+":"+DateFormatUtil.format(detailsBean.memberExpireTime, "yyyy-MM-dd")
                    this.fragment.binding.tvVipLevel.text = this.fragment.getString(R.string.text_vip_quarterly2)
                    this.fragment.binding.tvVipExpiration.setTextColor(ColorUtils.getColor(R.color.color_3b3761))
                    this.fragment.binding.tvVipLevel.setTextColor(ColorUtils.getColor(R.color.color_3b3761))
                    this.fragment.binding.btnVip.text = this.fragment.getString(R.string.text_renew)
                    this.fragment.binding.btnVip.visibility = View.VISIBLE
                    this.fragment.binding.btnVip.setBackgroundResource(R.mipmap.icon_vip_mine_button_4)
                    this.fragment.binding.layoutVip.setBackgroundResource(R.mipmap.icon_vip_mine_bg_4)
                }

                230 -> {
                    this.fragment.binding.tvVipExpiration.visibility = View.VISIBLE
                    this.fragment.binding.tvVipExpiration.text = this.fragment.getString(R.string.text_vip_expiration)+":"+DateFormatUtil.format(detailsBean.memberExpireTime, "yyyy-MM-dd")
                    this.fragment.binding.tvVipLevel.text = this.fragment.getString(R.string.text_vip_half_year2)
                    this.fragment.binding.tvVipExpiration.setTextColor(ColorUtils.getColor(R.color.color_3b3761))
                    this.fragment.binding.tvVipLevel.setTextColor(ColorUtils.getColor(R.color.color_3b3761))
                    this.fragment.binding.btnVip.text = this.fragment.getString(R.string.text_renew)
                    this.fragment.binding.btnVip.visibility = View.VISIBLE
                    this.fragment.binding.btnVip.setBackgroundResource(R.mipmap.icon_vip_mine_button_5)
                    this.fragment.binding.layoutVip.setBackgroundResource(R.mipmap.icon_vip_mine_bg_5)
                }

                240 -> {
                    this.fragment.binding.tvVipExpiration.visibility = View.VISIBLE
                    this.fragment.binding.tvVipExpiration.text = this.fragment.getString(R.string.text_vip_expiration)+":"+DateFormatUtil.format(detailsBean.memberExpireTime, "yyyy-MM-dd")
                    this.fragment.binding.tvVipLevel.text = this.fragment.getString(R.string.text_vip_year2)
                    this.fragment.binding.tvVipExpiration.setTextColor(ColorUtils.getColor(R.color.color_3b3761))
                    this.fragment.binding.tvVipLevel.setTextColor(ColorUtils.getColor(R.color.color_3b3761))
                    this.fragment.binding.btnVip.text = this.fragment.getString(R.string.text_renew)
                    this.fragment.binding.btnVip.visibility = View.VISIBLE
                    this.fragment.binding.btnVip.setBackgroundResource(R.mipmap.icon_vip_mine_button_6)
                    this.fragment.binding.layoutVip.setBackgroundResource(R.mipmap.icon_vip_mine_bg_6)
                }

                // Level 1000 writes a fixed permanent label instead of a formatted date and hides
                // the button, though it still sets the button's background.
                1000 -> {
                    this.fragment.binding.tvVipExpiration.visibility = View.VISIBLE
                    this.fragment.binding.tvVipExpiration.text = this.fragment.getString(R.string.text_vip_expiration)+":"+this.fragment.getString(R.string.text_vip_permanent2)
                    this.fragment.binding.tvVipLevel.text = this.fragment.getString(R.string.text_vip_permanent3)
                    this.fragment.binding.tvVipExpiration.setTextColor(ColorUtils.getColor(R.color.color_fdda89))
                    this.fragment.binding.tvVipLevel.setTextColor(ColorUtils.getColor(R.color.color_fdda89))
                    this.fragment.binding.btnVip.visibility = View.GONE
                    this.fragment.binding.btnVip.setBackgroundResource(R.mipmap.icon_vip_mine_button_7)
                    this.fragment.binding.layoutVip.setBackgroundResource(R.mipmap.icon_vip_mine_bg_7)
                }
            }
        }
    }

    /**
     * Success path for onCopyUserIdClick when no cached profile exists: it closes any progress
     * dialog and fills the "user_info" cache, so later clicks take the cached branch. It then
     * copies the id and confirms with a toast.
     */
    class UserInfoCopyConsumer(private val fragment: MineFragment) : Consumer<UserInfo> {
        @Throws(Throwable::class)
        override fun accept(o: UserInfo) {
            handleUserInfo(o)
        }

        private fun handleUserInfo(detailsBean: UserInfo) {
            MProgressDialog.dismissProgress()
            UserCache.putString("user_info", JSON.toJSONString(detailsBean))
            ClipboardUtils.copyText(detailsBean.userId.toString())
            ToastUtil.show(this.fragment.getString(R.string.text_copy_success))
        }
    }

    /**
     * Layout resource behind FragmentMainMineBinding, whose views every handler here reaches
     * through binding.
     */
    override fun layoutId(): Int {
        return R.layout.fragment_main_mine
    }

    /**
     * Empty because the fragment takes no arguments; create() builds it with none.
     */
    override fun initArgs(b: Bundle?) {
    }

    /**
     * No observers; data comes from the subscriptions started in onResume and in the click
     * handlers.
     */
    override fun initObservers() {
    }

    /**
     * Nothing is restored, because onResume fetches profile and membership again each time the
     * fragment comes back.
     */
    override fun initSavedState(b: Bundle?) {
    }

    /**
     * Wires the views once. The invite row's visibility is settled later in the auth callback,
     * while the menu list, its divider and the click listeners are set up at once.
     */
    override fun initViews(b: Bundle?) {
        // The invite entry is shown only when this feature key is in UserConfig.enabledFeatures.
        // Otherwise it is hidden. The key comes from the auth config, asked for as Home does.
        AppViewModel.getInstance().oemInstitutionAuth {
            if (UserConfig.enabledFeatures.contains("290880")) {
                this.binding.layoutInvite.visibility = View.VISIBLE
            } else {
                this.binding.layoutInvite.visibility = View.GONE
            }
        }
        val recyclerView = this.binding.rvMenu
        // The manager is set before the decoration because the spacing builder takes it as an
        // argument; the cast below recovers the manager just set.
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = this.getAdapter()
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val context = recyclerView.context
        // In Kotlin, 0xFF292F45 is a Long literal because it exceeds Int.MAX_VALUE; toInt() keeps
        // the 32-bit ARGB pattern. Divider thickness is the dp_0_5 dimension converted to pixels.
        recyclerView.addItemDecoration(SpacingBuilder.Builder(layoutManager, context).dividerColor(0xFF292F45.toInt()).dividerSize(recyclerView.resources.getDimensionPixelSize(com.zt.commonlib.R.dimen.dp_0_5)).build())
        // Fills the list with the fixed items from MineMenuAdapter.menuItems(); their type field
        // drives onMenuItemClick.
        this.getAdapter().setList(MineMenuAdapter.menuItems())
        this.binding.layoutUserInfo.setOnClickListener(View.OnClickListener { v: View? -> this.onEditUserInfoClick(v) })
        this.binding.btnCopyUserId.setOnClickListener(View.OnClickListener { v: View? -> this.onCopyUserIdClick(v) })
        this.binding.btnVip.setOnClickListener(View.OnClickListener { v: View? -> this.onVipDetailClick(v) })
        this.binding.layoutVip.setOnClickListener(View.OnClickListener { v: View? -> this.onVipBannerClick(v) })
        this.binding.layoutInvite.setOnClickListener(View.OnClickListener { v: View? -> this.onInviteClick(v) })
    }

    /**
     * Public accessor that forces the lazy adapter; the first call builds it with its click
     * listener.
     */
    fun getAdapter(): MineMenuAdapter {
        return this.adapter.value
    }

    /**
     * Runs on every resume, so returning from login or the profile editor refreshes the header and
     * the card.
     */
    override fun onResume() {
        super.onResume()
        // Logged-in test shared with the click handlers: a non-empty sessionId and a userId above
        // 0 in KvStore. If either fails (userId 0, for example), the logged-out branch runs.
        if (!KvStore.kv.decodeString("sessionId").isNullOrEmpty() && KvStore.kv.decodeLong("userId") > 0) {
            val activity = attachedActivity()
            if (activity != null) {
                // The profile request is skipped when detached, but loadMemberInfo below still
                // runs and makes its own attachment check. On success the profile JSON is cached
                // before the header is painted; on error only the progress dialog is closed.
                UserApi.userInfoOb().bindLife(activity).subscribe(Consumer<UserInfo> { detailsBean ->
                    MProgressDialog.dismissProgress()
                    UserCache.putString("user_info", JSON.toJSONString(detailsBean))
                    ImageLoader.load(this.binding.ivUserHeader, this.attachedActivity()!!, detailsBean.headLogo, R.mipmap.icon_user_header_placeholder)
                    this.binding.tvNickName.setText(detailsBean.nickName.toString())
                    this.binding.tvUserId.text = this.getString(R.string.text_vip_user_id) + ":" + detailsBean.userId
                }, OnError { MProgressDialog.dismissProgress() })
            }
            // The membership request goes out right after the profile request without waiting for
            // it, so the header and the VIP card update independently.
            this.loadMemberInfo()
        } else {
            // Logged-out state: placeholder avatar, the login prompt as nickname, and the id label
            // with nothing after the colon. A toast and a login start follow on each resume while
            // logged out.
            this.binding.ivUserHeader.setImageResource(R.mipmap.icon_user_header_placeholder)
            this.binding.tvNickName.text = this.getString(R.string.text_toast_need_login)
            this.binding.tvUserId.text = this.getString(R.string.text_vip_user_id) + ":"
            ToastUtil.show(this.getString(R.string.text_toast_login_in))
            LoginFactory().login()
        }
    }

    /**
     * The listener captures the adapter itself, so onMenuItemClick can read item types by
     * position.
     */
    private fun createAdapter(): MineMenuAdapter {
        val adapter: MineMenuAdapter = MineMenuAdapter()
        adapter.setOnItemClickListener { qa, view, position -> this.onMenuItemClick(adapter, qa, view, position) }
        return adapter
    }

    @SuppressLint("SetTextI18n")
    private fun loadMemberInfo() {
        val activity = attachedActivity()
        if (activity != null) {
            // Always false here, so MProgressDialog.dismissProgress() is never called on either the success or the error
            // path of this request.
            val showLoading: Boolean? = false
            // The error consumer repeats the consumer's showLoading test, so both paths treat the
            // progress dialog alike.
            UserApi.getMyMemberInfoOb().bindLife(activity).subscribe(MineFragment.VipStateConsumer(showLoading, this), OnError {
                if (showLoading == true) {
                    MProgressDialog.dismissProgress()
                }
            })
        }
    }

    /**
     * Opens the profile editor for a logged-in user, and starts login otherwise.
     */
    private fun onEditUserInfoClick(view: View?) {
        if (!KvStore.kv.decodeString("sessionId").isNullOrEmpty() && KvStore.kv.decodeLong("userId") > 0) {
            UserInfoEditActivity.start(requireContext())
        } else {
            LoginFactory().login()
        }
    }

    /**
     * Copies the user id, preferring the cached profile JSON. TextUtils.isEmpty treats both null
     * and "" as no cache, which sends a profile request whose consumer fills the cache before
     * copying.
     */
    private fun onCopyUserIdClick(view: View?) {
        val activity = attachedActivity()
        if (activity != null) {
            val cacheUserInfoJson = UserCache.getString("user_info")
            if (TextUtils.isEmpty(cacheUserInfoJson)) {
                UserApi.userInfoOb().bindLife(activity).subscribe(MineFragment.UserInfoCopyConsumer(this), OnError { MProgressDialog.dismissProgress() })
            } else {
                // The cached branch makes no network call and no login check; it copies whatever
                // id the last cached profile held.
                TaskRunner.run(MineFragment.CachedUserInfoTask(cacheUserInfoJson, this))
            }
        }
    }

    /**
     * Opens invite rewards with no login check; the row can only be tapped when the feature key
     * made it visible.
     */
    private fun onInviteClick(view: View?) {
        InviteRewardsActivity.start((requireContext()))
    }

    private fun onMenuItemClick(adapter: MineMenuAdapter, qa: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Item type picks the destination: 2 feedback, 3 settings, 4 creation list, 5
        // PelraLixListActivity, 6 VIP detail and 7 cashier. Any other type, such as 1, does
        // nothing.
        when(adapter.getItem(position).type) {
            2 -> {
                FeedbackActivity.start(requireContext())
            }

            3 -> {
                SettingManagerActivity.start(requireContext())
            }

            4 -> {
                CreationListActivity.start(requireContext())
            }

            5 -> {
                PelraLixListActivity.launch((requireContext()))
            }

            6 -> {
                VipDetailNewActivity.start((requireContext()))
            }

            7 -> {
                CashierManagerActivity.start(requireContext())
            }
        }
    }

    // Logged-out users get no login prompt here.
    private fun onVipDetailClick(view: View?) {
        if (!KvStore.kv.decodeString("sessionId").isNullOrEmpty() && KvStore.kv.decodeLong("userId") > 0) {
            VipDetailNewActivity.start(requireContext())
        }
    }

    /**
     * Same login test and target as onVipDetailClick, so the card and its button lead to the same
     * screen.
     */
    private fun onVipBannerClick(view: View?) {
        if (!KvStore.kv.decodeString("sessionId").isNullOrEmpty() && KvStore.kv.decodeLong("userId") > 0) {
            VipDetailNewActivity.start(requireContext())
        }
    }

    companion object {
        /**
         * Factory with no arguments; initArgs reads none.
         */
        fun create(): MineFragment {
            return MineFragment()
        }
    }
}
