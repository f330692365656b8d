// Stand-in server's wallet endpoints (part of stubs/server): adding a bank card and the
// wallet's paged records (tranType 1 income, 2 withdrawals), kept on the signed-in user.
package server;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static server.Store.filter;
import static server.Store.rec;

public final class RoutesWallet {
    private RoutesWallet() {
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Map<String, Object> user, String key) {
        return (List<Map<String, Object>>) user.computeIfAbsent(key, k -> new CopyOnWriteArrayList<Map<String, Object>>());
    }

    public static void register(StandInServer s) {
        Store st = s.store;
        s.route("/api/BankCard_addBankCard", r -> {
            list(r.user(), "bankCards").add(rec("bankCardId", st.nextId(), "bankName", r.need("bankName"),
                    "bankType", r.num("bankType", 1), "accountNo", r.need("accountNo"), "bankLogo", ""));
            return "";
        });
        s.route("/api/Tran_myTranList", r -> {
            long type = r.num("tranType", 1);
            return Store.page(filter(list(r.user(), "tranList"), t -> Store.same(t.get("tranType"), type)), r);
        });
    }
}
