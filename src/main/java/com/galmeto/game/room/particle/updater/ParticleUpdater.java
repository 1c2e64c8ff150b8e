/*
 * Contract for advancing one AudioEncoder by an elapsed time dt.
 */
package com.galmeto.game.room.particle.updater;

import com.galmeto.game.room.particle.AudioEncoder;

public interface ParticleUpdater {
    void update(AudioEncoder particle, long dt);
}
