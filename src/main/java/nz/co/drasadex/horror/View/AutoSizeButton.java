package nz.co.drasadex.horror.View;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.widget.Button;

/**
 * Button that resizes its text to the largest size that fits inside its bounds, searching between
 * 2 and 60 px.
 */
public class AutoSizeButton extends Button {

    private Paint textPaint;

    public AutoSizeButton(Context context) {
        super(context);
        initPaint();
    }

    private void initPaint() {
        textPaint = new Paint();
        textPaint.set(this.getPaint());
    }

    private void fitTextToBounds(String text, int width, int height) {

        // Before the first layout the width is 0, so nothing is fitted until a real size is known.
        if (width <= 0) return;

        // Get padding if it exists
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        // Reduce width and height by an additional 20%
        int adjustedWidth = width - paddingLeft - paddingRight - (width / 5);
        // The extra fifth leaves a margin. For example, a width of 200 with 10 px padding on each
        // side leaves 200 - 20 - 40 = 140 px.
        int adjustedHeight = height - paddingTop - paddingBottom - (height / 5);

        // Set initial text size range
        float minTextSize = 2;
        float maxTextSize = 60;
        // If no size tried fits, the text falls back to the 2 px floor.
        float targetTextSize = minTextSize;

        textPaint.set(getPaint());

        // Binary search for the largest text size that fits
        while (maxTextSize - minTextSize > 0.5f) {
            float midTextSize = (minTextSize + maxTextSize) / 2;
            textPaint.setTextSize(midTextSize);
            Rect bounds = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), bounds);
            if ((bounds.width() < adjustedWidth) && bounds.height() < adjustedHeight) {
                minTextSize = midTextSize;
                targetTextSize = minTextSize;
            } else {
                maxTextSize = midTextSize;
            }
        }

        // Set the final text size
        setTextSize(TypedValue.COMPLEX_UNIT_PX, targetTextSize);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes are used as-is, whatever the spec mode, both for fitting and as the
        // measured size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Get width and height specs
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Fit text to bounds
        fitTextToBounds(getText().toString(), measuredWidth, measuredHeight);

        // Set the measured dimensions
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only a width change refits, so a height-only change keeps the current text size.
        if (w != oldw) {
            fitTextToBounds(getText().toString(), w, h);
        }
    }

    /**
     * getWidth is 0 before the first layout, so text set then is fitted later by onMeasure or
     * onSizeChanged.
     */
    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int count) {

        // Get the updated text from the TextView
        String updatedText = text.toString();

        // Calculate the width and height of the View
        int width = getWidth();
        int height = getHeight();

        // Fit the updated text to the new bounds
        fitTextToBounds(updatedText, width, height);
    }
}
