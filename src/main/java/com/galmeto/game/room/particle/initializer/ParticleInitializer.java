/*
 * Contract for setting one AudioEncoder's starting values from a Random shared by the caller.
 */
package com.galmeto.game.room.particle.initializer;

import com.galmeto.game.room.particle.AudioEncoder;

import java.util.Random;

public interface ParticleInitializer {
    void initialize(AudioEncoder p, Random random);
}
