package navigation;

/**
 * Posted on the app's greenrobot event bus to steer every registered screen at once; FINISH_ALL
 * makes each one finish.
 */
public final class NavigationEvent {

    public enum Action {
        FINISH_ALL
    }

    public final Action action;

    public NavigationEvent(Action action) {
        this.action = action;
    }
}
