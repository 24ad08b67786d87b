/*
 * A component whose isEnabled always returns false.
 */
package app.engine;

public final class NoOpFeature extends BaseComponent {
    @Override
    public final boolean isEnabled() {
        return false;
    }

    public NoOpFeature(AppComponents components) {
        super(components);
    }
}
