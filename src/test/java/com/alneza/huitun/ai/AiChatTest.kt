/*
 * Exercises the AI chat screen reached from the home tile, from the dubbing tab of the creation
 * detail screen, and from the roles list. Conversation rows are read back from the local LitePal
 * table for the signed-in user in id order, and the server's records from server.store.works.
 * send() types, taps Send, then waits until the reply quoting the text is shown and the Send
 * button is back, so the next send does not overlap. The tests cover history storage and
 * reloading, switching roles, deleting a chat, handing a reply to the dubbing screen, and the
 * quota limit.
 */
package com.alneza.huitun.ai

import com.alneza.huitun.AppTest
import com.alneza.huitun.Home
import com.alneza.huitun.Screen
import com.alneza.huitun.bean.lite.ChatAiContentBean
import com.alneza.huitun.ui.manuscript.AiChatGptDialogueActivity
import com.alneza.huitun.ui.manuscript.AiChatGptListActivity
import com.alneza.huitun.ui.vip.VipDetailNewActivity
import com.blankj.utilcode.util.ClipboardUtils
import android.content.Intent
import com.alneza.huitun.ui.creation.CreationDetailActivity
import com.alneza.huitun.ui.creation.viewmodel.CreationDetailViewModel
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.litepal.LitePal
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import server.Store

class AiChatTest : AppTest() {

    /**
     * Rows of this user only, by ascending id, which is the order they were inserted.
     */
    private fun history() = LitePal.where("userId = ?", Home.userId().toString()).order("id asc").find(ChatAiContentBean::class.java)

    private fun send(chat: android.app.Activity, text: String) {
        Screen.type(chat, "et_content", text)
        Screen.click(chat, "#btn_send")
        // Both conditions are needed: the reply containing the typed text must be shown, and the
        // Send button must be findable again.
        assertTrue(Screen.waitUntil(15) { Screen.texts(chat).any { it.contains("你说的是：「$text」") } && Screen.find(chat, "Send") != null })
    }

    @Test
    fun homeTileTwoChatsAndKeepsTheHistory() {
        signIn("13800003201")
        val chat = Home.tile("AI copywriting") as AiChatGptDialogueActivity
        Screen.settle(500)
        assertTrue(Screen.texts(chat).contains("Hello! Tell me what you want to write and I will draft it for you."))
        send(chat, "write a slogan")
        val rows = history()
        // One send stores two rows: type 100 first, then type 1, which holds the reply.
        assertEquals(listOf(100, 1), rows.map { it.chatType })
        val reply = rows[1].responseText
        assertTrue(reply, reply.startsWith("【") && reply.contains("write a slogan"))
        // The server also keeps one work for this user, whose text is the same reply.
        val work = server.store.works.single { it["userId"] == Home.userId() }
        assertEquals(reply, work["workText"])
    }

    @Test
    fun theDubbingScreensAiCopywritingTakesTheReply() {
        signIn("13800003205")
        val detail = Screen.start(CreationDetailActivity::class.java, Intent(RuntimeEnvironment.getApplication(), CreationDetailActivity::class.java))
        Screen.click(detail, "#tv_nav_dubbing")
        Screen.settle(500)
        Screen.click(detail, "#tv_ai_copywriting")
        assertTrue(Screen.waitUntil { Screen.follow(detail) is AiChatGptDialogueActivity })
        // The chat just opened is the last screen Screen.started holds.
        val chat = Screen.started.last()
        send(chat, "a line for my video")
        val reply = history().last().responseText
        Screen.click(chat, "Use this reply")
        val vm = detail.viewModel as CreationDetailViewModel
        // "Use this reply" puts the text into the detail view model's textContent and on the
        // clipboard, then closes the chat.
        assertEquals(reply, vm.textContent.get())
        assertEquals(reply, ClipboardUtils.getText().toString())
        assertTrue(chat.isFinishing)
    }

