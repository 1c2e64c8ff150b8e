package com.galmeto.kkcommon.util;

public class ImageLoader {
    public interface ResultCallback<T> {
    }
}
