/*
 * Drives the account screen: a menu list whose item ids open other activities, a header with
 * avatar, nickname and user id, and a membership card. On each resume, if a non-empty sessionId
 * and a positive userId are stored, it requests the profile and then the member info and fills the
 * header and card from their callbacks. Otherwise it resets the header and calls
 * LoginFactory().login(). The profile callback writes the profile under "user_info", and the
 * copy-id click reads that key first, falling back to a fresh request handled by
 * CopyUserIdCallback. Several clicks repeat the same stored-login check before opening a screen.
 */
package com.alneza.huitun.ui.main.fragment

import aj.a_2
import aj.n_2
import an.d_2
import an.o_2
import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cj.c4_2
import com.blankj.utilcode.util.v_2
import com.blankj.utilcode.util.z_2
import com.maning.mndialoglibrary.b_2
import com.alneza.huitun.R
import com.alneza.huitun.bean.UserInfo
import com.alneza.huitun.bean.VipStateInfo
import com.alneza.huitun.network.LoginFactory
import com.alneza.huitun.network.api.UserApi
import com.alneza.huitun.ui.creation.CreationListActivity
import com.alneza.huitun.ui.digital.PelraLixListActivity
import com.alneza.huitun.ui.feedback.FeedbackActivity
import com.alneza.huitun.ui.invite.InviteRewardsActivity
import com.alneza.huitun.ui.other.SettingManagerActivity
import com.alneza.huitun.ui.other.UserInfoEditActivity
import com.alneza.huitun.ui.vip.VipDetailNewActivity
import com.alneza.huitun.ui.walletmanager.CashierManagerActivity
import com.zt.commonlib.base.NoViewModel
import com.zt.commonlib.base.o0_2
import fn.a0_2
import fn.x_2
import hn.c_2
import ji.f_2
import kk.i_2
import vn.e_2
import yp.g_2

/**
 * Extends o0_2 with NoViewModel and the c4_2 binding, whose views are all reached through
 * mBinding.
 */
class MineFragment : o0_2<NoViewModel, c4_2>() {

    companion object {
        fun newInstance(): MineFragment {
            return MineFragment()
        }
    }

