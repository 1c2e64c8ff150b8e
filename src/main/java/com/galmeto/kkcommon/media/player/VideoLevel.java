package com.galmeto.kkcommon.media.player;

public class VideoLevel {
}
