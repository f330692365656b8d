// Stand-in server's files and media (part of stubs/server): uploaded files (/files/<id>/<name>), pictures
// (/media/img/<key>.png?text=...), sounds kept as files (/files/<key>/<key>.wav: one tone per character) and
// clips (/media/video/<key>.avi?text=...: Motion-JPEG frames showing the text) made from the text they
// carry, captcha images (/captcha/<token>.png) and plain HTML pages (/h5/<page>).
package server;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class Media {
    private Media() {
    }

    /** {content type, bytes} of the file at req.path, or null. */
    static Object[] serve(StandInServer server, StandInServer.Req req) throws IOException {
        String p = req.path, key = p.substring(p.lastIndexOf('/') + 1).replaceAll("\\.\\w+$", "");
        String text = req.params.getOrDefault("text", "") + "\n" + key;
        if (p.startsWith("/files/")) {
            String[] parts = p.split("/");
            Object[] f = parts.length > 2 ? server.store.files.get(parts[2]) : null;
            return f == null ? null : new Object[]{type((String) f[0]), f[1]};
        }
        if (p.startsWith("/media/img/")) {
            int size = req.params.containsKey("hd") ? 1024 : 512;
            return new Object[]{"image/png", picturePng(key, req.params.getOrDefault("text", ""), size)};
        }
        if (p.startsWith("/media/video/")) return new Object[]{"video/x-msvideo", avi(text)};
        if (p.startsWith("/captcha/")) {
            String code = server.store.captchas.get(p.substring(9).replace(".png", ""));
            return code == null ? null : new Object[]{"image/png", png(picture(code, 160, 60, 7))};
        }
        if (p.startsWith("/h5/")) {
            String title = p.substring(4), body = "本页由替身服务器提供：" + title;
            if (title.equals("service")) body = "《用户服务协议》：使用本应用即表示同意按约定使用数字人、配音、AI 绘画与对话等服务。";
            if (title.equals("privacy")) body = "《隐私政策》：本应用只在提供服务所需的范围内收集与使用您的信息。";
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                    + "</h1><p>" + body + "</p></body></html>";
            return new Object[]{"text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8)};
        }
        return null;
    }

    private static String type(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".wav")) return "audio/wav";
        return "application/octet-stream";
    }

    /** A picture of the text on a colour taken from it; frame > 0 moves the text (clip frames, captchas). */
    static BufferedImage picture(String text, int w, int h, int frame) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        float hue = (text.hashCode() & 0xffff) / 65535f;
        g.setColor(Color.getHSBColor(hue, 0.45f, 0.55f));
        g.fillRect(0, 0, w, h);
        g.setColor(Color.getHSBColor(hue, 0.3f, 0.8f));
        g.fillOval(w / 4 + frame % 20, h / 4, w / 2, h / 2);
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.max(12, Math.min(h / 3, w / 10))));
        int y = g.getFontMetrics().getAscent() + h / 10, line = 0;
        StringBuilder row = new StringBuilder();
        for (char c : (text + "\n").toCharArray()) {
            if (c == '\n' || g.getFontMetrics().stringWidth(row.toString() + c) > w - 16) {
                g.drawString(row.toString(), 8 + (frame * 3) % 8, y + line++ * g.getFontMetrics().getHeight());
                row.setLength(0);
                if (c == '\n') continue;
            }
            row.append(c);
        }
        g.dispose();
        return img;
    }

    static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The picture served for Seed.img(key, text), size pixels square. */
    static byte[] picturePng(String key, String text, int size) throws IOException {
        return png(picture(text + "\n" + key, size, size, 0));
    }

    /** The sound of the text, kept among the files under key: its plain path. */
    static String sound(Store st, String key, String text) {
        st.files.put(key, new Object[]{key + ".wav", wav(text)});
        return "/files/" + key + "/" + key + ".wav";
    }

    /** Milliseconds of the sound made for this text. */
    static long audioMillis(String text) {
        return Math.min(60, Math.max(1, text.length())) * 150L;
    }

    /** 16 kHz mono 16-bit PCM: a 150 ms tone per character (at most 60), pitched by the character. */
    static byte[] wav(String text) {
        int rate = 16000, per = rate * 15 / 100, n = (int) (audioMillis(text) / 150);
        ByteBuffer b = ByteBuffer.allocate(44 + n * per * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + n * per * 2).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(n * per * 2);
        for (int i = 0; i < n; i++) {
            double f = 220 + (text.isEmpty() ? 0 : text.charAt(i % text.length()) % 40) * 15;
            for (int k = 0; k < per; k++) b.putShort((short) (Math.sin(2 * Math.PI * f * k / rate) * 8000 * Math.min(1, (per - k) / 800.0)));
        }
        return b.array();
    }

    /** An AVI of 8 Motion-JPEG frames (4 fps, 240x320) showing the text. */
    static byte[] avi(String text) throws IOException {
        int w = 240, h = 320, n = 8;
        List<byte[]> frames = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(picture(text, w, h, i + 1), "jpg", out);
            byte[] f = out.toByteArray();
            frames.add(f.length % 2 == 0 ? f : java.util.Arrays.copyOf(f, f.length + 1));
        }
        int movi = 4;
        for (byte[] f : frames) movi += 8 + f.length;
        ByteBuffer b = ByteBuffer.allocate(12 + 8 + 4 + 64 + 12 + 64 + 48 + 8 + movi + 8 + 16 * n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(b.capacity() - 8).put("AVI ".getBytes());
        b.put("LIST".getBytes()).putInt(4 + 64 + 12 + 64 + 48).put("hdrl".getBytes());
        b.put("avih".getBytes()).putInt(56).putInt(250000).putInt(0).putInt(0).putInt(0x10).putInt(n).putInt(0).putInt(1).putInt(0)
                .putInt(w).putInt(h).putInt(0).putInt(0).putInt(0).putInt(0);
        b.put("LIST".getBytes()).putInt(4 + 64 + 48).put("strl".getBytes());
        b.put("strh".getBytes()).putInt(56).put("vids".getBytes()).put("MJPG".getBytes()).putInt(0).putInt(0).putInt(0).putInt(1).putInt(4)
                .putInt(0).putInt(n).putInt(0).putInt(-1).putInt(0).putShort((short) 0).putShort((short) 0).putShort((short) w).putShort((short) h);
        b.put("strf".getBytes()).putInt(40).putInt(40).putInt(w).putInt(h).putShort((short) 1).putShort((short) 24).put("MJPG".getBytes())
                .putInt(w * h * 3).putInt(0).putInt(0).putInt(0).putInt(0);
        b.put("LIST".getBytes()).putInt(movi).put("movi".getBytes());
        for (byte[] f : frames) b.put("00dc".getBytes()).putInt(f.length).put(f);
        b.put("idx1".getBytes()).putInt(16 * n);
        int offset = 4;
        for (byte[] f : frames) {
            b.put("00dc".getBytes()).putInt(0x10).putInt(offset).putInt(f.length);
            offset += 8 + f.length;
        }
        return b.array();
    }
}