    /**
     * Built on first access; initView attaches it to m1 and fills it from i_2.a.a().
     */
    private val mItemAdapter : i_2 by lazy {
        i_2().apply {
            setOnItemClickListener { adapter, view, position ->
                when (getItem(position).a()) {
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
                        PelraLixListActivity.start(requireContext())
                    }
                    6 -> {
                        VipDetailNewActivity.start(requireContext())
                    }
                    7 -> {
                        CashierManagerActivity.start(requireContext())
                    }
                    else -> {
                    }
                }
            }
        }
    }

    override fun layoutId(): Int {
        return R.layout.fragment_main_mine
    }

    override fun initView(savedInstanceState: Bundle?) {
        // j1 is visible only when the string from a_2.f() contains "290880"; any other string,
        // including an empty one, hides it.
        if (a_2.f().contains("290880")){
            mBinding.j1.visibility = View.VISIBLE
        }else{
            mBinding.j1.visibility = View.GONE
        }

        mBinding.m1.apply {
            // The layout manager must be set before the decoration is built, because the builder
            // receives it cast back to LinearLayoutManager.
            layoutManager = LinearLayoutManager(context)
            adapter = mItemAdapter

            // 0xFF292F45 is too large for an Int literal in Kotlin, so it is written as a Long and
            // converted with toInt(); the dp_0_5 dimension is passed in pixels.
            addItemDecoration(
                e_2.a_2(layoutManager as LinearLayoutManager, context)
                    .E(2)
                    .p(0xFF292F45.toInt())
                    .y(resources.getDimensionPixelSize(com.zt.commonlib.R.dimen.dp_0_5))
                    .a()
            )
        }

        // The entries come from i_2.a.a(), and their a() values are what the click dispatch above
        // matches on.
        mItemAdapter.setList(i_2.a.a())

        mBinding.k1.setOnClickListener {
            // Counts as logged in only when sessionId is stored and non-empty and userId is above
            // 0; a missing sessionId makes the ?. chain null, which fails the == true test.
            if (o_2.o().decodeString("sessionId")
                    ?.isNotEmpty() == true && o_2.o().decodeLong("userId") > 0
            ) {
                UserInfoEditActivity.start(requireContext())

            } else {
                // Without a stored login, tapping k1 starts login instead of opening the profile
                // editor.
                LoginFactory().login()
            }
        }

        // Copies the user id, taken from the cached profile or else loaded from the server
        mBinding.f1.setOnClickListener {
            // When mContext is null the click does nothing.
            mContext?.let { context ->
                val userInfo = x_2.a.q("user_info")
                // TextUtils.isEmpty is true for both null and "", so a missing cache entry takes
                // the request branch; a cached entry is used without any request.
                if (!TextUtils.isEmpty(userInfo)) {
                    d_2.a {
                        val userInfoData: UserInfo =
                            com.alibaba.fastjson.a_2.k0(userInfo, object : com.alibaba.fastjson.n_2<UserInfo>() {})
                        v_2.b(userInfoData.getUserId().toString())
                        an.g_2.a(getString(R.string.text_copy_success))
                    }
                } else {
                    // With no cached profile, CopyUserIdCallback writes the loaded profile under
                    // "user_info", so later taps take the cached branch, and passes its userId to
                    // v_2.b as the cached branch does.
                    f_2.V(UserApi.userInfoOb(), context).e(CopyUserIdCallback(this@MineFragment), n_2.j.a)
                }
            }
        }

        mBinding.e1.setOnClickListener {
            // Same stored-login check as k1, but a logged-out tap on e1 does nothing instead of
            // starting login.
            if (o_2.o().decodeString("sessionId")
                    ?.isNotEmpty() == true && o_2.o().decodeLong("userId") > 0
            ) {
                VipDetailNewActivity.start(requireContext())
            }
        }

        mBinding.l1.setOnClickListener {
            // l1 repeats e1's behaviour, so both the card and its button lead to
            // VipDetailNewActivity.
            if (o_2.o().decodeString("sessionId")
                    ?.isNotEmpty() == true && o_2.o().decodeLong("userId") > 0
            ) {
                VipDetailNewActivity.start(requireContext())
            }
        }

        mBinding.j1.setOnClickListener {
            InviteRewardsActivity.start(requireContext())
        }
    }

    /**
     * Left empty; all setup happens in initView and the requests are made in onResume.
     */
    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initListener(savedInstanceState: Bundle?) {
    }

    override fun initStatusBar() {
    }


    /**
     * Runs on every resume, so the header and card are requested again each time the fragment
     * returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        if (o_2.o().decodeString("sessionId")
                ?.isNotEmpty() == true && o_2.o().decodeLong("userId") > 0
        ) {
            // updateVipState is called after .e(...) returns, outside the profile callback, so it
            // does not wait for the profile result.
            mContext?.let { context ->
                f_2.V(
                    UserApi.userInfoOb(),
                    context
                )
                    .e(object : g_2<UserInfo> {
                        override fun accept(detailsBean: UserInfo) {
                            b_2.e()
                            // Refreshes the same "user_info" entry that the copy-id click reads,
                            // so after a resume that tap can skip its request.
                            x_2.a.A(
                                "user_info",
                                com.alibaba.fastjson.a_2.c1(detailsBean)
                            )

                            c_2.v(mBinding.g1, mContext!!, detailsBean.getHeadLogo(),
                                R.mipmap.icon_user_header_placeholder
                            )
                            mBinding.v1.text = detailsBean.getNickName().toString()
                            // u1 shows the label, a colon and the id, for example the label
                            // followed by ":12345".
                            mBinding.u1.text = getString(R.string.text_vip_user_id) + ":" + detailsBean.getUserId()
                        }
                    }, n_2.g.a)

                updateVipState()
            }

        } else {
            // Logged-out path: the avatar goes back to the placeholder, v1 shows the need-login
            // text and u1 keeps only the label and colon before login is started.
            mBinding.g1.setImageResource(R.mipmap.icon_user_header_placeholder)
            mBinding.v1.text = getString(R.string.text_toast_need_login).toString()
            mBinding.u1.text = getString(R.string.text_vip_user_id) + ":"
            an.g_2.a(getString(R.string.text_toast_login_in))
            // Because this branch runs on every resume, each return to the fragment while logged
            // out starts login again.
            LoginFactory().login()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateVipState(){
        val isLoading: Boolean? = false
        mContext?.let {
            f_2.V(UserApi.getMyMemberInfoOb(), it)
                .e(object : g_2<VipStateInfo> {
                    override fun accept(detailsBean: VipStateInfo) {
                        if (isLoading != null) {
                            if (isLoading) {
                                b_2.e()
                            }
                        }

                        // A null limitVideoWorkSecond makes !! throw inside the callback before
                        // any view is updated.
                        val time = detailsBean.limitVideoWorkSecond!!

                        // The unit is chosen by range; up to 9999 the raw seconds are shown, so
                        // 9999 shows as "9999" seconds.
                        if (time in 0L..9999L) {
                            mBinding.q1.text = detailsBean.limitVideoWorkSecond.toString()
                            mBinding.r1.text = getString(R.string.text_unit_seconds)
                        } else if (time in 10000L..599940L) {
                            mBinding.q1.text = (time / 60).toString()
                            mBinding.r1.text = getString(R.string.text_unit_points)
                        } else if (time in 599941L until 35996400L) {
                            // Example: 864000 / 3600 = 240.
                            mBinding.q1.text = (time / 3600).toString()
                            // From 599941 up to, but not including, 35996400 whole hours are
                            // shown: 599941 / 3600 = 166, and the top value 35996399 / 3600 =
                            // 9998.
                            mBinding.r1.text = getString(R.string.text_unit_hour)
                        } else {
                            // Values of 35996400 and above, and any negative value (it matches
                            // none of the ranges), show "9999+" hours.
                            mBinding.q1.text = "9999+"
                            mBinding.r1.text = getString(R.string.text_unit_hour)
                        }

                        mBinding.n1.text = detailsBean.dayChatAiWorkCount.toString()

                        // The card style follows memberLevel. Values other than 0, 110, 120, 210,
                        // 220, 230, 240 and 1000 match no branch and leave the texts, colours,
                        // visibility and backgrounds from the layout or the previous call
                        // unchanged.
                        when(detailsBean.memberLevel){
                            // Level 0 hides the expiry line x1 and shows e1 with the open-now
                            // text; every paid level shows x1, and all but 1000 show e1 with the
                            // renew text.
                            0 -> {
                                mBinding.x1.visibility = View.GONE
                                mBinding.w1.text = getString(R.string.text_open_vip_year)
                                mBinding.x1.setTextColor(z_2.a(R.color.color_e3c377))
                                mBinding.w1.setTextColor(z_2.a(R.color.color_e3c377))
                                mBinding.e1.text = getString(R.string.text_vip_open_immediately)
                                mBinding.e1.visibility = View.VISIBLE
                                mBinding.e1.setBackgroundResource(R.mipmap.icon_vip_mine_button_0)
                                mBinding.l1.setBackgroundResource(R.mipmap.icon_vip_mine_bg_0)
                            }
                            110 -> {
                                mBinding.x1.visibility = View.VISIBLE
                                // The expiry text is the label, a colon and memberExpireTime
                                // formatted by a0_2.f0 with the pattern "yyyy-MM-dd".
                                mBinding.x1.text = getString(R.string.text_vip_expiration) + ":" +a0_2.f0(detailsBean.memberExpireTime,"yyyy-MM-dd")
                                mBinding.w1.text = getString(R.string.text_vip_day2)
                                mBinding.w1.setTextColor(z_2.a(R.color.color_3b3761))
                                mBinding.e1.text = getString(R.string.text_renew)
                                mBinding.e1.visibility = View.VISIBLE
                                mBinding.e1.setBackgroundResource(R.mipmap.icon_vip_mine_button_1)
                                mBinding.l1.setBackgroundResource(R.mipmap.icon_vip_mine_bg_1)
                            }
                            // Levels 120 to 240 differ only in w1's text and in the button and
                            // background mipmaps, numbered 2 to 6 in level order.
                            120 -> {
                                mBinding.x1.visibility = View.VISIBLE
                                mBinding.x1.text = getString(R.string.text_vip_expiration) + ":" +a0_2.f0(detailsBean.memberExpireTime,"yyyy-MM-dd")
                                mBinding.w1.text = getString(R.string.text_vip_week2)
                                mBinding.x1.setTextColor(z_2.a(R.color.color_3b3761))
                                mBinding.w1.setTextColor(z_2.a(R.color.color_3b3761))
                                mBinding.e1.text = getString(R.string.text_renew)
                                mBinding.e1.visibility = View.VISIBLE
                                mBinding.e1.setBackgroundResource(R.mipmap.icon_vip_mine_button_2)
                                mBinding.l1.setBackgroundResource(R.mipmap.icon_vip_mine_bg_2)
                            }
                            210 -> {
                                mBinding.x1.visibility = View.VISIBLE
                                mBinding.x1.text = getString(R.string.text_vip_expiration) + ":" +a0_2.f0(detailsBean.memberExpireTime,"yyyy-MM-dd")
                                mBinding.w1.text = getString(R.string.text_vip_month2)
                                mBinding.x1.setTextColor(z_2.a(R.color.color_3b3761))
                                mBinding.w1.setTextColor(z_2.a(R.color.color_3b3761))
                                mBinding.e1.text = getString(R.string.text_renew)
                                mBinding.e1.visibility = View.VISIBLE
                                mBinding.e1.setBackgroundResource(R.mipmap.icon_vip_mine_button_3)
                                mBinding.l1.setBackgroundResource(R.mipmap.icon_vip_mine_bg_3)
                            }
                            220 -> {
                                mBinding.x1.visibility = View.VISIBLE
                                mBinding.x1.text = getString(R.string.text_vip_expiration) + ":" +a0_2.f0(detailsBean.memberExpireTime,"yyyy-MM-dd")
                                mBinding.w1.text = getString(R.string.text_vip_quarterly2)
                                mBinding.x1.setTextColor(z_2.a(R.color.color_3b3761))
                                mBinding.w1.setTextColor(z_2.a(R.color.color_3b3761))
                                mBinding.e1.text = getString(R.string.text_renew)
                                mBinding.e1.visibility = View.VISIBLE
                                mBinding.e1.setBackgroundResource(R.mipmap.icon_vip_mine_button_4)
                                mBinding.l1.setBackgroundResource(R.mipmap.icon_vip_mine_bg_4)
                            }
                            230 -> {
                                mBinding.x1.visibility = View.VISIBLE
                                mBinding.x1.text = getString(R.string.text_vip_expiration) + ":" +a0_2.f0(detailsBean.memberExpireTime,"yyyy-MM-dd")
                                mBinding.w1.text = getString(R.string.text_vip_half_year2)
                                mBinding.x1.setTextColor(z_2.a(R.color.color_3b3761))
                                mBinding.w1.setTextColor(z_2.a(R.color.color_3b3761))
                                mBinding.e1.text = getString(R.string.text_renew)
                                mBinding.e1.visibility = View.VISIBLE
                                mBinding.e1.setBackgroundResource(R.mipmap.icon_vip_mine_button_5)
                                mBinding.l1.setBackgroundResource(R.mipmap.icon_vip_mine_bg_5)
                            }
                            240 -> {
                                mBinding.x1.visibility = View.VISIBLE
                                mBinding.x1.text = getString(R.string.text_vip_expiration) + ":" +a0_2.f0(detailsBean.memberExpireTime,"yyyy-MM-dd")
                                mBinding.w1.text = getString(R.string.text_vip_year2)
                                mBinding.x1.setTextColor(z_2.a(R.color.color_3b3761))
                                mBinding.w1.setTextColor(z_2.a(R.color.color_3b3761))
                                mBinding.e1.text = getString(R.string.text_renew)
                                mBinding.e1.visibility = View.VISIBLE
                                mBinding.e1.setBackgroundResource(R.mipmap.icon_vip_mine_button_6)
                                mBinding.l1.setBackgroundResource(R.mipmap.icon_vip_mine_bg_6)
                            }
                            // Level 1000 shows a permanent label instead of a date and hides e1,
                            // so e1's click cannot be reached; mipmap 7 is still set on the hidden
                            // button.
                            1000 -> {
                                mBinding.x1.visibility = View.VISIBLE
                                mBinding.x1.text = getString(R.string.text_vip_expiration) + ":" +getString(R.string.text_vip_permanent2)
                                mBinding.w1.text = getString(R.string.text_vip_permanent3)
                                mBinding.x1.setTextColor(z_2.a(R.color.color_fdda89))
                                mBinding.w1.setTextColor(z_2.a(R.color.color_fdda89))
                                mBinding.e1.visibility = View.GONE
                                mBinding.e1.setBackgroundResource(R.mipmap.icon_vip_mine_button_7)
                                mBinding.l1.setBackgroundResource(R.mipmap.icon_vip_mine_bg_7)
                            }
                        }
                    }
                }, n_2.l(isLoading))
        }
    }


}
