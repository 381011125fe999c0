package app.merge;

import androidx.lifecycle.b1_2;

import java.util.ArrayList;
import java.util.List;

public final class MergeViewModel extends b1_2 {
    /**
     * Both lists start empty, never null, and busy starts false.
     */
    public List clips = new ArrayList();
    public boolean busy;
    public List selections = new ArrayList();
}
