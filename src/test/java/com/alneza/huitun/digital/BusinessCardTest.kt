/*
 * Tests the business card screens from the Home tile: picking a template, filling the maker's form
 * step by step, and choosing and auditioning a voice. It then plays, saves and deletes the
 * finished card. OneFaceDetector is a Robolectric shadow bound through @Config, so each
 * FaceDetector.findFaces call the app makes in these tests reports one centred face. templates and
 * use bring each test to the maker, and photo writes a plain PNG to the cache directory as the
 * picked picture.
 */
package com.alneza.huitun.digital

import android.graphics.Bitmap
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.alneza.huitun.Home
import com.alneza.huitun.R
import com.alneza.huitun.Screen
import com.alneza.huitun.ui.priterix.PriteRixListActivity
import com.alneza.huitun.ui.priterix.PriteRixMineActivity
import com.alneza.huitun.ui.priterix.PriteRixNewActivity
import com.alneza.huitun.ui.priterix.cardlayout.PriteRixCm001
import com.alneza.huitun.ui.priterix.cardlayout.PriteRixCm002
import app.priterix.fragment.PriteRixListFragment
import app.priterix.fragment.PriteRixNewOneFragment
import app.priterix.fragment.PriteRixNewTwoFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.ByteArrayOutputStream
import android.media.FaceDetector
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject

/** The host's face detector has no native part: this one sees a face in the middle of any picture. */
@Implements(FaceDetector::class)
class OneFaceDetector {
    /**
     * Robolectric puts here the FaceDetector being shadowed; the Face constructor needs it as its
     * outer instance.
     */
    @RealObject lateinit var real: FaceDetector

    /**
     * Fills only faces[0] and returns 1 whatever the picture or the array size; an empty array
     * throws.
     */
    @Implementation
    fun findFaces(bitmap: Bitmap, faces: Array<FaceDetector.Face?>): Int {
        val face = FaceDetector.Face::class.java.getDeclaredConstructor(FaceDetector::class.java).apply { isAccessible = true }.newInstance(real)
        // Sets the face's private fields by reflection: for the 200 by 240 photo, midpoint (100,
        // 120), eye distance about 33.3, confidence 0.9.
        mapOf("mMidPointX" to bitmap.width / 2f, "mMidPointY" to bitmap.height / 2f, "mEyesDist" to bitmap.width / 6f, "mConfidence" to 0.9f)
            .forEach { (k, v) -> FaceDetector.Face::class.java.getDeclaredField(k).apply { isAccessible = true }.setFloat(face, v) }
        faces[0] = face
        return 1
    }
}

