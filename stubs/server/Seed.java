// Stand-in server's seed data (part of stubs/server): the style catalogue by artAppKey, banners, sayings
// and suggested prompts, so the app has something to show from the start. Pictures and sounds are made by
// Media from their names. artAppKey: 2001 screen sizes (3996 portrait), 2011 digital humans and 2031
// backgrounds (parent 3996, humans with healthyType 1/2), 2020 voice groups and 2021 voices (parent =
// group), 2040 home categories and 2041 their cases (parent = category, sizeStyleId 3996), 3001 drawing
// models, 3002 sizes, 3003 picture types, 3004 artists, 3005 drawing styles, 3011 chat roles, 2050 card
// categories and 2051 card templates (parent = category, layout sw01/sw02).
package server;

import java.util.Map;

import static server.Store.rec;

final class Seed {
    private Seed() {
    }

    static String img(String key, String text) {
        return "/media/img/" + key + ".png?text=" + StandInServer.enc(text);
    }

    static void fill(Store s) {
        style(s, 3996, 2001, 0, "竖屏", "9:16");
        style(s, 3997, 2001, 0, "横屏", "16:9");
        long[] humans = new long[6], backgrounds = new long[6];
        String[] humanNames = {"小雅", "子墨", "安然", "思远", "若溪", "明轩"};
        for (int i = 0; i < 6; i++) {
            long id = 4100 + i;
            Map<String, Object> h = style(s, id, 2011, 3996, humanNames[i], "数字人" + humanNames[i]);
            h.put("healthyType", i % 2 + 1);
            h.put("styleConfigData", StandInServer.json(rec("avatarDrawStyleId", id, "avatarDrawStyleImage", h.get("styleImage"))));
            humans[i] = id;
            backgrounds[i] = (long) style(s, 4200 + i, 2031, 3996, new String[]{"直播间", "书房", "演播厅", "花园", "城市夜景", "会议室"}[i], "背景").get("drawStyleId");
        }
        String[][] voices = {{"标准女声", "温柔女声", "活泼女声"}, {"标准男声", "浑厚男声", "青年男声"}};
        for (int g = 0; g < 2; g++) {
            style(s, 4300 + g, 2020, 0, g == 0 ? "女声" : "男声", "音色分组");
            for (int v = 0; v < 3; v++) {
                Map<String, Object> voice = style(s, 4310 + g * 10 + v, 2021, 4300 + g, voices[g][v], "音色");
                voice.put("styleAudioUrl", Media.sound(s, "voice-" + voice.get("drawStyleId"), voices[g][v]));
            }
        }
        String[] categories = {"带货", "知识", "新闻"};
        for (int c = 0; c < 3; c++) {
            style(s, 4400 + c, 2040, 0, categories[c], "案例分类");
            for (int k = 0; k < 4; k++) {
                int h = (c + k) % 6;
                Map<String, Object> item = style(s, 4410 + c * 10 + k, 2041, 4400 + c, categories[c] + "案例" + (k + 1), "案例");
                item.put("sizeStyleId", 3996L);
                item.put("styleConfigData", StandInServer.json(rec("avatarDrawStyleId", humans[h], "avatarDrawStyleImage", img("style-" + humans[h], humanNames[h]),
                        "backgroundDrawStyleId", backgrounds[h], "backgroundDrawStyleImage", img("style-" + backgrounds[h], "背景"))));
            }
        }
        style(s, 4501, 3001, 0, "通用模型", "适合大多数画面");
        style(s, 4502, 3001, 0, "高清模型", "细节更丰富，会员专享").put("isVipExclusive", 1);
        String[] sizes = {"1:1", "3:4", "16:9"}, types = {"插画", "水彩", "油画", "赛博朋克"}, artists = {"梵高", "莫奈", "齐白石", "宫崎骏"};
        for (int i = 0; i < 3; i++) style(s, 4511 + i, 3002, 0, sizes[i], "尺寸");
        for (int i = 0; i < 4; i++) style(s, 4521 + i, 3003, 0, types[i], "画面类型");
        for (int i = 0; i < 4; i++) style(s, 4531 + i, 3004, 0, artists[i], "艺术家");
        String[] styles = {"写实", "动漫", "国风", "像素", "素描", "蒸汽波"};
        for (int i = 0; i < styles.length; i++) style(s, 4541 + i, 3005, 0, styles[i], "风格");
        String[][] roles = {{"文案助手", "帮你写带货与口播文案"}, {"知识问答", "回答各类常识问题"}, {"DeepSeek", "深度思考的对话助手"}};
        for (int i = 0; i < 3; i++) style(s, 4601 + i, 3011, 0, roles[i][0], roles[i][1]);
        for (int c = 0; c < 2; c++) {
            String category = c == 0 ? "商务" : "简约";
            style(s, 5000 + c, 2050, 0, category, "名片分类");
            for (int k = 0; k < 3; k++) {
                String name = category + "名片" + (k + 1);
                Map<String, Object> card = style(s, 5010 + c * 10 + k, 2051, 5000 + c, name, "名片模板");
                card.put("styleSrcName", k % 2 == 0 ? "sw01" : "sw02");
                card.put("styleSrcImage", img("card-bg-" + card.get("drawStyleId"), name));
            }
        }
        for (int i = 1; i <= 3; i++)
            s.banners.add(rec("noticeId", (long) i, "noticeTitle", "数字人创作季 " + i, "noticeImage", img("banner-" + i, "数字人创作季 " + i),
                    "noticeUrl", "/h5/notice?id=" + i));
        s.words.add(rec("wkWord", "知之为知之，不知为不知，是知也。", "wkPersonName", "孔子"));
        s.words.add(rec("wkWord", "千里之行，始于足下。", "wkPersonName", "老子"));
        s.words.add(rec("wkWord", "学而不思则罔，思而不学则殆。", "wkPersonName", "孔子"));
        for (String w : new String[]{"月光下的古镇", "雪山下的湖泊", "赛博朋克城市夜景", "一只戴眼镜的猫", "春天的樱花小路"}) s.defaultWords.add(w);
    }

    static Map<String, Object> style(Store s, long id, int artAppKey, long parentId, String name, String desc) {
        Map<String, Object> m = rec("drawStyleId", id, "artAppKey", artAppKey, "parentId", parentId, "styleName", name, "styleDesc", desc,
                "styleImage", img("style-" + id, name), "isVipExclusive", 0);
        s.styles.add(m);
        return m;
    }
}
