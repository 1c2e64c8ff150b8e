package com.galmeto.engine.play;

public class PlayParameters {
}
