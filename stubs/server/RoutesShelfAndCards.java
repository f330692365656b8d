// Stand-in server's featured-shelf and business-card endpoints (part of stubs/server). The featured shelf is kept for real: an item
// (a work of type 2032) copies one of the user's finished digital humans, with its title and price, and
// is seen by every user. Business cards (templates seeded by Seed): a new card (a work of type 2052) keeps the rendered card picture and
// gets a clip made from the request (the voice's name and the text), as AI work is answered here.
package server;

import java.util.Map;

import static server.Store.filter;
import static server.Store.find;
import static server.Store.now;
import static server.Store.rec;
import static server.Store.same;

public final class RoutesShelfAndCards {
    private RoutesShelfAndCards() {
    }

    public static void register(StandInServer s) {
        Store st = s.store;
        s.openRoute("/api/DrawWorkSell_findSellDrawWorkList", r -> {
            long tab = r.num("tab", 0);
            return Store.page(filter(st.works, w -> same(w.get("workType"), 2032)
                    && (tab == 0 || same(w.get("sourceWorkType"), tab == 1 ? 2030 : 2031))), r);
        });
        s.route("/api/DrawWorkSell_mySellDrawWorkList", r -> {
            long userId = r.userId();
            return Store.page(filter(st.works, w -> same(w.get("workType"), 2032) && same(w.get("userId"), userId)), r);
        });
        s.route("/api/DrawWorkSell_createSellDrawWork", r -> {
            Map<String, Object> work = RoutesWork.myWork(st, r);
            if (!same(work.get("workResultStatus"), 200) && !same(work.get("workResultStatus"), 300))
                throw new StandInServer.ApiError(500, "作品未完成");
            String price = r.str("price").isEmpty() ? "0" : r.str("price");
            return RoutesWork.work(st, r, 2032, r.need("workTitle"), "sourceWorkId", work.get("drawWorkId"),
                    "sourceWorkType", work.get("workType"), "price", Double.parseDouble(price),
                    "workCoverImage", work.get("workCoverImage"), "workVideoUrl", work.get("workVideoUrl"),
                    "styleConfigData", work.get("styleConfigData"));
        });
        s.route("/api/DrawWorkSell_selectSellDrawWork", r -> {
            Map<String, Object> item = sellItem(st, r.num("drawWorkId", 0));
            item.put("popularity", Store.lng(item.get("popularity")) + 1);
            return "";
        });
        s.route("/api/DrawWorkSell_removeSellDrawWork", r -> {
            Map<String, Object> item = sellItem(st, r.num("drawWorkId", 0));
            if (!same(item.get("userId"), r.userId())) throw new StandInServer.ApiError(500, "作品不存在");
            st.works.remove(item);
            return "";
        });
        s.route("/api/DrawWork_myDigitalCardDrawWorkList", r -> {
            long userId = r.userId();
            return Store.page(filter(st.works, w -> same(w.get("workType"), 2052) && same(w.get("userId"), userId)), r);
        });
        s.route("/api/DrawWork_createDigitalCardDrawWork", r -> {
            Map<String, Object> voice = find(st.styles, m -> same(m.get("drawStyleId"), r.num("audioId", 0)));
            if (voice == null) throw new StandInServer.ApiError(500, "音色不存在");
            String text = r.need("audioContent"), image = r.need("cardImage"), says = voice.get("styleName") + "：" + text;
            Map<String, Object> card = RoutesWork.work(st, r, 2052, says.length() > 20 ? says.substring(0, 20) : says, "workText", text,
                    "audioId", voice.get("drawStyleId"), "speed", r.str("speed"), "volume", r.str("volume"),
                    "workInputImage", image, "workCoverImage", image);
            Object id = card.get("drawWorkId");
            card.put("workAudioUrl", Media.sound(st, "card-" + id, text));
            card.put("workVideoUrl", "/media/video/card-" + id + ".avi?text=" + StandInServer.enc(says));
            return rec("drawWorkId", id);
        });
    }

    private static Map<String, Object> sellItem(Store st, long id) {
        Map<String, Object> item = find(st.works, w -> same(w.get("workType"), 2032) && same(w.get("drawWorkId"), id));
        if (item == null) throw new StandInServer.ApiError(500, "作品不存在");
        return item;
    }
}
