package app.notify;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Immutable holder for one notification's target, actions, options and tag.
 */
public final class NotificationPayload {
    public static final int NO_FLAGS = 0;

    public final NotificationTarget target;
    public final List actions;
    public final NotificationOptions options;
    public final String tag;

    static {
        Collections.unmodifiableList((List) new ArrayList<>());
    }

    public NotificationPayload(NotificationTarget type, List actions,
    NotificationOptions options, String tag) {
        this.target = type;
        // The list is copied and wrapped, so later changes the caller makes to it do not show through here.
        this.actions = actions == null ? null : Collections.unmodifiableList(new ArrayList<>(actions));
        this.options = options;
        this.tag = tag;
    }
}
