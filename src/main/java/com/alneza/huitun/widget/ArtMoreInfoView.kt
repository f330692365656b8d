/*
 * Inflates the more-info layout into itself and fills its prompt, style and popularity texts from
 * the detail bean and its additional bean. setLayoutMode hides the popularity view for
 * IMAGE_DRAFT_LIST and shows it for every other source.
 */
package com.alneza.huitun.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.alneza.huitun.bean.ArtisticDetailAdditionalBean
import com.alneza.huitun.bean.ArtisticDetailBean
import dj.LayoutArtMoreInfo2Binding
import event.LocationFromType

/**
 * 作品详情下方的更多信息（layout_art_more_info_2）：描述词、风格参数；草稿不显示人气
 */
class ArtMoreInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val binding = LayoutArtMoreInfo2Binding.inflate(LayoutInflater.from(context), this, true)

    fun setLayoutMode(from: LocationFromType) {
        binding.tvInfoPopularity.visibility = if (from == LocationFromType.IMAGE_DRAFT_LIST) View.GONE else View.VISIBLE
    }

    fun setArtisticDetailBean(detail: ArtisticDetailBean, additional: ArtisticDetailAdditionalBean) {
        binding.tvInfoPrompt.text = detail.workMsg
        binding.tvInfoStyle.text = additional.styleNames
        // A null popularity is shown as "0"; the text is set even while setLayoutMode has the view
        // hidden.
        binding.tvInfoPopularity.text = "${detail.popularity ?: 0}"
    }
}
