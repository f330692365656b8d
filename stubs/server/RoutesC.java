// Stand-in server, area C (AI drawing, AI chat): the drawing styles catalogue (artAppKey 3005), which the
// create screen offers as style chips next to the picture types (3003) and artists (3004) of Seed.
package server;

import java.util.Map;

import static server.Store.rec;

public final class RoutesC {
    private RoutesC() {
    }

    public static void register(StandInServer s) {
        String[] styles = {"写实", "动漫", "国风", "像素", "素描", "蒸汽波"};
        for (int i = 0; i < styles.length; i++) {
            long id = 4541 + i;
            Map<String, Object> m = rec("drawStyleId", id, "artAppKey", 3005, "parentId", 0, "styleName", styles[i],
                    "styleDesc", "风格", "styleImage", Seed.img("style-" + id, styles[i]), "isVipExclusive", 0);
            s.store.styles.add(m);
        }
    }
}
