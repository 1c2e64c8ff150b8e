package com.galmeto.kkcommon.util.image;

public class ImageCache {
}