    @Test
    fun theRoleCanBeSwitchedAndTheRolesListOpensOrClearsAChat() {
        signIn("13800003202")
        val chat = Home.tile("AI copywriting") as AiChatGptDialogueActivity
        Screen.click(chat, "#tv_style")
        // Waits for the role picker to appear, seen either as its list view or as more texts on
        // screen.
        assertTrue(Screen.waitUntil { Screen.find(chat, "#recyclerView") != null || Screen.texts(chat).size > 6 })
        // Role names are the server's styles for this chat, in store order; roles[1] and roles[2]
        // rely on that order.
        val roles = server.store.styles.filter { it["artAppKey"] == 3011 }.map { it["styleName"].toString() }
        Screen.click(chat, roles[1])
        Screen.settle(300)
        assertEquals(roles[1], (Screen.find(chat, "#tv_style") as android.widget.TextView).text.toString())
        send(chat, "hello role two")
        // The work records the drawStyleId of the role chosen before sending.
        assertEquals(roles[1].let { n -> server.store.styles.first { it["styleName"] == n }["drawStyleId"] },
            server.store.works.single { it["userId"] == Home.userId() }["chatDrawStyleId"])

        val list = Screen.start(AiChatGptListActivity::class.java)
        assertTrue(Screen.waitUntil { Screen.texts(list).containsAll(roles) })
        // The long press must be consumed, which opens the menu that holds "Delete".
        assertTrue("the long press is consumed", Screen.cell(Screen.find(list, "#rv_list") as RecyclerView, 1).performLongClick())
        Screen.settle(800)
        Screen.click(list, "Delete")
        Screen.settle(300)
        // Only the chat with roles[1] had rows, so after the delete none are left for this user.
        assertTrue(history().isEmpty())
        // Tapping the third cell opens a chat that already has roles[2] selected.
        Screen.tapCell(list, "rv_list", 2)
        val next = Screen.follow(list) as AiChatGptDialogueActivity
        Screen.settle(500)
        assertEquals(roles[2], (Screen.find(next, "#tv_style") as android.widget.TextView).text.toString())
    }

    @Test
    fun historyIsShownOldestFirstWhenTheChatIsOpenedAgain() {
        signIn("13800003203")
        val chat = Home.tile("AI copywriting") as AiChatGptDialogueActivity
        send(chat, "first question")
        send(chat, "second question")
        chat.finish()
        val again = Home.tile("AI copywriting")
        Screen.settle(1000)
        @Suppress("UNCHECKED_CAST")
        val rows = ((Screen.find(again, "#rv_chat") as RecyclerView).adapter as BaseQuickAdapter<ChatAiContentBean, *>).data
        // Two rows with negative ids lead the list, ahead of the stored history.
        assertEquals(listOf(-2L, -1L), rows.take(2).map { it.id })
        // Each send's two rows follow in the order they were stored, oldest first.
        assertEquals(listOf(100 to "first question", 1 to "first question", 100 to "second question", 1 to "second question"),
            rows.drop(2).map { it.chatType to it.inputPrompt })
        assertTrue(rows.last().responseText.contains("「second question」"))
    }

    @Test
    fun aUsedUpChatQuotaSendsToVipAndMarksTheMessageFailed() {
        signIn("13800003204")
        // Twenty chat works dated now are added for this user before the chat opens.
        repeat(20) {
            server.store.works.add(Store.rec("drawWorkId", server.store.nextId(), "userId", Home.userId(), "workType", 20,
                "aiChat", true, "createTime", Store.now()))
        }
        val chat = Home.tile("AI copywriting")
        Screen.type(chat, "et_content", "one more")
        Screen.click(chat, "#btn_send")
        // With those works present, sending leads to the VIP screen instead of a reply.
        assertTrue(Screen.waitUntil { Screen.follow(chat) is VipDetailNewActivity })
        val row = history().single()
        // The message is still stored locally, with isSendSuccess 2.
        assertEquals(2, row.isSendSuccess)
        // Still 20: the refused send added no work on the server.
        assertEquals(20, server.store.works.count { it["userId"] == Home.userId() })
    }
}
