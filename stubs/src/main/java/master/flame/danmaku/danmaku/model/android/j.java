/* Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served): a plain barrage renderer with
 * the members the app calls, under the names it calls them by. */
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.d;

/**
 * Plain text painting: one line of text inside the item's padding, no background.
 */
public class j extends b {

    @Override
    public void a(d danmaku, TextPaint paint, boolean fromWorkerThread) {
        String text = danmaku.m == null ? "" : danmaku.m.toString();
        Paint.FontMetrics fm = paint.getFontMetrics();
        danmaku.z = paint.measureText(text) + 2 * danmaku.x;
        danmaku.A = (fm.descent - fm.ascent) + 2 * danmaku.x;
        danmaku.setMeasured(true);
    }

    @Override
    public void a(d danmaku, Canvas canvas, float left, float top) {
    }

    @Override
    public void a(d danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {
        // Only the text is painted. The shadow colour t and border colour w are not used, unlike
        // DanmakuFlameMaster's text painter, which draws them when set.
        canvas.drawText(lineText, left, top, paint);
    }

    /**
     * Paints a measured item with its top left corner at (left, top): background, then text.
     */
    public void draw(d danmaku, Canvas canvas, float left, float top, TextPaint paint) {
        a(danmaku, canvas, left, top);
        String text = danmaku.m == null ? "" : danmaku.m.toString();
        float baseline = top + danmaku.x - paint.getFontMetrics().ascent;
        a(danmaku, text, canvas, left + danmaku.x, baseline, paint);
    }
}
