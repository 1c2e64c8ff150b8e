package com.galmeto.kkcommon.util;

public class CommonUtils {
    public interface LocationCallback {
    }
    public interface ActionCallback {
    }
    public interface TextRangeCallback {
    }
    public interface RetryClickListener {
    }
}
