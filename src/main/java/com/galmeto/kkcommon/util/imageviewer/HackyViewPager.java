package com.galmeto.kkcommon.util.imageviewer;

public class HackyViewPager {
}
