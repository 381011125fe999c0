/*
 * Banner tagged with type "companion" that carries companion HTML and a companion URL.
 */
package ads2;

public final class CompanionAdBanner extends AdBanner {
    public String companionHtml;
    public String companionUrl;

    public CompanionAdBanner() {
        this.type = "companion";
    }
}