@Config(shadows = [OneFaceDetector::class])
class BusinessCardTest : DigitalTest() {
    private fun photo() = file("face.png", ByteArrayOutputStream().also {
        Bitmap.createBitmap(200, 240, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFFE0B090.toInt()) }.compress(Bitmap.CompressFormat.PNG, 100, it)
    }.toByteArray())

    /** The card templates list, from the Home tile, once its first page has loaded. */
    private fun templates(phone: String): Pair<PriteRixListActivity, RecyclerView> {
        signIn(phone)
        val list = Home.tile(R.string.text_home_item_digital_card) as PriteRixListActivity
        val page = list.supportFragmentManager.fragments.filterIsInstance<PriteRixListFragment>().first()
        val templates = page.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Waits for the adapter as well as the three templates, since size casts the adapter and
        // would throw on null.
        assertTrue(Screen.waitUntil { templates.adapter != null && size(templates) == 3 })
        return list to templates
    }

    /** Taps "use" on template [position]: the card maker. */
    private fun use(list: PriteRixListActivity, templates: RecyclerView, position: Int): PriteRixNewActivity {
        Screen.tapCell(templates, position, R.id.btn_use_card)
        // The cast fails the test if the use button starts any other screen.
        return Screen.follow(list) as PriteRixNewActivity
    }

    @Test
    fun aTemplateIsUsedToMakeACardThatIsCheckedSavedPlayedAndDeleted() {
        val (list, templates) = templates("13800000901")
        assertTrue(Screen.texts(list).containsAll(listOf("商务", "简约")))
        val make = use(list, templates, 0)
        // #e1 moves to the second step, which holds the form checked below.
        Screen.click(make, "#e1"); Screen.settle(800)
        val two = make.supportFragmentManager.fragments.filterIsInstance<PriteRixNewTwoFragment>().single()
        val v = two.requireView()
        fun field(id: Int, text: String) = v.findViewById<EditText>(id).setText(text)
        // Returns the toast a save shows; the saves below check that each shows the message for
        // the first field still missing, in the order header, name, job title, phone, voice.
        fun save(): String? { v.findViewById<View>(R.id.btnSave).performClick(); Screen.settle(500); return Screen.toast() }
        assertEquals(make.getString(R.string.text_user_edit_please_header), save())
        // Hands the photo path to the fragment directly, in place of the picker.
        two.onImageSelected(listOf(photo()), emptyList()); Screen.settle(1000)
        assertEquals(make.getString(R.string.text_user_edit_please_name), save())
        field(R.id.edName, "张三")
        field(R.id.etContent, "你".repeat(3100))
        // 3100 characters are cut to 3000 by the field.
        assertEquals(3000, v.findViewById<EditText>(R.id.etContent).text.length)
        field(R.id.etContent, "你好，我是张三")
        assertEquals(make.getString(R.string.text_user_edit_job_title), save())
        field(R.id.edJobTitle, "经理"); field(R.id.edCompany, "某公司")
        assertEquals(make.getString(R.string.text_user_edit_phone_number), save())
        field(R.id.edPhoneNumber, "13800000901")
        assertEquals(make.getString(R.string.text_toast_select_voice_style), save())
        v.findViewById<View>(R.id.layoutSoundSelect).performClick(); Screen.settle(1500)
        val voices = Screen.find(make, "#rv_right")!!.let { it as RecyclerView }
        Screen.tapCell(voices, 0)
        Screen.click(make, "#btn_sure"); Screen.settle(500)
        save(); Screen.settle(1500)
        // Exactly one card with this text must be stored.
        val card = works(2052).single { it["workText"] == "你好，我是张三" }
        assertTrue(card["workCoverImage"].toString().isNotEmpty())
        // The template list is still open behind the maker, so its button opens the user's cards.
        Screen.click(list, "#btnMine")
        val mine = Screen.follow(list) as PriteRixMineActivity
        Screen.settle(1500)
        val cards = mine.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(1, size(cards))
        Screen.tapCell(cards, 0, R.id.player_container)
        assertNotNull(popup<xyz.doikki.videoplayer.player.VideoView>(mine))
        Screen.tapCell(cards, 0, R.id.btn_more)
        Screen.tap(mine, mine.getString(R.string.text_save_location))
        val album = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_MOVIES)
        // listFiles returns null when the folder is missing, hence orEmpty; the wait ends once a
        // non-empty file is saved.
        assertTrue(Screen.waitUntil { album.listFiles().orEmpty().any { it.length() > 0 } })
        Screen.tapCell(cards, 0, R.id.btn_more)
        // Two taps on the delete label are needed before the card leaves the store.
        Screen.tap(mine, mine.getString(R.string.text_btn_delete)); Screen.tap(mine, mine.getString(R.string.text_btn_delete))
        assertTrue(works(2052).none { it === card })
        // leaving and coming back after the playing card was deleted
        mine.pausePlayback(); mine.resumePlayback()
    }

    @Test
    fun theVoiceStepAuditionsTheTextInTheChosenVoiceAndCropsTheFace() {
        val (list, templates) = templates("13800000902")
        val make = use(list, templates, 0)
        val one = make.supportFragmentManager.fragments.filterIsInstance<PriteRixNewOneFragment>().single()
        Screen.click(make, "#h1"); Screen.settle(300)
        assertEquals(make.getString(R.string.text_toast_input_string), Screen.toast())
        make.findViewById<EditText>(R.id.j1).setText("欢迎光临")
        Screen.click(make, "#n1"); Screen.settle(1500)
        Screen.tapCell(Screen.find(make, "#rv_right") as RecyclerView, 0)
        Screen.click(make, "#btn_sure"); Screen.settle(500)
        Screen.click(make, "#h1")
        // Playing is shown by a text that starts with the in-play label.
        assertTrue(Screen.waitUntil { Screen.texts(make).any { it.startsWith(make.getString(R.string.text_sound_in_play)) } })
        val spoken = server.store.works.single { it["workText"] == "欢迎光临" }
        // The audition stored a record whose audioId is the id of the voice the view model holds
        // as chosen.
        assertEquals(one.viewModel.styleBean.value!!.drawStyleId.toString(), spoken["audioId"].toString())
        one.onImageSelected(listOf(photo()), emptyList())
        // The picked photo must end up as a bitmap in the view model.
        assertTrue(Screen.waitUntil { one.viewModel.bitmap.value != null })
    }

    @Test
    fun eachTemplateBuildsItsOwnCardLayoutThatShowsTheFields() {
        val (list, templates) = templates("13800000903")
        // Each template position must build its own layout class inside #flCard.
        for ((position, layout) in listOf(0 to PriteRixCm001::class.java, 1 to PriteRixCm002::class.java)) {
            val make = use(list, templates, position)
            Screen.click(make, "#e1"); Screen.settle(800)
            val card = make.findViewById<android.view.ViewGroup>(R.id.flCard).getChildAt(0)
            assertEquals(layout, card.javaClass)
            make.findViewById<EditText>(R.id.edCompany).setText("某公司$position")
            // Typing in the form must show up in the card's own text views.
            assertTrue(Screen.views(card).any { it is android.widget.TextView && it.text.toString() == "某公司$position" })
            // Finishing the maker leaves the template list for the next round.
            make.finish()
        }
    }
}
