package com.galmeto.kkcommon.struct;

public class ShareInfo2 {
}
