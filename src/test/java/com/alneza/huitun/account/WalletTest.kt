/*
 * Checks the wallet screen and the bank card screens behind it. The balance and transaction list
 * are put on the server user record before the wallet opens; the test then checks the balance
 * format, paging of records, and the Withdrawals tab filter. The bank card test builds the list
 * screen from the recorded intent and keeps its controller, so that after a card is added,
 * pause().resume() reloads the list.
 */
package com.alneza.huitun.account

import androidx.recyclerview.widget.RecyclerView
import cashier.CashierAdapter
import com.alneza.huitun.AppTest
import com.alneza.huitun.R
import com.alneza.huitun.Screen
import com.alneza.huitun.ui.walletmanager.BankCardListActivity
import com.alneza.huitun.ui.walletmanager.BankCardNewActivity
import com.alneza.huitun.ui.walletmanager.CashierManagerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import server.Store
import java.util.concurrent.CopyOnWriteArrayList

class WalletTest : AppTest() {

    @Test
    fun balanceAndTabbedRecordsPageByPage() {
        signIn("13800030401")
        val user = server.store.usersByName["13800030401"]!!
        // 12.5 must show with two decimals, as "12.50".
        user["balanceAmount"] = 12.5
        // Thirteen type-1 records with amounts 1 to 13, plus one type-2 record of -5.
        user["tranList"] = CopyOnWriteArrayList((1..13).map { Store.rec("tranId", it, "tranType", 1, "title", "Commission $it", "amount", it, "createTime", Store.now()) } +
                Store.rec("tranId", 99, "tranType", 2, "title", "Withdrawal", "amount", -5, "createTime", Store.now()))
        val wallet = Steps.open(Steps.mine(), "Wallet") as CashierManagerActivity
        Screen.settle()
        assertTrue(Screen.texts(wallet).contains("12.50"))
        val rv = wallet.findViewById<RecyclerView>(R.id.recycler_view)
        val records = rv.adapter as CashierAdapter
        // The first page holds 10 of the records.
        assertEquals(10, records.data.size)
        // Credits show with a plus sign and two decimals: amount 1 becomes "+1.00".
        assertTrue(Screen.texts(wallet).contains("+1.00"))
        // Scrolling to the last row loads the next page.
        rv.scrollToPosition(rv.adapter!!.itemCount - 1)
        Screen.settle()
        // The count stops at 13, the number of type-1 records, so the withdrawal is not in this
        // list.
        assertEquals(13, records.data.size)
        Screen.click(wallet, "Withdrawals")
        Screen.settle()
        // The Withdrawals tab holds only the type-2 record, shown as "-5.00".
        assertEquals(listOf("Withdrawal"), records.data.map { (it as cashier.CashierItem).title })
        assertTrue(Screen.texts(wallet).contains("-5.00"))
    }

    @Test
    fun bankCardsListAndAdd() {
        signIn("13800030402")
        val wallet = Steps.open(Steps.mine(), "Wallet")
        Screen.click(wallet, "#bank_card_view")
        // Built from the wallet's recorded intent, and the controller is kept so the list can be
        // resumed after a card is added.
        val controller = Robolectric.buildActivity(BankCardListActivity::class.java, shadowOf(wallet).nextStartedActivity).setup()
        Screen.settle()
        val cards = controller.get().findViewById<RecyclerView>(R.id.recycler_view).adapter!!
        // A new user starts with no cards.
        assertEquals(0, cards.itemCount)
        val add = Steps.open(controller.get(), "#btn_add_card") as BankCardNewActivity
        Screen.click(add, "#btn_save")
        Screen.settle(300)
        // Saving with both fields empty is refused with a toast and stays on the screen.
        assertEquals("Please fill in the bank name and card number", Screen.toast())
        Screen.type(add, "et_bank_name", "ICBC")
        Screen.type(add, "et_account_no", "6222 0000 1111 1234")
        Screen.click(add, "#btn_save")
        Screen.settle()
        assertTrue(add.isFinishing)
        @Suppress("UNCHECKED_CAST")
        val stored = (server.store.usersByName["13800030402"]!!["bankCards"] as List<Map<String, Any>>).single()
        // The spaces typed in the card number are gone in the stored accountNo.
        assertEquals("6222000011111234", stored["accountNo"])
        controller.pause().resume()
        Screen.settle()
        assertEquals(1, cards.itemCount)
        // The row label ends with the card's last four digits in full-width brackets.
        assertTrue(Screen.texts(controller.get()).contains("ICBC Debit card\uff08*** 1234\uff09"))
    }
}
