package com.image.loader.lifecycle;

public class LifecycleListener {
}
