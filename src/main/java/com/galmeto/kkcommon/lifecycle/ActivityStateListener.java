package com.galmeto.kkcommon.lifecycle;

public interface ActivityStateListener {
}
