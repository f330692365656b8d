/*
 * Opens with a work id and an EventType after a drawing succeeds. It posts a list-refresh event at
 * once, then fetches the work and fills in the image, title and message from the detail LiveData.
 * Both buttons close this screen; the my-works button opens the works list first.
 */
package com.alneza.huitun.ui.drawing

import action.ListAction
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.alneza.huitun.R
import com.alneza.huitun.ui.drawing.viewmodel.AiDrawDetailViewModel
import com.zt.commonlib.base.BaseActivity
import dj.ActivityAiDrawCreateSuccessBinding
import event.EventMessage
import event.EventType
import org.greenrobot.eventbus.EventBus
import image.ImageLoader

/**
 * 创作成功：展示新作品，可查看我的作品或继续创作
 */
class AiDrawCreateSuccessActivity : BaseActivity<AiDrawDetailViewModel, ActivityAiDrawCreateSuccessBinding>() {

    companion object {
        fun start(activity: Activity, eventType: EventType, drawWorkId: Long) {
            val intent = Intent(activity, AiDrawCreateSuccessActivity::class.java)
            // EventType travels as a Serializable extra and is read back with a safe cast in
            // initData.
            intent.putExtra("eventType", eventType)
            intent.putExtra("drawWorkId", drawWorkId)
            activity.startActivity(intent)
        }
    }

    private var drawWorkId = 0L
    private var eventType = EventType.AI_TEXT

    override fun layoutId(): Int = R.layout.activity_ai_draw_create_success

    override fun initData(savedInstanceState: Bundle?) {
        drawWorkId = intent.getLongExtra("drawWorkId", 0L)
        // A missing extra, or one of another type, falls back to AI_TEXT, the same as the field's
        // default, so the posted event always carries a type.
        eventType = intent.getSerializableExtra("eventType") as? EventType ?: EventType.AI_TEXT
        // 新作品已入库，通知作品列表刷新
        EventBus.getDefault().post(EventMessage(eventType, ListAction.SAVE_DRAW_LIST, drawWorkId))
    }

    override fun initView(savedInstanceState: Bundle?) {
        setTitle(getString(R.string.text_toast_creative_success))
        mBinding.btnCreateAgain.setOnClickListener { finish() }
        mBinding.btnMyWorks.setOnClickListener {
            AiDrawWorksListActivity.Companion().start(this)
            finish()
        }
        viewModel.detailLiveData.observe(this) { bean ->
            ImageLoader.loadImage(mBinding.ivWork, this, bean.workImage)
            mBinding.tvWorkTitle.text = bean.workTitle
            mBinding.tvWorkMsg.text = bean.workMsg
            // GONE rather than INVISIBLE, so an empty message takes up no space in the layout.
            mBinding.tvWorkMsg.visibility = if (bean.workMsg.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    override fun lazyLoadData() {
        // When the extra was absent, drawWorkId stays 0 and that id is still requested.
        viewModel.getSingleDrawWork(drawWorkId, true)
    }
}
