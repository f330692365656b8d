/*
 * Tests the digital-human clone screens: uploading from the list, what each cell does for each
 * status, paging and the edition tabs, resubmitting a rejected clone, and shelving one for the
 * featured list. Most tests create records directly with DrawStyleApi through clone, blocking
 * until the call returns. They then open PelraLixListActivity and check both its cells and
 * server.store through works. Cell 0 of the list is the upload cell, with no title, so the records
 * start at position 1, newest first.
 */
package com.alneza.huitun.digital

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.pelralix.PelraLixListAdapter
import com.alneza.huitun.Home
import com.alneza.huitun.R
import com.alneza.huitun.Screen
import com.alneza.huitun.bean.ArtisticDetailBean
import com.alneza.huitun.dialog.DialogPayOrderCustom
import com.alneza.huitun.dialog.DialogVideoPlay
import com.alneza.huitun.network.api.DrawStyleApi
import com.alneza.huitun.ui.creation.CreationDetailActivity
import com.alneza.huitun.ui.digital.DigitalUploadActivity
import com.alneza.huitun.ui.digital.PelraLixListActivity
import com.alneza.huitun.ui.digitalsell.DigitalChoicenessActivity
import com.alneza.huitun.ui.digitalsell.DigitalMinChoicenessActivity
import com.alneza.huitun.ui.digitalsell.DigitalSellNewActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import server.Store

class DigitalHumanTest : DigitalTest() {
    /**
     * Type defaults to 2030 and the url to an .mp4; a url to a .txt file gives a record the list
     * shows as rejected, with the reason checked in the tests below.
     */
    private fun clone(title: String, type: Int = 2030, url: String = "/media/v.mp4") =
        runBlocking { DrawStyleApi.createAvatarCloneDrawWork(null, title, type, url, "") }

    private fun list(a: PelraLixListActivity) = a.findViewById<RecyclerView>(R.id.recyclerView)

    @Test
    fun uploadFromMyDigitalHumansListsTheNewOneAfterEvent1055() {
        signIn("13800001601")
        val pla = Home.tile(R.string.text_home_item_digital_clone) as PelraLixListActivity
        Screen.tapCell(list(pla), 0)
        val select = Screen.follow(pla)
        Screen.click(select, "#btnGreenScreen")
        val dua = Screen.follow(select) as DigitalUploadActivity
        // Hands the file path straight to the screen in place of the picker.
        dua.onImageSelected(listOf(file("me.mp4")), emptyList())
        assertTrue(Screen.waitUntil { Screen.find(dua, dua.getString(android.R.string.ok)) != null })
        Screen.pressOk(dua)
        // Confirming the first dialog leaves both the video and the cover URLs filled.
        assertTrue(dua.viewModel.videoUrl.get()!!.isNotEmpty() && dua.viewModel.coverImageUrl.get()!!.isNotEmpty())
        dua.findViewById<android.widget.EditText>(R.id.etTitle).setText("我的分身")
        Screen.click(dua, "#btnSubmit")
        assertTrue(Screen.waitUntil { Screen.find(dua, dua.getString(android.R.string.ok)) != null })
        Screen.pressOk(dua)
        assertTrue(dua.isFinishing)
        val work = works(2030).single { it["workTitle"] == "我的分身" }
        assertEquals(dua.viewModel.videoUrl.get(), work["workVideoUrl"])
        assertTrue(Screen.waitUntil { Screen.find(pla, "我的分身") != null })
    }

