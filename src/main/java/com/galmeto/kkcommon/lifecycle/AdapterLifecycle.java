package com.galmeto.kkcommon.lifecycle;

public interface AdapterLifecycle {
}
