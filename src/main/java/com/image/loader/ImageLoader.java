package com.image.loader;

public class ImageLoader {
}