    @Test
    fun statusDecidesPlayReasonPayStartAndDelete() {
        signIn("13800001602")
        clone("坏的", url = "/media/a.txt")
        clone("待付", 2031)
        clone("好的")
        val pla = Screen.start(PelraLixListActivity::class.java)
        Screen.settle(1500)
        val rv = list(pla)
        // The upload cell and three records, newest first: 好的 at 1 with status 200, 待付 at 2 with
        // 80, 坏的 at 3 with 199.
        assertEquals(4, size(rv))
        Screen.tapCell(rv, 1) // 200: plays
        assertNotNull(popup<DialogVideoPlay>(pla)); pla.onBackPressed(); Screen.settle(500)
        Screen.tapCell(rv, 3) // 199: the reason
        assertNotNull(Screen.find(pla, "上传的文件不是视频")); Screen.tap(pla, pla.getString(R.string.text_btn_sure))
        // the rejected one's holder recycled for a work of a status the list shows nothing for
        (rv.adapter as PelraLixListAdapter).data[1].workResultStatus = 120
        val recycled = Screen.rebind(rv, 3, 1)
        // Binding must hide the status and failure views the rejected cell had shown.
        assertEquals(View.GONE, recycled.findViewById<View>(R.id.tv_digital_status).visibility)
        assertEquals(View.GONE, recycled.findViewById<View>(R.id.layout_digital_fail).visibility)
        (rv.adapter as PelraLixListAdapter).data[1].workResultStatus = 200
        Screen.tapCell(rv, 2, R.id.tv_digital_status) // 80: order, pay; the stand-in answers unpaid
        assertNotNull(popup<DialogPayOrderCustom>(pla))
        Screen.click(pla, "#tv_pay_direct"); Screen.settle(1500)
        // The toast is passed as the failure message, so a failed check shows it.
        assertTrue(Screen.toast(), Screen.toast().orEmpty().contains("未支付"))
        // An unpaid order leaves the status at 80.
        assertEquals(80, works(2031).single { it["workTitle"] == "待付" }["workResultStatus"])
        Screen.tapCell(rv, 1, R.id.iv_digital_more)
        Screen.tap(pla, pla.getString(R.string.text_start_writing))
        // nextStartedActivity takes the next start off the shadow's queue, so each check reads the
        // start the last tap made.
        assertEquals(CreationDetailActivity::class.java.name, shadowOf(pla).nextStartedActivity.component!!.className)
        Screen.tapCell(rv, 1, R.id.iv_digital_more)
        Screen.tap(pla, pla.getString(R.string.text_featured_shelves))
        assertEquals(DigitalSellNewActivity::class.java.name, shadowOf(pla).nextStartedActivity.component!!.className)
        Screen.tapCell(rv, 3, R.id.iv_digital_more)
        Screen.tap(pla, pla.getString(R.string.text_btn_delete))
        Screen.tap(pla, pla.getString(R.string.text_btn_delete))
        // Two delete taps, then the OK of the last dialog, remove the record.
        Screen.pressOk(pla)
        assertTrue(works(2030).none { it["workTitle"] == "坏的" })
        assertEquals(3, size(rv))
    }

    @Test
    fun pagesKeepTheUploadCellFirstAndTabsFilterByEdition() {
        signIn("13800001603")
        repeat(12) { clone("人$it") }
        clone("原版", 2031)
        val pla = Screen.start(PelraLixListActivity::class.java)
        Screen.settle(1500)
        val rv = list(pla)
        val adapter = pla.getAdapter()
        // The first page holds the upload cell and ten of the thirteen records.
        assertEquals(11, adapter.data.size)
        assertEquals(null, adapter.getItem(0).workTitle)
        // Loading the next page brings in all thirteen: 14 cells, both types together.
        adapter.loadMoreModule.loadMoreToLoading(); Screen.settle(1500)
        assertEquals(14, adapter.data.size)
        assertTrue(pla.findViewById<android.view.View>(R.id.tabLayout).isShown)
        Screen.click(pla, pla.getString(R.string.text_upload_original)); Screen.settle(1500)
        // The original tab keeps the upload cell and only the 2031 record.
        assertEquals(listOf(null, "原版"), adapter.data.map { it.workTitle })
        Screen.tapCell(rv, 0)
        // On this tab the upload cell opens the example picker, checked by its class name as a
        // string.
        assertEquals("com.alneza.huitun.ui.digital.DigitalUploadExampleSelectActivity", shadowOf(pla).nextStartedActivity.component!!.className)
    }

