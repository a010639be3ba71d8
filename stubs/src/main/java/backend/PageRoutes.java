/* Part of the backend stand-in (see BackendServer): a plain page at each H5 page URL the app opens
 * (the product's web front end is not here) and the placeholder pictures the pages and ads name. */
package backend;

import backend.BackendServer.Reply;
import backend.BackendServer.Req;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * The page paths: /h5/cat, /h5/game, /h5/pond and the band's FAQ.
 */
final class PageRoutes {

    private static final Map<String, String> TITLES = new HashMap<>();

    static {
        String[] titles = {"index", "任务", "test3", "健康", "service", "用户协议", "policy", "隐私政策",
                "wallet", "我的钱包", "withdraw2", "提现", "question", "常见问题", "strategy", "赚钱攻略",
                "videovital", "视频测量", "waterstrategy", "喝水攻略", "waterhistory", "喝水记录", "luck", "幸运抽奖",
                "invitenew", "邀请好友", "weather", "天气", "threedays", "三天福利", "logout", "注销账号",
                "faq", "手环常见问题", "news", "资讯"};
        for (int i = 0; i < titles.length; i += 2) {
            TITLES.put(titles[i], titles[i + 1]);
        }
    }

    private PageRoutes() {
    }

    static void register(BackendServer s) {
        s.prefix("/h5/", PageRoutes::h5);
        s.prefix("/ble/h5/", PageRoutes::h5);
    }

    /**
     * The page of a path: its title from the file name (the game centre for /h5/game/).
     */
    private static Object h5(Req req) {
        String path = req.path;
        String name = path.substring(path.lastIndexOf('/') + 1).replace(".html", "");
        if (name.isEmpty()) {
            name = path.startsWith("/h5/game") ? "游戏中心" : "index";
        }
        String title = TITLES.containsKey(name) ? TITLES.get(name) : name;
        return Reply.html(page(title, "LuckyCat " + title + "页面。"));
    }

    static String page(String title, String text) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1><p>" + text + "</p></body></html>";
    }

    /**
     * A 64x64 PNG of one colour, picked from the path, so that each picture tells itself apart.
     */
    static byte[] png(String path) {
        int rgb = 0x404040 | (path.hashCode() & 0xBFBFBF);
        int size = 64;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0; y < size; y++) {
            int row = y * (1 + size * 3);
            for (int x = 0; x < size; x++) {
                raw[row + 1 + x * 3] = (byte) (rgb >> 16);
                raw[row + 2 + x * 3] = (byte) (rgb >> 8);
                raw[row + 3 + x * 3] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            compressed.write(buffer, 0, deflater.deflate(buffer));
        }
        try {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream data = new DataOutputStream(header);
            data.writeInt(size);
            data.writeInt(size);
            data.write(new byte[]{8, 2, 0, 0, 0});
            chunk(png, "IHDR", header.toByteArray());
            chunk(png, "IDAT", compressed.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        DataOutputStream data = new DataOutputStream(out);
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        data.writeInt(body.length);
        data.write(name);
        data.write(body);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(body);
        data.writeInt((int) crc.getValue());
    }
}
