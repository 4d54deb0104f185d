/*
 * Supplies a new DefaultEngine on every createEngine call.
 */
package app.ads;

import engine.Engine;
import engine.EngineFactory;

public final class DefaultEngineFactory implements EngineFactory {
    @Override
    public Engine createEngine() {
        return new DefaultEngine();
    }
}
