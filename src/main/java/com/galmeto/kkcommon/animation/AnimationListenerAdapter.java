package com.galmeto.kkcommon.animation;

public class AnimationListenerAdapter {
}
