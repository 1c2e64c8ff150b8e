package com.galmeto.kkcommon.widget;

public class StrokeTextView {
}
