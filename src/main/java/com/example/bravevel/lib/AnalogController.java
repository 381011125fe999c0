/*
 * Draws a rotary knob whose position is held in stepValue, a whole number that dragging keeps
 * within 2..21 and that getProgress and setProgress expose as stepValue minus 2. onTouchEvent
 * turns each touch into one of 24 fifteen-degree sectors around the centre, adds the sector change
 * to stepValue, notifies the listeners and redraws. onDraw reads stepValue to place 19 dots from
 * lower left to lower right, filling those up to the value with a gradient, and also draws an
 * indicator line and a 280-degree arc. Touch handling uses the centre computed by the last onDraw.
 */
package com.example.bravevel.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.app.resort.audio.cutter.music.editor.R;

import androidx.core.content.ContextCompat;
import listeners.OnProgressChangedListener;
import listeners.UserActionListener;

public class AnalogController extends View{
    public final int gradientColor1;
    public final int gradientColor2;
    public final int gradientColor3;
    public final int gradientColor4;
    public int progressColor;
    public int lineColor;
    /**
     * Set by each onDraw and read by onTouchEvent; both stay 0 until the first draw, so earlier
     * touches measure angles from the top-left corner.
     */
    public float centerX;
    public float centerY;
    /**
     * Sector (0..23) of the last down or move event; each move adds the difference between the new
     * sector and this one to stepValue.
     */
    public float previousSector;
    /**
     * Starts at 3, so getProgress returns 1 before any touch or setProgress call; touch changes it
     * only by whole sectors, so it stays integral.
     */
    public float stepValue;
    public UserActionListener eventListener;
    /**
     * Sector computed by the latest move event, compared with lastAngle to decide on a haptic
     * pulse.
     */
    public float currentAngle;
    public boolean enabled;
    public final Vibrator vibrator;
    public Paint linePaint;
    public float lastAngle = 0;//Angle sector at the previous move event

    public android.graphics.Paint circlePaint;
    public android.graphics.Paint shadowPaint;
    public Paint gradientPaint;
    public android.graphics.Paint backgroundArcPaint;
    public android.graphics.Paint progressArcPaint;
    public RectF arcBounds;
    public OnProgressChangedListener progressListener;
    /**
     * 1 gives a 20 ms pulse and 2 a 40 ms pulse; any other value gives none. It is unboxed during
     * moves, so it must not be null.
     */
    public Integer vibrationType = 1;

    public AnalogController(Context context, AttributeSet attrs) {
        super(context, attrs);
        enabled = true;
        stepValue = 3;
        // Assign colors to class variables
        gradientColor1 = ContextCompat.getColor(getContext(), R.color.eq_color_1);
        gradientColor2 = ContextCompat.getColor(getContext(), R.color.eq_color_2);
        gradientColor3 = ContextCompat.getColor(getContext(), R.color.eq_color_3);
        gradientColor4 = ContextCompat.getColor(getContext(), R.color.eq_color_4);

        //circle
        circlePaint = new android.graphics.Paint();
        circlePaint.setColor(ContextCompat.getColor(getContext(), R.color.eq_circle_color));
        circlePaint.setStyle(android.graphics.Paint.Style.FILL);

        shadowPaint = new android.graphics.Paint();
        shadowPaint.setColor(ContextCompat.getColor(getContext(), R.color.eq_circle_color));
        shadowPaint.setStyle(android.graphics.Paint.Style.FILL);

        gradientPaint = new Paint();
        gradientPaint.setStyle(android.graphics.Paint.Style.FILL);
        //line
        linePaint = new Paint();
        linePaint.setColor(ContextCompat.getColor(getContext(), R.color.eq_line_color));
        linePaint.setStrokeWidth(6);

        //circle progress
        backgroundArcPaint = new android.graphics.Paint();
        backgroundArcPaint.setColor(ContextCompat.getColor(getContext(), R.color.eq_bg_color));
        backgroundArcPaint.setStyle(android.graphics.Paint.Style.STROKE);
        backgroundArcPaint.setStrokeWidth(15);
        backgroundArcPaint.setStrokeCap(android.graphics.Paint.Cap.ROUND);

        progressArcPaint = new Paint();
        progressArcPaint.setColor(gradientColor1);
        progressArcPaint.setStyle(android.graphics.Paint.Style.STROKE);
        progressArcPaint.setStrokeWidth(15);
        progressArcPaint.setStrokeCap(android.graphics.Paint.Cap.ROUND); // Set stroke cap to round

        arcBounds = new RectF();

        try{
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        } catch (Exception e) {
            Log.d("testing tag Dead Exception", "AnalogController: ");
            throw new RuntimeException(e);
        }

    }

    public int getLineColor() {
        return lineColor;
    }

