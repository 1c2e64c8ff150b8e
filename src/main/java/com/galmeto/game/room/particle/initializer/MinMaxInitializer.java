/*
 * Gives each particle a random speed drawn uniformly between the configured min and max, using the
 * Random the caller passes in.
 */
package com.galmeto.game.room.particle.initializer;

import com.galmeto.game.room.particle.AudioEncoder;

import java.util.Random;

public class MinMaxInitializer implements ParticleInitializer {
    private float min;
    private float max;

    public MinMaxInitializer(float minv, float maxv){
        this.min = minv;
        this.max = maxv;
    }

    @Override
    public void initialize(AudioEncoder p, Random r) {
        // nextFloat is in [0,1), so min 2 and max 6 give speeds from 2 up to just under 6; min
        // above max simply flips the range.
        p.speed = min + r.nextFloat() * (max - min);
    }
}
