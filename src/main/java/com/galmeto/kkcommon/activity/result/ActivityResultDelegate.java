package com.galmeto.kkcommon.activity.result;

public class ActivityResultDelegate {
}
