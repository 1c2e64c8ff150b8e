/*
 * Gives each particle a random size drawn uniformly between the configured min and max, using the
 * caller's Random.
 */
package com.galmeto.game.room.particle.initializer;

import com.galmeto.game.room.particle.AudioEncoder;

import java.util.Random;

public class RangeInitializer implements ParticleInitializer {

    private float min;
    private float max;

    public RangeInitializer(float minv, float maxv){
        this.min = minv;
        this.max = maxv;
    }

    @Override
    public void initialize(AudioEncoder p, Random r) {
        // nextFloat is in [0,1), so min 0.5 and max 1.5 give sizes from 0.5 up to just under 1.5.
        p.size = min + r.nextFloat() * (max - min);
    }
}
