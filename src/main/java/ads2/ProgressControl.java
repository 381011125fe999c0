/*
 * Controls a progress indicator: its colour, visibility, current time and maximum time.
 */
package ads2;

public interface ProgressControl {
    void setColor(int color);
    void setVisible(boolean visible);
    void setTimeChanged(float time);
    void setMaxTime(float max);
}
