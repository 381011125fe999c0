/*
 * Exposes one shared OMID Partner, created when the interface is initialized.
 */
package ads2;

import com.iab.omid.library.corpmailru.adsession.Partner;

public interface OmidPartner {
    Partner partner = Partner.createPartner("Corpmailru", "5.21.0");
}