    @Test
    fun aRejectedOneIsResubmittedInPlace() {
        signIn("13800001604")
        val bad = clone("旧的", url = "/media/a.txt")
        // Reads the rejected record back through the app's list call, so it can go to the screen
        // as JSON under artDetail.
        val detail = runBlocking { com.alneza.huitun.network.api.UserApi.myAvatarVideoDrawWorkList(0, 1) }.single()
        val dua = Screen.start(DigitalUploadActivity::class.java, android.content.Intent(androidx.test.core.app.ApplicationProvider.getApplicationContext(), DigitalUploadActivity::class.java).putExtra("artDetail", com.alibaba.fastjson.JSON.toJSONString(detail)))
        Screen.settle(500)
        // The screen opens in its rejected state, showing the reason and the reupload label.
        assertTrue(Screen.texts(dua).containsAll(listOf("上传的文件不是视频", dua.getString(R.string.text_reupload))))
        assertEquals("旧的", dua.findViewById<android.widget.EditText>(R.id.etTitle).text.toString())
        dua.onImageSelected(listOf(file("again.mp4")), emptyList())
        assertTrue(Screen.waitUntil { Screen.find(dua, dua.getString(android.R.string.ok)) != null }); Screen.pressOk(dua)
        Screen.click(dua, "#btnSubmit")
        assertTrue(Screen.waitUntil { Screen.find(dua, dua.getString(android.R.string.ok)) != null })
        // Store.same compares the stored userId with the signed-in one.
        val now = works(2030).filter { Store.same(it["userId"], Home.userId()) }
        // Passes only if no record keeps the rejected id and one with the old title now has status
        // 200.
        assertTrue(now.none { it["drawWorkId"].toString() == bad.drawWorkId.toString() } && now.any { it["workTitle"] == "旧的" && it["workResultStatus"] == 200 })
    }

    @Test
    fun shelvedOnesAreFeaturedPickedAndDeletedFromMyShelf() {
        signIn("13800001605")
        clone("上架")
        val work = runBlocking { com.alneza.huitun.network.api.UserApi.myAvatarVideoDrawWorkList(0, 1) }.single()
        // The work goes to the shelving screen as JSON, as in aRejectedOneIsResubmittedInPlace.
        val sell = Screen.start(DigitalSellNewActivity::class.java, android.content.Intent(androidx.test.core.app.ApplicationProvider.getApplicationContext(), DigitalSellNewActivity::class.java).putExtra("artDetail", com.alibaba.fastjson.JSON.toJSONString(work)))
        sell.findViewById<android.widget.EditText>(R.id.etPrice).setText("9.9")
        Screen.click(sell, "#btnSubmit")
        assertTrue(Screen.waitUntil { Screen.find(sell, sell.getString(android.R.string.ok)) != null })
        // Shelving stored a record of type 2032 with this title.
        val item = works(2032).single { it["workTitle"] == "上架" }
        val cho = Home.tile(R.string.text_home_item_digital_choiceness) as DigitalChoicenessActivity
        val rv = cho.findViewById<RecyclerView>(R.id.recyclerView)
        // Finds the cell by title rather than assuming its position in the featured list.
        val pos = (0 until size(rv)).first { (rv.adapter as com.chad.library.adapter.base.BaseQuickAdapter<ArtisticDetailBean, *>).getItem(it).workTitle == "上架" }
        Screen.tapCell(rv, pos); Screen.settle(800)
        // Tapping a featured cell raised its popularity to 1; the value is read through its text,
        // so any numeric type compares.
        assertEquals(1L, item["popularity"].toString().toLong())
        assertEquals(CreationDetailActivity::class.java.name, shadowOf(cho).nextStartedActivity.component!!.className)
        Screen.click(cho, "#minButton")
        // The mine button opens the user's own shelf, which holds only this one.
        val min = Screen.follow(cho) as DigitalMinChoicenessActivity
        Screen.settle(1500)
        val mine = min.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(1, size(mine))
        Screen.tapCell(mine, 0, R.id.btn_more)
        Screen.tap(min, min.getString(R.string.text_btn_delete)); Screen.tap(min, min.getString(R.string.text_btn_delete))
        assertTrue(works(2032).none { it["workTitle"] == "上架" })
    }
}
