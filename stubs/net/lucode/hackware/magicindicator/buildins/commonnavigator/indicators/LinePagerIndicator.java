// Stands in for MagicIndicator's LinePagerIndicator
// (net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators): a View drawing a line at
// the bottom under the current tab title, as wide as the title (MODE_MATCH_EDGE) or of a set width
// centred under it (MODE_EXACTLY), moving with the pager's scroll.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Rect> titleBounds = new ArrayList<>();
    private int mode = MODE_MATCH_EDGE;
    private float lineHeight;
    private float lineWidth;
    private int position;
    private float positionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = UIUtil.dip2px(context, 3);
        lineWidth = UIUtil.dip2px(context, 10);
    }

    /** The line takes the first colour. */
    public void setColors(Integer... colors) {
        // The library blends between the given colours as the pager moves from page to page, while
        // this stub draws with the first colour only.
        if (colors.length > 0) {
            paint.setColor(colors[0]);
        }
        invalidate();
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<Rect> titleBounds) {
        this.titleBounds = titleBounds;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    private float[] lineEdges(Rect title) {
        // Any mode other than MODE_EXACTLY spans the title's edges here, though the library also
        // has a MODE_WRAP_CONTENT sized to the title's text.
        if (mode == MODE_EXACTLY) {
            float centre = title.exactCenterX();
            return new float[]{centre - lineWidth / 2, centre + lineWidth / 2};
        }
        return new float[]{title.left, title.right};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (titleBounds.isEmpty() || position < 0 || position >= titleBounds.size()) {
            return;
        }
        float[] current = lineEdges(titleBounds.get(position));
        float[] next = position + 1 < titleBounds.size() ? lineEdges(titleBounds.get(position + 1)) : current;
        float left = current[0] + (next[0] - current[0]) * positionOffset;
        float right = current[1] + (next[1] - current[1]) * positionOffset;
        canvas.drawRect(left, getHeight() - lineHeight, right, getHeight(), paint);
    }
}
