package com.alneza.huitun.ai

import server.StandInServer
import server.Store

/** Drawings of the user put straight into the server's store (newest first), as its create endpoint makes them. */
object Works {
    fun seed(srv: StandInServer, userId: Long, n: Int, draft: Boolean): List<MutableMap<String, Any>> = (1..n).map { i ->
        val id = srv.store.nextId()
        Store.rec("drawWorkId", id, "userId", userId, "workType", 10, "workTitle", "work $i", "workMsg", "prompt $i",
            "workPrompt", "prompt $i", "sizeName", "1:1", "styleNames", "通用模型", "itemWidth", 1024, "itemHeight", 1024,
            "draft", draft, "aiDrawing", true, "composeWorkType", 1, "workResultStatus", 200, "popularity", 0, "itemSize", 4096, "createTime", Store.now(),
            "workImage", "/media/img/work-$id.png?text=w$i").also { srv.store.works.add(0, it) }
    }
}
