/*
 * Keeps clip and selection lists plus busy and selection-done flags in a ViewModel, so they
 * outlive configuration changes.
 */
package app.merge;

import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

public final class MergeViewModel extends ViewModel {
    public boolean isSelectionDone;
    public List clips = new ArrayList();
    public boolean busy;
    public List selections = new ArrayList();
}
