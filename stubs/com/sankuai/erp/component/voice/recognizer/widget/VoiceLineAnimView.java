// Stand-in for the voice recognition SDK's volume view: a centred bar whose width follows the last volume (0-100).
package com.sankuai.erp.component.voice.recognizer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class VoiceLineAnimView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int volume;

    public VoiceLineAnimView(Context context) {
        this(context, null);
    }

    public VoiceLineAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceLineAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(0xFF1E88E5);
        paint.setStrokeWidth(4f);
    }

    public void setVolume(int volume) {
        this.volume = Math.max(0, Math.min(100, volume));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float half = getWidth() / 2f * Math.max(volume, 1) / 100f;
        canvas.drawLine(getWidth() / 2f - half, centerY, getWidth() / 2f + half, centerY, paint);
    }
}
