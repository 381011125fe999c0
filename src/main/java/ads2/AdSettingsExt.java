/*
 * Ad unit that carries a ratio, a title and an interactive flag.
 */
package ads2;

public final class AdSettingsExt extends AdUnit {
        public float ratio;
        public String title;
        public boolean interactive;
}