    /**
     * Truncates stepValue minus 2, so a dragged value of 2..21 reads as 0..19.
     */
    public int getProgress() {
        return (int) (stepValue - 2);
    }

    public int getProgressColor() {
        return progressColor;
    }

    public Integer getVibrationType() {
        return vibrationType;
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        centerX = canvas.getWidth() / 2;
        centerY = canvas.getHeight() / 2;
        // The dot ring sits at 0.90625 of half the smaller side: a 320 x 320 view gives radius 145
        // and dots of radius 5.8.
        int radius = (int) (Math.min(centerX, centerY) * 0.90625f);

        float startAngle = Math.max(3, stepValue);
        float endAngle = Math.min(stepValue, 21);
        float progressPercent = stepValue / 24f;

        // Position i is drawn at angle 2π(1 − i/24) with y growing downward, so 0 is straight
        // below the centre, 6 is left, 12 is top and 18 is right, and the positions 3..21 leave a
        // gap at the bottom. This pass paints the unfilled dots from the current value up to 21.
        for (int i = (int) startAngle; i < 22; ++i) {
            float x = centerX + (float) (radius * Math.sin(2.0 * Math.PI * (1.0 - i / 24f)));
            float y = centerY + (float) (radius * Math.cos(2.0 * Math.PI * (1.0 - i / 24f)));

            circlePaint.setColor(ContextCompat.getColor(getContext(), R.color.eq_bg_color));// Normal color for each circle
            canvas.drawCircle(x, y, radius / 25f, circlePaint);
        }

        // Horizontal gradient across the dial
        Shader gradient = new LinearGradient(
                centerX - radius,
                centerY,
                centerX + radius,
                centerY,
                new int[]{gradientColor1, gradientColor2, gradientColor3, gradientColor4},
                null,
                Shader.TileMode.CLAMP
        );

        gradientPaint.setShader(gradient);
        // Draw progress marks
        for (int i = 3; i <= endAngle; i++) {
            float x = centerX + (float) (radius * Math.sin(2.0 * Math.PI * (1.0 - i / 24f)));
            float y = centerY + (float) (radius * Math.cos(2.0 * Math.PI * (1.0 - i / 24f)));
            canvas.drawCircle(x, y, radius / 25f, gradientPaint);
        }

        //circle
        float innerRadius = 0.4f * radius;
        float outerRadius = 0.6f * radius;

        // Uses the dot angle formula with stepValue/24, so the indicator line from 0.4 to 0.6 of
        // the radius points at the dot of the current value.
        float x1 = centerX + (float) (innerRadius * Math.sin(2.0 * Math.PI * (1.0 - progressPercent)));
        float y1 = centerY + (float) (innerRadius * Math.cos(2.0 * Math.PI * (1.0 - progressPercent)));

        float x2 = centerX + (float) (outerRadius * Math.sin(2.0 * Math.PI * (1.0 - progressPercent)));
        float y2 = centerY + (float) (outerRadius * Math.cos(2.0 * Math.PI * (1.0 - progressPercent)));

        circlePaint.setColor(ContextCompat.getColor(getContext(), R.color.eq_circle_color));
        canvas.drawCircle(centerX, centerY, radius * 0.66666667f, circlePaint);

        shadowPaint.setColor(ContextCompat.getColor(getContext(), R.color.eq_shade_color));
        shadowPaint.setStyle(android.graphics.Paint.Style.FILL);
        // The shadow keeps the shade colour while the next line switches the fill to the second
        // circle colour, so the inner disc and its offset shadow differ.
        shadowPaint.setShadowLayer(6, -7, -7, ContextCompat.getColor(getContext(), R.color.eq_shade_color));
        shadowPaint.setColor(ContextCompat.getColor(getContext(), R.color.eq_circle1_color));
        canvas.drawCircle(centerX, centerY, radius * 0.46666667f, shadowPaint);

        //line
        canvas.drawLine(x1, y1, x2, y2, linePaint);

        //progress
        progressArcPaint.setShader(gradient);

        // Maps the value onto the 280-degree track: stepValue 21 gives (21 − 2.3) × 15 = 280.5
        // degrees, and 3 gives 10.5.
        float sweepAngle = (float) ((stepValue - 2.3) * 15.0);

        // Canvas arc angles run clockwise from three o'clock, so the track starts at the lower
        // left and sweeps over the top to the lower right.
        float startAngleDegrees = 130f; // Start angle of the arc
        float endAngleDegrees = startAngleDegrees + 280f; // Ending angle for the arc

        float arcSize = radius * 0.80f;
        arcBounds = new RectF(centerX - arcSize, centerY - arcSize, centerX + arcSize, centerY + arcSize);
        // At stepValue 2 the sweep would be −4.5 degrees, so the progress arc is drawn only for
        // other values.
        canvas.drawArc(arcBounds, startAngleDegrees, endAngleDegrees - startAngleDegrees, false, backgroundArcPaint);
        // Draw the progress arc on top of the background arc
        if (stepValue != 2)
            canvas.drawArc(arcBounds, startAngleDegrees, sweepAngle, false, progressArcPaint);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        try {
            // Returning false on the down event while disabled means this view receives no further
            // events of that gesture.
            if (!enabled) {
                return false;
            } else if ( motionEvent.getAction() == 0) {
                // Action 0 is ACTION_DOWN. The atan2 angle is shifted by −90 degrees, wrapped to
                // 0..360 and floored into 15-degree sectors that match the dot positions: straight
                // below the centre is sector 0, left 6, top 12, right 18.
                float xPos = (float) motionEvent.getX() - centerX;
                float yPos = (float) motionEvent.getY() - centerY;
                previousSector = (float) (Math.atan2(yPos, xPos) * 180.0D / Math.PI) - 90.0F;
                if (previousSector < 0) previousSector += 360;
                previousSector = (float) Math.floor(previousSector / 15f);
                // Down only records the starting sector, and stepValue waits for a move;
                // eventListener must be set before touches arrive.
                eventListener.onEventAction(motionEvent.getAction());
                return true;

            } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                // Compares the sectors stored by the two previous move events, so the pulse for a
                // sector change fires on the move after it.
                if (Math.abs(currentAngle - lastAngle) >= 1) {
                    if (vibrator != null && vibrator.hasVibrator()) {
                        long[] pattern = null;
                        if (vibrationType == 1) {
                            // Zero delay, then 20 ms on; repeat index −1 plays the pattern once.
                            pattern = new long[]{0, 20};
                        } else if (vibrationType == 2) {
                            pattern = new long[]{0, 40};
                        }
                        if (pattern != null) {
                            vibrator.vibrate(pattern, -1);
                        }
                    }
                }

                lastAngle = currentAngle;

                float xPos = (float) motionEvent.getX() - centerX;
                float yPos = (float) motionEvent.getY() - centerY;

                currentAngle = (float) (Math.atan2(yPos, xPos) * 180.0D / Math.PI) - 90.0F;
                if (currentAngle < 0) currentAngle += 360;
                currentAngle = (float) Math.floor(currentAngle / 15f);

                // Crossing the bottom clockwise from sector 23 to 0 counts as one step up rather
                // than -23, and 0 to 23 counts as one step down. Every branch keeps stepValue
                // within 2..21.
                if (currentAngle == 0f && previousSector == 23f) {
                    stepValue += 1;
                    if (stepValue > 21) {
                        stepValue = 21;
                    }
                    previousSector = currentAngle;
                } else if (currentAngle == 23f && previousSector == 0f) {
                    stepValue -= 1;
                    if (stepValue < 2) {
                        stepValue = 2;
                    }
                    previousSector = currentAngle;
                } else {
                    // Other moves add the sector difference before clamping: sector 5 to 7 adds 2,
                    // and 10 to 4 subtracts 6.
                    stepValue = stepValue + (currentAngle - previousSector);
                    if (stepValue > 21) {
                        stepValue = 21;
                    }
                    if (stepValue < 2) {
                        stepValue = 2;
                    }
                    previousSector = currentAngle;
                }
                // Reports the value after this event's rotation is applied. progressListener must
                // be set before dragging.
                progressListener.onProgressChanged((int) (stepValue - 2));
                eventListener.onEventAction(motionEvent.getAction());
                invalidate();
                return true;
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                {
                    // Up reports the action but returns false; other actions, such as cancel, fall
                    // through to View's default handling.
                    eventListener.onEventAction(motionEvent.getAction());
                    return false;
                }
            }
        } catch (Exception ignored) {
            Log.d("testing tag Dead Exception", "AnalogController: ");
            throw new RuntimeException(ignored);
        }
        return super.onTouchEvent(motionEvent);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Changes only this view's own field, not View's enabled state; isEnabled and onTouchEvent
        // here read this field.
        this.enabled = enabled;
        invalidate();
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setOnEventActionListener(UserActionListener eventActionListener) {
        eventListener = eventActionListener;
    }

    public void setOnProgressChangedListener(OnProgressChangedListener onProgressChangedListener) {
        progressListener = onProgressChangedListener;
    }

    public void setProgress(int progress) {
        // Stored as given without clamping; only a later drag brings it back into 2..21.
        stepValue = progress + 2;
        invalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
    }

    public void setVibrationType(Integer type) {
        this.vibrationType = type;
    }
}
