package com.alneza.huitun.ui.priterix.cardlayout

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.alneza.huitun.R
import image.ImageLoader

/** A business-card template: its layout holds the background, the face and the card's text fields. */
abstract class BaseCardDigital(context: Context, layoutId: Int) : FrameLayout(context) {

    init {
        LayoutInflater.from(context).inflate(layoutId, this, true)
    }

    private fun text(id: Int, value: String) {
        findViewById<TextView>(id).text = value
    }

    fun setUserHeader(resId: Int) = findViewById<ImageView>(R.id.ivCardHeader).setImageResource(resId)
    fun setUserHeader(bitmap: Bitmap) = findViewById<ImageView>(R.id.ivCardHeader).setImageBitmap(bitmap)
    fun setUserName(value: String) = text(R.id.tvCardName, value)
    fun setJobTitle(value: String) = text(R.id.tvCardJobTitle, value)
    fun setCompanyName(value: String) = text(R.id.tvCardCompany, value)
    fun setPhoneNumber(value: String) = text(R.id.tvCardPhone, value)
    fun setCompanyAddress(value: String) = text(R.id.tvCardAddress, value)
    fun setEmail(value: String) = text(R.id.tvCardEmail, value)

    fun setCardBackground(url: String?) {
        ImageLoader.loadImage(findViewById(R.id.ivCardBackground), context, url)
    }
}

/** Template sw01: face on the left, details on the right. */
class PriteRixCm001(context: Context) : BaseCardDigital(context, R.layout.layout_digital_card_cm001)

/** Template sw02: face on the right, details on the left. */
class PriteRixCm002(context: Context) : BaseCardDigital(context, R.layout.layout_digital_card_cm002)
