/*
 * Callback receiving X and Y motion values through separate calls.
 */
package app.range;

public interface MotionListener {
    public void onMotionX(float motionX);
    public void onMotionY(float motionY);
}
